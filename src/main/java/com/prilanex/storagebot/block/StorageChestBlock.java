package com.prilanex.storagebot.block;

import com.prilanex.storagebot.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Storage Chest: a chest whose block entity is a {@link StorageChestBlockEntity}, so a bot
 * can tell its home from the chests it delivers to.
 */
public class StorageChestBlock extends ChestBlock {
    public StorageChestBlock(BlockBehaviour.Properties properties) {
        // The type is read lazily because ModBlockEntities binds it to this block after the block
        // is registered.
        super(() -> ModBlockEntities.STORAGE_CHEST, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, properties);
    }

    /**
     * Placing this block yields a StorageChestBlockEntity, which the destination search rejects by
     * type, even though it holds items like any chest.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StorageChestBlockEntity(pos, state);
    }
}
