// Stand-in for Minecraft's BarrelBlock: its OPEN property and its BarrelBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BarrelBlock extends Block implements EntityBlock {
    public static final Property<Boolean> OPEN = new Property<>("open");

    public BarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Only OPEN is set; Minecraft's barrel also has a FACING property.
        registerDefaultState(defaultBlockState().setValue(OPEN, false));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BarrelBlockEntity(pos, state);
    }
}
