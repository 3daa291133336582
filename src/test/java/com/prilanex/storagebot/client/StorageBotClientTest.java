/*
 * Runs the client initializer, builds the bot's renderer from the Fabric registry, and checks that
 * the texture it returns exists as a classpath resource under assets. It also checks that the
 * Storage Chest's block entity renders with the vanilla chest renderer.
 */
package com.prilanex.storagebot.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prilanex.storagebot.ModBlockEntities;
import com.prilanex.storagebot.ModEntities;
import com.prilanex.storagebot.TestWorld;
import com.prilanex.storagebot.renderer.StorageBotRenderer;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class StorageBotClientTest {
    @Test
    void clientStartRegistersTheBotAndStorageChestRenderers() {
        // Constructing a TestWorld runs its static block once per JVM, which bootstraps the game
        // and the common initializer; the client renderers are keyed by the entity and block
        // entity types that registers.
        new TestWorld();
        new StorageBotClient().onInitializeClient();

        StorageBotRenderer renderer = (StorageBotRenderer) EntityRendererRegistry.PROVIDERS.get(ModEntities.STORAGE_BOT)
                .create(new EntityRendererProvider.Context());
        Identifier texture = renderer.getTextureLocation(renderer.createRenderState());
        // An identifier maps to /assets/<namespace>/<path>, so a missing texture file fails here
        // rather than at draw time.
        assertNotNull(getClass().getResource("/assets/" + texture.namespace() + "/" + texture.path()), texture + " is missing");

        assertInstanceOf(ChestRenderer.class, BlockEntityRenderers.PROVIDERS.get(ModBlockEntities.STORAGE_CHEST)
                .create(new BlockEntityRendererProvider.Context()));
    }
}
