package com.prilanex.storagebot;

import com.prilanex.storagebot.entity.StorageBotEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

/** A fresh stand-in world with one player, after the mod started as the loader starts it. */
public final class TestWorld {
    static {
        // A static block runs once per JVM, so registration happens once however many worlds the
        // tests create.
        Bootstrap.bootStrap();
        new StorageBot().onInitialize();
    }

    /**
     * Each instance has its own level and player, so tests share no blocks, entities or sounds.
     */
    public final ServerLevel level = new ServerLevel();
    public final Player player = new Player(level);

    /** Sets the block and fills its container from slot 0; null where the block has none. */
    public Container place(Block block, int x, int y, int z, ItemStack... stacks) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        // Stacks may be given only for blocks with a container; for others this is null and the
        // loop would throw.
        Container container = (Container) level.getBlockEntity(pos);
        for (int slot = 0; slot < stacks.length; slot++) {
            // Stack i goes to slot i, so an ItemStack.EMPTY argument leaves a gap at that slot.
            container.setItem(slot, stacks[slot]);
        }
        return container;
    }

    /** The player uses the held stack on a block face, as a right-click on a block does. */
    public InteractionResult use(ItemStack held, int x, int y, int z, Direction face) {
        // Calls the item's useOn directly, so only the held item's handling runs, never the
        // clicked block's.
        return held.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, held, new BlockPos(x, y, z), face));
    }

    /** A Storage Chest at the origin holding the stacks, with a bot placed on it. */
    public StorageBotEntity botOnStorageChest(ItemStack... stacks) {
        place(ModBlocks.STORAGE_CHEST, 0, 0, 0, stacks);
        // Clicking the top face of the Storage Chest puts a bot on it that is connected to this
        // chest.
        use(new ItemStack(ModItems.STORAGE_BOT), 0, 0, 0, Direction.UP);
        // get(0) assumes no other bot exists yet in this world.
        return bots().get(0);
    }

    public List<StorageBotEntity> bots() {
        return level.getAllEntities().stream().filter(StorageBotEntity.class::isInstance).map(StorageBotEntity.class::cast).toList();
    }

    public List<ItemStack> dropped() {
        return level.getAllEntities().stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem()).toList();
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            level.tick();
        }
    }

    /** Ticks until the bot is in the state and returns how many ticks that took. */
    public int tickUntil(StorageBotEntity bot, StorageBotEntity.BotState state) {
        // Stops at 2000 ticks so a bot stuck in another state fails the test instead of hanging
        // it.
        for (int ticks = 1; ticks <= 2000; ticks++) {
            level.tick();
            // Checked after ticking, so the result is at least 1 even when the bot is already in
            // the state.
            if (bot.getBotState() == state) {
                return ticks;
            }
        }
        throw new AssertionError("The bot never reached " + state);
    }
}
