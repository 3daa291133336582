// Stand-in for Minecraft's EntityRendererProvider: makes an entity renderer from the client's context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** Nothing is drawn here, so a baked layer is an empty part. */
    class Context {
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return new ModelPart();
        }
    }
}
