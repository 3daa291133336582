// Stand-in for Minecraft's Level: a flat world (stone below y=0, air above) whose chunks are always loaded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class Level {
    /** Every sound played, in order: the stand-in's ears, for the example and the tests. */
    public final List<SoundEvents> playedSounds = new ArrayList<>();

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** One game tick: every entity that is not removed ticks once. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /** A new block drops the old block entity and makes its own; a changed property keeps it. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and the answer is always true; Minecraft's returns false for an
        // unchanged state or a position outside the build height.
        BlockPos key = pos.immutable();
        if (!getBlockState(key).is(state.getBlock())) {
            blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                blockEntities.put(key, entityBlock.newBlockEntity(key, state));
            }
        }
        blocks.put(key, state);
        return true;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        // Runs the event at once; a server level in Minecraft queues it for the end of the tick.
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null && getBlockState(pos).is(block)) {
            blockEntity.triggerEvent(id, param);
        }
    }

    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvents sound, SoundSource category, float volume, float pitch) {
        playedSounds.add(sound);
    }

    /** Whether the blocks that the entity's box overlaps are all free of collision. */
    public boolean noCollision(Entity entity) {
        double halfWidth = entity.getType().getWidth() / 2.0D;
        double top = entity.getY() + entity.getType().getHeight();
        // The small margin keeps a box that ends exactly on a block face out of that block.
        double margin = 1.0E-7D;
        for (int x = (int) Math.floor(entity.getX() - halfWidth); x <= Math.floor(entity.getX() + halfWidth - margin); x++) {
            for (int y = (int) Math.floor(entity.getY()); y <= Math.floor(top - margin); y++) {
                for (int z = (int) Math.floor(entity.getZ() - halfWidth); z <= Math.floor(entity.getZ() + halfWidth - margin); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(entity -> !entity.isRemoved()).toList();
    }
}
