// Stand-in for Minecraft's LookControl: turns the mob toward a point at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z, float maxYRotSpeed, float maxXRotSpeed) {
        // The speed limits and the target height are ignored; only yaw is set, at once.
        mob.setYRot((float) Math.toDegrees(Math.atan2(z - mob.getZ(), x - mob.getX())) - 90.0F);
    }
}
