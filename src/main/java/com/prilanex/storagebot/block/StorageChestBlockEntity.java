package com.prilanex.storagebot.block;

import com.prilanex.storagebot.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A 27-slot chest that a Storage Bot takes its deliveries from; its own type keeps it out of the
 * destination search.
 */
public class StorageChestBlockEntity extends ChestBlockEntity {
    public StorageChestBlockEntity(BlockPos pos, BlockState state) {
        // The mod's own type, not the vanilla chest type, is what tells this chest apart; the 27
        // slots come from ChestBlockEntity.
        super(ModBlockEntities.STORAGE_CHEST, pos, state);
    }
}
