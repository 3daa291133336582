/*
 * Drives a Storage Bot through whole trips in a TestWorld, tick by tick, and checks its state
 * machine. The cases cover choosing the first deliverable home slot and the nearest holder of that
 * item, the cargo cap, opening and closing the container, skipping a destination with no standing
 * spot, returning or dropping cargo when either end disappears, pickup, save and load, and its
 * immunity to damage, leashes and despawning.
 */
package com.prilanex.storagebot.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilanex.storagebot.ModEntities;
import com.prilanex.storagebot.ModItems;
import com.prilanex.storagebot.TestWorld;
import com.prilanex.storagebot.entity.StorageBotEntity.BotState;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class StorageBotEntityTest {
    /**
     * Each test gets its own world, but the mod itself starts only once, from TestWorld's static
     * block.
     */
    private final TestWorld world = new TestWorld();

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    /**
     * botOnStorageChest always puts the home Storage Chest at the origin.
     */
    private Container home() {
        return (Container) world.level.getBlockEntity(new BlockPos(0, 0, 0));
    }

    /** A bot on its way with its first cargo to a chest of stone at 8 0 0. */
    private StorageBotEntity travelling(ItemStack... homeStacks) {
        StorageBotEntity bot = world.botOnStorageChest(homeStacks);
        world.place(Blocks.CHEST, 8, 0, 0, stack(Items.STONE, 1));
        // Returns on the first tick the bot is travelling, so it still holds its cargo and has not
        // reached the chest eight blocks away.
        world.tickUntil(bot, BotState.TRAVELLING_TO_TARGET);
        return bot;
    }

    @Test
    void deliversTheFirstDeliverableSlotToTheNearestHolderAndComesHome() {
        // No chest holds ender pearls, so slot 0 is skipped and slot 1's stone becomes the cargo;
        // the stone chest at distance 4 wins over the one at 6.
        StorageBotEntity bot = world.botOnStorageChest(stack(Items.ENDER_PEARL, 16), stack(Items.STONE, 64));
        ChestBlockEntity near = (ChestBlockEntity) world.place(Blocks.CHEST, 4, 0, 0, stack(Items.STONE, 1));
        world.place(Blocks.CHEST, 6, 0, 0, stack(Items.STONE, 1));

        world.tickUntil(bot, BotState.TRAVELLING_TO_TARGET);
        assertEquals(new BlockPos(4, 0, 0), bot.getTargetPos());
        assertEquals("64 minecraft:stone", bot.getCargo().toString());

        world.tickUntil(bot, BotState.DEPOSITING);
        // Depositing keeps the lid open 8 ticks before moving items and 8 more before closing:
        // after 7 ticks the chest is open with its single stone, tick 8 moves the 64, and tick 16
        // closes it and turns the bot home.
        world.tick(7);
        assertEquals(1.0F, near.getOpenNess(1.0F));
        assertEquals(1, near.getItem(0).getCount() + near.getItem(1).getCount(), "nothing moves before tick 8");
        world.tick(1);
        // 1 + 64 stone is more than one stack of 64, so the total is summed across slots 0 and 1.
        assertEquals(65, near.getItem(0).getCount() + near.getItem(1).getCount());
        world.tick(7);
        assertEquals(1.0F, near.getOpenNess(1.0F));
        world.tick(1);
        assertEquals(0.0F, near.getOpenNess(1.0F));
        assertEquals(BotState.RETURNING_HOME, bot.getBotState());

        world.tickUntil(bot, BotState.CONNECTED_IDLE);
        // The bot ends centred on top of the home chest at the origin: x and z 0.5, y 1.
        assertEquals(List.of(0.5D, 1.0D, 0.5D), List.of(bot.getX(), bot.getY(), bot.getZ()));
        // tickUntil counts the tick on which the state changes, so 21 means 20 idle ticks and then
        // the switch.
        assertEquals(21, world.tickUntil(bot, BotState.SELECTING_TASK), "idles 20 ticks");
    }

    /** The cargo of the first trip, from one home stack to the only destination. */
    private static int firstCargo(ItemStack home, ItemStack... destination) {
        // A new world per call, so no earlier bot, chest or cached scan affects the case.
        TestWorld fresh = new TestWorld();
        StorageBotEntity bot = fresh.botOnStorageChest(home);
        fresh.place(Blocks.CHEST, 4, 0, 0, destination);
        fresh.tickUntil(bot, BotState.TRAVELLING_TO_TARGET);
        return bot.getCargo().getCount();
    }

    @Test
    void cargoIsCappedBy64ItsMaxStackSizeAndTheRoomAtTheDestination() {
        // 99 stone in one home slot still yields only 64 as cargo.
        assertEquals(64, firstCargo(stack(Items.STONE, 99), stack(Items.STONE, 1)));
        // Ender pearls stack to 16, so a home stack of 40 yields a cargo of 16.
        assertEquals(16, firstCargo(stack(Items.ENDER_PEARL, 40), stack(Items.ENDER_PEARL, 1)));

        // Every slot but 0 holds full dirt and slot 0 holds 44 stone, so the chest has room for 64
        // - 44 = 20 stone and the cargo shrinks to 20.
        ItemStack[] roomForTwenty = new ItemStack[27];
        Arrays.fill(roomForTwenty, stack(Items.DIRT, 64));
        roomForTwenty[0] = stack(Items.STONE, 44);
        assertEquals(20, firstCargo(stack(Items.STONE, 64), roomForTwenty));
    }

    @Test
    void barrelOpensAndClosesWithItsSounds() {
        StorageBotEntity bot = world.botOnStorageChest(stack(Items.DIRT, 10));
        world.place(Blocks.BARREL, 0, 0, -5, stack(Items.DIRT, 1));
        BlockPos barrel = new BlockPos(0, 0, -5);

        world.tickUntil(bot, BotState.DEPOSITING);
        // One tick into depositing, the barrel's OPEN property is already set.
        world.tick(1);
        assertTrue(world.level.getBlockState(barrel).getValue(BarrelBlock.OPEN));
        world.tickUntil(bot, BotState.RETURNING_HOME);
        assertFalse(world.level.getBlockState(barrel).getValue(BarrelBlock.OPEN));
        // playedSounds keeps the order, so this checks one open sound followed by one close sound
        // and nothing else.
        assertEquals(List.of(SoundEvents.BARREL_OPEN, SoundEvents.BARREL_CLOSE), world.level.playedSounds);
        // The barrel's single dirt plus the bot's 10 make 11.
        assertEquals(11, ((Container) world.level.getBlockEntity(barrel)).getItem(0).getCount());
    }

    @Test
    void destinationWithNoStandingSpotIsSkippedAndTheItemsStayHome() {
        StorageBotEntity bot = world.botOnStorageChest(stack(Items.STONE, 64));
        world.place(Blocks.CHEST, 4, 0, 0, stack(Items.STONE, 1));
        // Stone on all four horizontal sides of the chest at x 4 leaves the bot no spot to stand
        // beside it.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            world.place(Blocks.STONE, 4 + side.getStepX(), 0, side.getStepZ());
        }

        // The bot chooses the chest by its stone but finds no standing spot, so it never loads
        // cargo and is idle at home again within 30 ticks.
        world.tick(30);

        assertEquals(BotState.CONNECTED_IDLE, bot.getBotState());
        assertEquals(64, home().getItem(0).getCount());
    }

    @Test
    void destinationGoneWhileTravellingSendsTheCargoBackToItsHomeSlot() {
        // Slot 0's pearls have no destination and slot 1 is empty, so the cargo comes from slot 2;
        // the assertions show it goes back to slot 2, not to the first empty slot 1.
        StorageBotEntity bot = travelling(stack(Items.ENDER_PEARL, 16), ItemStack.EMPTY, stack(Items.STONE, 64));
        world.place(Blocks.AIR, 8, 0, 0);
        world.tickUntil(bot, BotState.CONNECTED_IDLE);

        assertTrue(home().getItem(1).isEmpty());
        assertEquals(64, home().getItem(2).getCount());
    }

    @Test
    void leftoversTheHomeChestCannotTakeAreDropped() {
        // The home slots are filled with dirt after the bot has left, so when its chest vanishes
        // the returning stone has nowhere to go.
        StorageBotEntity bot = travelling(stack(Items.STONE, 64));
        world.place(Blocks.AIR, 8, 0, 0);
        for (int slot = 0; slot < 27; slot++) {
            home().setItem(slot, stack(Items.DIRT, 64));
        }
        world.tickUntil(bot, BotState.CONNECTED_IDLE);

        assertFalse(bot.hasCargo());
        // The whole cargo drops into the world as a single stack of 64.
        assertEquals("[64 minecraft:stone]", world.dropped().toString());
    }

    @Test
    void homeChestGoneDropsTheCargoAndDisconnects() {
        StorageBotEntity bot = travelling(stack(Items.STONE, 64));
        // Replacing the home chest with air is noticed within one tick: the bot drops its cargo,
        // forgets its home and idles disconnected.
        world.place(Blocks.AIR, 0, 0, 0);
        world.tick(1);

        assertEquals(BotState.DISCONNECTED_IDLE, bot.getBotState());
        assertNull(bot.getHomePos());
        assertEquals("[64 minecraft:stone]", world.dropped().toString());
    }

    @Test
    void sneakingPlayerPicksTheBotUpAndItsCargoDrops() {
        StorageBotEntity bot = travelling(stack(Items.STONE, 64));
        world.player.setShiftKeyDown(true);

        // A sneaking player's interaction removes the bot, drops its cargo and gives the player
        // one bot item, which lands in slot 0 of the empty inventory.
        assertEquals(InteractionResult.SUCCESS, bot.interact(world.player, InteractionHand.MAIN_HAND));
        assertTrue(bot.isRemoved());
        assertEquals("[64 minecraft:stone]", world.dropped().toString());
        assertEquals("1 storagebot:storage_bot", world.player.getInventory().getItem(0).toString());
    }

    @Test
    void notSneakingPassesAndAFullInventoryDropsTheBotItem() {
        StorageBotEntity bot = world.botOnStorageChest();
        // All 36 main inventory slots hold full dirt stacks, so the picked-up bot item cannot be
        // added and drops as an item entity instead.
        for (int slot = 0; slot < 36; slot++) {
            world.player.getInventory().setItem(slot, stack(Items.DIRT, 64));
        }

        // Without sneaking, the interaction passes and the bot stays in the world.
        assertEquals(InteractionResult.PASS, bot.interact(world.player, InteractionHand.MAIN_HAND));
        assertFalse(bot.isRemoved());
        world.player.setShiftKeyDown(true);
        bot.interact(world.player, InteractionHand.MAIN_HAND);
        assertEquals("[1 storagebot:storage_bot]", world.dropped().toString());
    }

    /**
     * Saves the bot without its type id and loads that data into a new entity of the same type, as
     * loading a saved world does.
     */
    private StorageBotEntity reload(StorageBotEntity bot) {
        ValueOutput output = new ValueOutput();
        bot.saveWithoutId(output);
        StorageBotEntity loaded = ModEntities.STORAGE_BOT.create(world.level, EntitySpawnReason.LOAD);
        loaded.load(new ValueInput(output));
        return loaded;
    }

    @Test
    void reloadedBotComesBackReturningCargoConnectedOrDisconnected() {
        StorageBotEntity bot = travelling(stack(Items.STONE, 64));
        StorageBotEntity loaded = reload(bot);
        // A bot saved mid-trip loads as RETURNING_CARGO, not TRAVELLING_TO_TARGET, while keeping
        // its home, target, cargo and position.
        assertEquals(BotState.RETURNING_CARGO, loaded.getBotState());
        assertEquals(List.of(new BlockPos(0, 0, 0), new BlockPos(8, 0, 0)), List.of(loaded.getHomePos(), loaded.getTargetPos()));
        assertEquals("64 minecraft:stone", loaded.getCargo().toString());
        assertEquals(bot.getX(), loaded.getX());

        world.tickUntil(bot, BotState.CONNECTED_IDLE);
        assertEquals(BotState.CONNECTED_IDLE, reload(bot).getBotState());
        // Using the bot item on the block at 3 -1 3, which is not a Storage Chest, places a
        // second, disconnected bot that stays disconnected across a reload.
        world.use(new ItemStack(ModItems.STORAGE_BOT), 3, -1, 3, Direction.UP);
        assertEquals(BotState.DISCONNECTED_IDLE, reload(world.bots().get(1)).getBotState());
    }

    @Test
    void botIsNeverHurtNorLeashedNorDespawnedAndPushesAreDamped() {
        StorageBotEntity bot = world.botOnStorageChest();

        assertFalse(bot.hurtServer(world.level, new DamageSource(), 5.0F));
        assertFalse(bot.canBeLeashed());
        assertFalse(bot.removeWhenFarAway(1000.0D));
        bot.push(1.0D, 1.0D, 1.0D);
        // A push of 1 on each axis leaves motion of 0.35 on x and z but 1.0 on y, so only the
        // horizontal part is scaled.
        assertEquals(List.of(0.35D, 1.0D, 0.35D), List.of(bot.getDeltaMovement().x, bot.getDeltaMovement().y, bot.getDeltaMovement().z));
    }
}
