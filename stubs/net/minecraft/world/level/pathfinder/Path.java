// Stand-in for Minecraft's Path: a straight line to a block, which the stand-in always finishes.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public final class Path {
    private final BlockPos target;

    public Path(BlockPos target) {
        this.target = target;
    }

    public BlockPos getTarget() {
        return target;
    }

    public boolean canReach() {
        // Minecraft's gives false for partial paths.
        return true;
    }
}
