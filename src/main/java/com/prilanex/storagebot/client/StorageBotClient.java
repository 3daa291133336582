package com.prilanex.storagebot.client;

import com.prilanex.storagebot.ModEntities;
import com.prilanex.storagebot.renderer.StorageBotRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * Client-side registrations for Storage Bot renderers and visuals.
 */
public final class StorageBotClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Without a renderer, the client cannot draw the bot entity.
        EntityRendererRegistry.register(ModEntities.STORAGE_BOT, StorageBotRenderer::new);
    }
}
