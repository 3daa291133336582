// Stand-in for Minecraft's ChestBlockEntity: 27 slots and a lid that block event 1 opens and closes.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    private boolean open;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityType.CHEST, pos, state);
    }

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public boolean triggerEvent(int id, int param) {
        if (id == 1) {
            open = param > 0;
            return true;
        }
        return super.triggerEvent(id, param);
    }

    /** The lid has no animation here: fully open or shut. */
    public float getOpenNess(float partialTicks) {
        return open ? 1.0F : 0.0F;
    }
}
