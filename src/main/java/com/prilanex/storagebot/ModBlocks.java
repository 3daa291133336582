package com.prilanex.storagebot;

import com.prilanex.storagebot.block.StorageChestBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers Storage Bot blocks.
 */
public final class ModBlocks {
    /**
     * The block's item in ModItems registers under this same id, so block and item share one name.
     */
    public static final String STORAGE_CHEST_ID = "storage_chest";

    /**
     * Registration runs during class initialization, so the block exists as soon as this class is
     * first touched.
     */
    public static final Block STORAGE_CHEST = registerStorageChest();

    private static Block registerStorageChest() {
        // StorageBot.id puts the name under the mod's namespace, so the registry name is
        // storagebot:storage_chest.
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, StorageBot.id(STORAGE_CHEST_ID));

        // The vanilla chest's properties make the Storage Chest break, sound and burn like one. The
        // key goes into the properties because a block must know its id when it is made.
        Block block = new StorageChestBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CHEST).setId(key));

        // Registry.register hands back the block it was given, so STORAGE_CHEST is the registered
        // instance.
        return Registry.register(BuiltInRegistries.BLOCK, key, block);
    }

    /**
     * Calling this only forces class loading, which triggers the registration above. It must be
     * called before the registries freeze.
     */
    public static void initialize() {
        StorageBot.LOGGER.debug("Registered Storage Bot blocks.");
    }

    private ModBlocks() {
    }
}
