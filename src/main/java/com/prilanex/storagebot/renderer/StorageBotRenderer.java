package com.prilanex.storagebot.renderer;

import com.prilanex.storagebot.StorageBot;
import com.prilanex.storagebot.entity.StorageBotEntity;

import net.minecraft.client.model.EndermiteModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Draws the Storage Bot with the vanilla endermite model, so the mod needs no model of its own,
 * and the bot's own texture.
 */
public class StorageBotRenderer extends MobRenderer<StorageBotEntity, LivingEntityRenderState, EndermiteModel> {
    /**
     * Resolved under assets/storagebot/, where the client test checks that the file is packaged.
     */
    private static final Identifier TEXTURE = StorageBot.id("textures/entity/storage_bot.png");

    public StorageBotRenderer(EntityRendererProvider.Context context) {
        // The third argument is the shadow radius, 0.35 blocks.
        super(context, new EndermiteModel(context.bakeLayer(ModelLayers.ENDERMITE)), 0.35F);
    }

    /**
     * A plain living-entity state is enough because the bot draws nothing beyond the endermite
     * model and one fixed texture.
     */
    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }
}
