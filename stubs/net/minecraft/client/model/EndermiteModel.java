// Stand-in for Minecraft's EndermiteModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Has no segment animation, unlike the game's model.
 */
public class EndermiteModel extends EntityModel<LivingEntityRenderState> {
    public EndermiteModel(ModelPart root) {
        super(root);
    }
}
