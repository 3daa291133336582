package com.prilanex.storagebot;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint for the Storage Bot Fabric mod.
 */
public final class StorageBot implements ModInitializer {
    public static final String MOD_ID = "storagebot";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Blocks go first because item and block entity registrations refer to ModBlocks. Entity
        // attributes need the entity type in place before they can be registered.
        ModBlocks.initialize();
        ModItems.initialize();
        ModEntities.initialize();
        ModBlockEntities.initialize();

        LOGGER.info("Storage Bot initialized.");
    }

    /**
     * Creates a namespaced identifier for the mod.
     *
     * @param path resource path, for example {@code entity/storage_bot}
     * @return identifier in the {@code storagebot} namespace
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
