/*
 * Registers the storage chest block entity type in the game's block entity registry under the
 * "storage_chest" id in the mod namespace, tying the type's constructor to the storage chest
 * block. The registration happens while the class is initialized, not inside initialize().
 */
package com.prilanex.storagebot;

import com.prilanex.storagebot.block.StorageChestBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Registers Storage Bot block entities.
 */
public final class ModBlockEntities {
    public static final String STORAGE_CHEST_ID = "storage_chest";

    /**
     * Assigned during class initialization, so the registration runs once, the first time any
     * member of this class is used.
     */
    public static final BlockEntityType<StorageChestBlockEntity> STORAGE_CHEST = registerStorageChest();

    private static BlockEntityType<StorageChestBlockEntity> registerStorageChest() {
        ResourceKey<BlockEntityType<?>> key =
                ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, StorageBot.id(STORAGE_CHEST_ID));

        BlockEntityType<StorageChestBlockEntity> type =
                FabricBlockEntityTypeBuilder.create(StorageChestBlockEntity::new, ModBlocks.STORAGE_CHEST).build();

        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, key, type);
    }

    /**
     * Only logs, but calling it forces the class to load, which is what registers STORAGE_CHEST.
     */
    public static void initialize() {
        StorageBot.LOGGER.debug("Registered Storage Bot block entities.");
    }

    private ModBlockEntities() {
    }
}
