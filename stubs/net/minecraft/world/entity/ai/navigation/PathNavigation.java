// Stand-in for Minecraft's PathNavigation: walks a mob in a straight line to the bottom centre of a block.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    private final Mob mob;
    @Nullable
    private Path path;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** No real path finding here: every block can be reached in a straight line. */
    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        return new Path(pos.immutable());
    }

    public boolean moveTo(@Nullable Path path, double speedModifier) {
        this.path = path;
        this.speedModifier = speedModifier;
        return path != null;
    }

    public boolean isDone() {
        return path == null;
    }

    public void stop() {
        path = null;
    }

    public void tick() {
        if (path == null) {
            return;
        }

        Vec3 target = Vec3.atBottomCenterOf(path.getTarget());
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double distance = Math.sqrt(mob.distanceToSqr(target.x, target.y, target.z));

        if (distance <= step) {
            mob.setPos(target.x, target.y, target.z);
            path = null;
            return;
        }

        double fraction = step / distance;
        // Sets the position directly, so blocks and gravity play no part; Minecraft steers the mob
        // through its move control.
        mob.setPos(mob.getX() + (target.x - mob.getX()) * fraction,
                mob.getY() + (target.y - mob.getY()) * fraction,
                mob.getZ() + (target.z - mob.getZ()) * fraction);
    }
}
