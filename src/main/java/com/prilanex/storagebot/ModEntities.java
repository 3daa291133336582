/*
 * Builds and registers the storage bot entity type when the class loads, then attaches the bot's
 * default attributes to that type when initialize() is called. The type uses the MISC category, a
 * 0.7 by 1.15 block hitbox, a client tracking range of 10 and an update interval of 2.
 */
package com.prilanex.storagebot;

import com.prilanex.storagebot.entity.StorageBotEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Registers Storage Bot entity types and entity attributes.
 */
public final class ModEntities {
    public static final String STORAGE_BOT_ID = "storage_bot";

    public static final EntityType<StorageBotEntity> STORAGE_BOT = register(
            STORAGE_BOT_ID,
            EntityType.Builder.of(StorageBotEntity::new, MobCategory.MISC)
                    .sized(0.7F, 1.15F)
                    .clientTrackingRange(10)
                    .updateInterval(2)
    );

    private static <T extends Entity> EntityType<T> register(
            String name,
            EntityType.Builder<T> builder
    ) {
        // One key both names the built type and registers it, so both use the id
        // "storagebot:<name>".
        ResourceKey<EntityType<?>> entityKey = ResourceKey.create(Registries.ENTITY_TYPE, StorageBot.id(name));
        EntityType<T> entityType = builder.build(entityKey);

        return Registry.register(BuiltInRegistries.ENTITY_TYPE, entityKey, entityType);
    }

    public static void initialize() {
        // STORAGE_BOT already holds the registered type here, because a static method of this
        // class runs only after its static fields are initialized.
        FabricDefaultAttributeRegistry.register(STORAGE_BOT, StorageBotEntity.createStorageBotAttributes());
    }

    private ModEntities() {
    }
}
