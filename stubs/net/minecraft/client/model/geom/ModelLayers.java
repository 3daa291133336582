// Stand-in for Minecraft's ModelLayers: the vanilla layer the bot's model is baked from.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation ENDERMITE = new ModelLayerLocation(Identifier.withDefaultNamespace("endermite"), "main");

    private ModelLayers() {
    }
}
