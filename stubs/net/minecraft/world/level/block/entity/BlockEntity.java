// Stand-in for Minecraft's BlockEntity: the data a block keeps at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    /** Nothing here asks a block entity for its type, position or state, so none is kept. */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    }

    /** Nothing is saved to disk here, so there is nothing to mark. */
    public void setChanged() {
    }

    public boolean triggerEvent(int id, int param) {
        return false;
    }
}
