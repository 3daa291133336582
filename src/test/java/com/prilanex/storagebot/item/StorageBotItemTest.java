/*
 * Checks where using the Storage Bot item puts a bot: on top of a clicked Storage Chest, connected
 * to it, even when the clicked face is blocked; against the clicked face of any other block,
 * disconnected; nowhere when the spot on the chest is blocked. It also checks that one item is
 * spent per placement in survival and none on failure, in creative or on the client level.
 */
package com.prilanex.storagebot.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilanex.storagebot.ModBlocks;
import com.prilanex.storagebot.ModItems;
import com.prilanex.storagebot.TestWorld;
import com.prilanex.storagebot.entity.StorageBotEntity;
import com.prilanex.storagebot.entity.StorageBotEntity.BotState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class StorageBotItemTest {
    private final TestWorld world = new TestWorld();
    /**
     * Five items, so one spent item shows as a count of 4.
     */
    private final ItemStack held = new ItemStack(ModItems.STORAGE_BOT, 5);

    @Test
    void storageChestClickOnAnyFacePutsAConnectedBotOnTop() {
        world.place(ModBlocks.STORAGE_CHEST, 2, 0, 2);
        // The stone fills the spot north of the chest, the face being clicked, which shows that a
        // Storage Chest click ignores the face and places on top.
        world.place(Blocks.STONE, 2, 0, 1);

        assertEquals(InteractionResult.SUCCESS, world.use(held, 2, 0, 2, Direction.NORTH));

        StorageBotEntity bot = world.bots().get(0);
        // The bot stands centred on top of the chest at 2 0 2: 2.5, 1.0, 2.5.
        assertEquals(List.of(2.5D, 1.0D, 2.5D), List.of(bot.getX(), bot.getY(), bot.getZ()));
        assertEquals(new BlockPos(2, 0, 2), bot.getHomePos());
        assertEquals(BotState.CONNECTED_IDLE, bot.getBotState());
        assertEquals(4, held.getCount());
    }

    @Test
    void otherBlockPutsADisconnectedBotAgainstTheClickedFace() {
        world.place(Blocks.STONE, 2, 0, 2);

        assertEquals(InteractionResult.SUCCESS, world.use(held, 2, 0, 2, Direction.EAST));

        StorageBotEntity bot = world.bots().get(0);
        // East of the block at x 2 is x 3, centred at 3.5, at the block's own y of 0.
        assertEquals(List.of(3.5D, 0.0D, 2.5D), List.of(bot.getX(), bot.getY(), bot.getZ()));
        assertNull(bot.getHomePos());
        assertEquals(BotState.DISCONNECTED_IDLE, bot.getBotState());
    }

    @Test
    void blockedSpotFailsAndCreativeOrClientSpendNothing() {
        world.place(ModBlocks.STORAGE_CHEST, 0, 0, 0);
        // Stone directly above the chest blocks the spot on top, so the use fails and no bot
        // appears.
        world.place(Blocks.STONE, 0, 1, 0);
        assertEquals(InteractionResult.FAIL, world.use(held, 0, 0, 0, Direction.UP));
        assertTrue(world.bots().isEmpty());

        world.player.getAbilities().instabuild = true;
        // In creative the placement at 5 -1 5 succeeds and the count stays 5.
        assertEquals(InteractionResult.SUCCESS, world.use(held, 5, -1, 5, Direction.UP));
        assertEquals(1, world.bots().size());

        // On this client level, with creative still on, the use reports success but adds no entity
        // and spends nothing.
        Level client = new Level(true);
        assertEquals(InteractionResult.SUCCESS, held.getItem().useOn(
                new UseOnContext(client, world.player, InteractionHand.MAIN_HAND, held, new BlockPos(5, -1, 5), Direction.UP)));
        assertTrue(client.getAllEntities().isEmpty());
        assertEquals(5, held.getCount());
    }
}
