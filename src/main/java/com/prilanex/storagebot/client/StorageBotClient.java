package com.prilanex.storagebot.client;

import com.prilanex.storagebot.ModBlockEntities;
import com.prilanex.storagebot.ModEntities;
import com.prilanex.storagebot.renderer.StorageBotRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.ChestRenderer;

/**
 * Client-side registrations for Storage Bot renderers and visuals.
 */
public final class StorageBotClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Without a renderer, the client cannot draw the bot entity.
        EntityRendererRegistry.register(ModEntities.STORAGE_BOT, StorageBotRenderer::new);
        // A chest block entity of a type of its own is drawn only once the chest renderer is bound to it.
        BlockEntityRenderers.register(ModBlockEntities.STORAGE_CHEST, ChestRenderer::new);
    }
}
