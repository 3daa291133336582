/*
 * Runs a server-side state machine for a mob that carries items out of a home storage chest into
 * nearby containers. Each server tick it first checks that the home chest is still there, then
 * dispatches on the synced state: idle, pick a slot and a destination from the network cache, walk
 * to a standing spot beside it, open it, insert, close and walk back, or bring undeliverable cargo
 * home. The home, target and approach positions, the chosen home slot and the tick counters are
 * fields shared by all handlers, and every state change goes through setBotState, which resets the
 * counters. The state and the carried stack live in synced entity data so clients see them, and
 * both are saved with the entity.
 */
package com.prilanex.storagebot.entity;

import com.prilanex.storagebot.ModBlocks;
import com.prilanex.storagebot.ModItems;
import com.prilanex.storagebot.block.StorageChestBlockEntity;
import com.prilanex.storagebot.inventory.DestinationCandidate;
import com.prilanex.storagebot.inventory.InventoryUtils;
import com.prilanex.storagebot.inventory.StorageNetworkCache;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class StorageBotEntity extends PathfinderMob {
    /**
     * States are synced and saved by ordinal, so reordering or inserting constants changes what
     * existing synced and saved values mean; an unknown ordinal is read back as DISCONNECTED_IDLE.
     */
    public enum BotState {
        DISCONNECTED_IDLE,
        CONNECTED_IDLE,
        SELECTING_TASK,
        TRAVELLING_TO_TARGET,
        DEPOSITING,
        RETURNING_HOME,
        RETURNING_CARGO
    }

    private static final EntityDataAccessor<Integer> DATA_STATE = 
        SynchedEntityData.defineId(StorageBotEntity.class, EntityDataSerializers.INT);
    /**
     * The carried stack; setCargo stores either EMPTY or a copy, never the caller's instance.
     */
    private static final EntityDataAccessor<ItemStack> DATA_CARGO = 
        SynchedEntityData.defineId(StorageBotEntity.class, EntityDataSerializers.ITEM_STACK);

    private static final double MOVEMENT_SPEED = 1.0D;
    /**
     * Squared so it can be compared with distanceToSqr directly: 1.5 * 1.5 = 2.25, which means
     * within 1.5 blocks.
     */
    private static final double ARRIVAL_DISTANCE_SQUARED = 1.5D * 1.5D;
    /**
     * Already a squared distance: 1.75 allows about 1.32 blocks from the centre of the chest's top
     * face.
     */
    private static final double HOME_ARRIVAL_DISTANCE_SQUARED = 1.75D;
    /**
     * Tick values count server ticks, 20 per second, so this is one second of idling, and
     * MAX_TRAVEL_TICKS of 900 gives a 45-second budget per travelling or returning state.
     */
    private static final int IDLE_DELAY_TICKS = 20;
    private static final int REPATH_INTERVAL_TICKS = 20;
    private static final int MAX_TRAVEL_TICKS = 900;
    private static final int TARGET_BLACKLIST_TICKS = 60;
    /**
     * Deposit timeline in stateTicks since entering DEPOSITING: the container opens on the first
     * tick, the items move on tick 8 and the container closes on tick 16.
     */
    private static final int DEPOSIT_TRANSFER_TICK = 8;
    private static final int DEPOSIT_CLOSE_TICK = 16;
    /**
     * Approach spots are searched up to this many blocks below the destination, and the fallback
     * arrival test accepts a destination up to this many blocks above the bot's block.
     */
    private static final int MAX_INTERACTION_HEIGHT_DIFFERENCE = 2;

    /**
     * Each bot keeps its own cache, which is invalidated on connection, disconnection and load so
     * that a new or restored home is scanned afresh.
     */
    private final StorageNetworkCache networkCache = new StorageNetworkCache();

    @Nullable
    private BlockPos homePos;
    @Nullable
    private BlockPos targetPos;
    /**
     * Free standing spot beside targetPos chosen by createPathToDestination; it is not saved, so
     * after a load it stays null until the next path search.
     */
    @Nullable
    private BlockPos targetApproachPos;

    /**
     * Index of the home chest slot that the cargo came from, or -1; insertIntoHomeChest tries this
     * slot first so that returned items go back where they were.
     */
    private int selectedHomeSlot = -1;
    /**
     * Incremented at the start of each server tick and zeroed by setBotState, so it counts the
     * ticks spent in the current state.
     */
    private int stateTicks;
    private int travelTicks;
    private int repathTicks;
    private int idleTicks;
    /**
     * Both flags are reset on entry to DEPOSITING; they make the opening and the transfer happen
     * once each, even though tickDepositing runs every tick.
     */
    private boolean destinationOpened;
    private boolean depositTransferComplete;

    /**
     * Persistence keeps the bot from despawning, and loot pickup is off so that only the state
     * machine fills the cargo.
     */
    public StorageBotEntity(EntityType<? extends StorageBotEntity> entityType, Level level) {
        super(entityType, level);
        setPersistenceRequired();
        setCanPickUpLoot(false);
    }

    /**
     * FOLLOW_RANGE limits how far navigation may plan a path, and a step height of 1 lets the bot
     * walk up full blocks.
     */
    public static AttributeSupplier.Builder createStorageBotAttributes() {
        return PathfinderMob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 20.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.35D)
            .add(Attributes.FOLLOW_RANGE, 40.0D)
            .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STATE, BotState.DISCONNECTED_IDLE.ordinal());
        builder.define(DATA_CARGO, ItemStack.EMPTY);
    }

    @Override
    public void tick() {
        super.tick();
        // All logic and state changes happen on the server; clients only read the synced state and
        // cargo.
        if (level().isClientSide()) {
            return;
        }

        if (level() instanceof ServerLevel serverLevel) {
            stateTicks++;
            // Runs before dispatch so that a handler never acts on a home broken this tick; it may
            // already switch the state to DISCONNECTED_IDLE.
            validateHomeConnection(serverLevel);

            switch (getBotState()) {
                case DISCONNECTED_IDLE -> tickDisconnectedIdle();
                case CONNECTED_IDLE -> tickConnectedIdle(serverLevel);
                case SELECTING_TASK -> tickSelectingTask(serverLevel);
                case TRAVELLING_TO_TARGET -> tickTravellingToTarget(serverLevel);
                case DEPOSITING -> tickDepositing(serverLevel);
                case RETURNING_HOME -> tickReturningHome(serverLevel);
                case RETURNING_CARGO -> tickReturningCargo(serverLevel);
            }
        }
    }

    /**
     * Takes the block the bot was placed against: a storage chest there becomes home and the bot
     * is teleported onto its top, while anything else, including null, leaves it disconnected. The
     * counters reset through setBotState only when the state actually changes.
     */
    public void initializePlacement(@Nullable BlockPos possibleHomePos) {
        getNavigation().stop();

        targetPos = null;
        targetApproachPos = null;
        selectedHomeSlot = -1;
        travelTicks = 0;
        repathTicks = 0;
        idleTicks = 0;

        if (possibleHomePos != null && level().getBlockState(possibleHomePos).is(ModBlocks.STORAGE_CHEST)) {
            homePos = possibleHomePos.immutable();
            setBotState(BotState.CONNECTED_IDLE);
            moveToHomeTop();
            networkCache.invalidate();
        } else {
            homePos = null;
            setBotState(BotState.DISCONNECTED_IDLE);
        }
    }

    private void tickDisconnectedIdle() {
        getNavigation().stop();
        // Halves horizontal velocity each tick and keeps vertical motion, so a push of 0.4 decays
        // to 0.2, then 0.1.
        setDeltaMovement(getDeltaMovement().multiply(0.5D, 1.0D, 0.5D));
    }

    private void tickConnectedIdle(ServerLevel level) {
        getNavigation().stop();

        // Cargo is checked before the idle countdown, so a loaded bot, for example one restored
        // from a save, heads home at once.
        if (hasCargo()) {
            setBotState(BotState.RETURNING_CARGO);
            return;
        }

        // idleTicks is set to 20 after each return, so the chest is rescanned at most once a
        // second while nothing can be moved.
        if (idleTicks > 0) {
            idleTicks--;
            return;
        }

        setBotState(BotState.SELECTING_TASK);
    }

    private void tickSelectingTask(ServerLevel level) {
        // Null also covers an unloaded home chunk, which disconnects here even though
        // validateHomeConnection tolerates it.
        StorageChestBlockEntity homeChest = getHomeChest(level);
        if (homeChest == null) {
            disconnect();
            return;
        }

        selectedHomeSlot = -1;
        targetPos = null;
        targetApproachPos = null;

        // Slots are scanned in index order and the first slot with a reachable destination that
        // has room wins, so low slots are served first.
        for (int slot = 0; slot < homeChest.getContainerSize(); slot++) {
            ItemStack sourceStack = homeChest.getItem(slot);

            if (sourceStack.isEmpty()) {
                continue;
            }

            // For example, 40 items with a max stack size of 16 propose min(40, min(BOT_CAPACITY,
            // 16)), which is at most 16.
            int possibleCargoCount = Math.min(
                sourceStack.getCount(),
                Math.min(InventoryUtils.BOT_CAPACITY, sourceStack.getMaxStackSize())
            );

            // The proposal is a copy; nothing leaves the chest until extractFromSlot runs, after a
            // path and room have been confirmed.
            ItemStack proposedCargo = sourceStack.copy();
            proposedCargo.setCount(possibleCargoCount);

            List<DestinationCandidate> candidates =
                networkCache.findCandidates(level, homePos, proposedCargo);

            for (DestinationCandidate candidate : candidates) {
                // This call also overwrites targetApproachPos, so after a successful candidate it
                // already holds that candidate's standing spot.
                Path path = createPathToDestination(level, candidate.pos());

                // Unreachable or vanished destinations are blacklisted for 60 ticks, while a
                // destination without room is skipped without a blacklist.
                if (path == null || !path.canReach()) {
                    networkCache.blacklist(level, candidate.pos(), TARGET_BLACKLIST_TICKS);
                    continue;
                }

                // The container is looked up again in the world instead of being taken from the
                // candidate list.
                Container confirmedDestination = StorageNetworkCache.getDestinationContainer(level, candidate.pos());

                if (confirmedDestination == null) {
                    networkCache.blacklist(level, candidate.pos(), TARGET_BLACKLIST_TICKS);
                    continue;
                }

                int confirmedCapacity = InventoryUtils.calculateInsertionCapacity(confirmedDestination, proposedCargo);

                if (confirmedCapacity <= 0) {
                    continue;
                }

                // Takes only what the destination can hold: with 16 proposed and room for 10, 10
                // are extracted and 6 stay in the slot.
                int extractionCount = Math.min(possibleCargoCount, confirmedCapacity);
                ItemStack extracted = InventoryUtils.extractFromSlot(homeChest, slot, extractionCount);

                // An empty extraction abandons this slot's remaining candidates and moves on to
                // the next slot.
                if (extracted.isEmpty()) {
                    break;
                }

                setCargo(extracted);
                selectedHomeSlot = slot;
                targetPos = candidate.pos().immutable();
                travelTicks = 0;
                repathTicks = 0;

                // The path found during selection is reused, so travel starts this tick without
                // another search.
                getNavigation().moveTo(path, MOVEMENT_SPEED);
                setBotState(BotState.TRAVELLING_TO_TARGET);
                return;
            }
        }

        // Reached when no slot had a usable destination; the bot waits IDLE_DELAY_TICKS before
        // scanning again.
        selectedHomeSlot = -1;
        targetPos = null;
        targetApproachPos = null;
        idleTicks = IDLE_DELAY_TICKS;
        setBotState(BotState.CONNECTED_IDLE);
    }

    private void tickTravellingToTarget(ServerLevel level) {
        // Cargo that is gone without a deposit leaves nothing to deliver, so the bot walks home
        // empty.
        if (!hasCargo()) {
            targetPos = null;
            setBotState(BotState.RETURNING_HOME);
            return;
        }

        if (targetPos == null) {
            setBotState(BotState.RETURNING_CARGO);
            return;
        }

        // The destination is re-checked every tick; if it was removed or filled meanwhile, the
        // spot is blacklisted and the cargo goes home.
        Container destination = StorageNetworkCache.getDestinationContainer(level, targetPos);
        if (destination == null || !InventoryUtils.canInsertAny(destination, getCargo())) {
            networkCache.blacklist(level, targetPos, TARGET_BLACKLIST_TICKS);
            targetPos = null;
            getNavigation().stop();
            setBotState(BotState.RETURNING_CARGO);
            return;
        }

        travelTicks++;
        repathTicks++;

        // Arrival is tested before the timeout, so a bot that arrives on its 900th tick still
        // deposits.
        if (isAtDestinationInteractionPosition()) {
            getNavigation().stop();
            setBotState(BotState.DEPOSITING);
            return;
        }

        if (travelTicks >= MAX_TRAVEL_TICKS) {
            networkCache.blacklist(level, targetPos, TARGET_BLACKLIST_TICKS);
            targetPos = null;
            getNavigation().stop();
            setBotState(BotState.RETURNING_CARGO);
            return;
        }

        // A fresh path is computed every 20 ticks, or as soon as navigation finishes, and this
        // also refreshes targetApproachPos.
        if (repathTicks >= REPATH_INTERVAL_TICKS || getNavigation().isDone()) {
            repathTicks = 0;

            Path path = createPathToDestination(level, targetPos);
            if (path == null || !path.canReach()) {
                networkCache.blacklist(level, targetPos, TARGET_BLACKLIST_TICKS);
                targetPos = null;
                getNavigation().stop();
                setBotState(BotState.RETURNING_CARGO);
                return;
            }

            getNavigation().moveTo(path, MOVEMENT_SPEED);
        }
    }

    private void tickDepositing(ServerLevel level) {
        if (targetPos == null) {
            closeDestinationIfOpen(level);
            setBotState(hasCargo() ? BotState.RETURNING_CARGO : BotState.RETURNING_HOME);
            return;
        }

        Container destination = StorageNetworkCache.getDestinationContainer(level, targetPos);

        if (destination == null) {
            closeDestinationIfOpen(level);
            targetPos = null;
            targetApproachPos = null;
            setBotState(BotState.RETURNING_CARGO);
            return;
        }

        // Turns the bot to face the block's centre while it stands at the container.
        getLookControl().setLookAt(targetPos.getX() + 0.5D, targetPos.getY() + 0.5D, targetPos.getZ() + 0.5D, 30.0F, 30.0F);

        if (!destinationOpened) {
            setDestinationOpen(level, targetPos, true);
            destinationOpened = true;
        }

        // Inserts once, on tick 8; whatever does not fit stays as cargo and is carried home.
        if (!depositTransferComplete && stateTicks >= DEPOSIT_TRANSFER_TICK) {
            ItemStack remainder = InventoryUtils.insert(destination, getCargo());
            setCargo(remainder);
            depositTransferComplete = true;
        }

        // The container stays open and the bot stays in this state until stateTicks reaches 16.
        if (stateTicks < DEPOSIT_CLOSE_TICK) {
            return;
        }

        // Closing reads targetPos, so it has to happen before targetPos is cleared.
        closeDestinationIfOpen(level);
        targetPos = null;
        targetApproachPos = null;
        selectedHomeSlot = -1;

        if (hasCargo()) {
            setBotState(BotState.RETURNING_CARGO);
        } else {
            setBotState(BotState.RETURNING_HOME);
        }
    }

    private void tickReturningHome(ServerLevel level) {
        if (homePos == null) {
            disconnect();
            return;
        }

        if (hasCargo()) {
            setBotState(BotState.RETURNING_CARGO);
            return;
        }

        // Near home, the bot snaps onto the chest top and idles for a second before the next scan.
        if (isNearHome()) {
            getNavigation().stop();
            snapToHomeIfClose();
            idleTicks = IDLE_DELAY_TICKS;
            setBotState(BotState.CONNECTED_IDLE);
            return;
        }

        tickHomeNavigation();
    }

    private void tickReturningCargo(ServerLevel level) {
        if (!hasCargo()) {
            setBotState(BotState.RETURNING_HOME);
            return;
        }

        StorageChestBlockEntity homeChest = getHomeChest(level);
        // The home chest is lost while the bot carries items, so the cargo is dropped where the
        // bot stands and the bot disconnects.
        if (homeChest == null) {
            dropCargo();
            disconnect();
            return;
        }

        if (!isNearHome()) {
            tickHomeNavigation();
            return;
        }

        getNavigation().stop();

        // The original slot is tried first; any leftover that fits nowhere is dropped at the bot's
        // position instead of being kept.
        ItemStack remainder = insertIntoHomeChest(homeChest, getCargo());
        setCargo(remainder);

        if (!remainder.isEmpty()) {
            dropCargo();
        }

        selectedHomeSlot = -1;
        targetPos = null;
        targetApproachPos = null;
        idleTicks = IDLE_DELAY_TICKS;
        setBotState(BotState.CONNECTED_IDLE);
    }

    /**
     * Used by both returning states. travelTicks is zeroed on every state change, so each
     * returning state gets its own 900-tick budget; running out of it, or failing to build any
     * path, drops the cargo and disconnects.
     */
    private void tickHomeNavigation() {
        if (homePos == null) {
            return;
        }

        travelTicks++;
        repathTicks++;

        if (travelTicks >= MAX_TRAVEL_TICKS) {
            dropCargo();
            disconnect();
            return;
        }

        if (repathTicks >= REPATH_INTERVAL_TICKS || getNavigation().isDone()) {
            repathTicks = 0;

            // Only a null path counts as failure here; a path that ends short of home is still
            // followed and is retried at the next repath.
            Path path = createPathToHome();
            if (path == null) {
                dropCargo();
                disconnect();
                return;
            }

            getNavigation().moveTo(path, MOVEMENT_SPEED);
        }
    }

    /** Picks the closest reachable standing spot beside the destination and remembers it as the approach position. */
    @Nullable
    private Path createPathToDestination(ServerLevel level, BlockPos destinationPos) {
        PathNavigation navigation = getNavigation();

        Path bestPath = null;
        BlockPos bestApproach = null;
        double bestDistanceSquared = Double.MAX_VALUE;

        // Checks the four sides of the destination at 0, 1 and 2 blocks below it, at most 12
        // spots, and each spot needs its own path search.
        for (int verticalDrop = 0; verticalDrop <= MAX_INTERACTION_HEIGHT_DIFFERENCE; verticalDrop++) {
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos approachPos = destinationPos.relative(direction).below(verticalDrop);

                if (!isValidStandingPosition(level, approachPos)) {
                    continue;
                }

                Path candidatePath = navigation.createPath(approachPos, 0);

                if (candidatePath == null || !candidatePath.canReach()) {
                    continue;
                }

                // Spots are ranked by straight-line distance from the bot's current position, not
                // by path length.
                double distanceSquared = distanceToSqr(
                    approachPos.getX() + 0.5D,
                    approachPos.getY(),
                    approachPos.getZ() + 0.5D
                );

                // Strict less-than keeps the first spot found on a tie, so a spot at a smaller
                // drop wins over a lower spot at equal distance.
                if (bestPath == null || distanceSquared < bestDistanceSquared) {
                    bestPath = candidatePath;
                    bestApproach = approachPos.immutable();
                    bestDistanceSquared = distanceSquared;
                }
            }
        }

        // Written even when nothing was found, which leaves targetApproachPos null alongside a
        // null result.
        targetApproachPos = bestApproach;
        return bestPath;
    }

    private boolean isValidStandingPosition(ServerLevel level, BlockPos feetPos) {
        // A spot whose feet, head or floor block lies in an unloaded chunk never counts as
        // standable.
        if (!level.hasChunkAt(feetPos) || !level.hasChunkAt(feetPos.above()) || !level.hasChunkAt(feetPos.below())) {
            return false;
        }

        // Collision shapes decide, not block types: the feet and head blocks must have none and
        // the block below must have some, so a slab counts as floor.
        boolean feetClear = level.getBlockState(feetPos).getCollisionShape(level, feetPos).isEmpty();
        boolean headClear = level.getBlockState(feetPos.above()).getCollisionShape(level, feetPos.above()).isEmpty();
        boolean hasFloor = !level.getBlockState(feetPos.below()).getCollisionShape(level, feetPos.below()).isEmpty();

        return feetClear && headClear && hasFloor;
    }

    private boolean isAtDestinationInteractionPosition() {
        if (targetPos == null) {
            return false;
        }

        // Primary test: within 1.5 blocks of the chosen standing spot's centre.
        if (targetApproachPos != null) {
            double approachX = targetApproachPos.getX() + 0.5D;
            double approachY = targetApproachPos.getY();
            double approachZ = targetApproachPos.getZ() + 0.5D;

            if (distanceToSqr(approachX, approachY, approachZ) <= ARRIVAL_DISTANCE_SQUARED) {
                return true;
            }
        }

        // Fallback: within 1.5 blocks horizontally of the destination centre, with the destination
        // between one block below and two blocks above the bot's block. With the destination at y
        // 64, a bot at block y 62 or 65 qualifies and one at 66 does not.
        double deltaX = targetPos.getX() + 0.5D - getX();
        double deltaZ = targetPos.getZ() + 0.5D - getZ();
        double horizontalDistanceSquared = deltaX * deltaX + deltaZ * deltaZ;
        double verticalDifference = targetPos.getY() - getBlockY();

        return horizontalDistanceSquared <= ARRIVAL_DISTANCE_SQUARED
            && verticalDifference >= -1.0D
            && verticalDifference <= MAX_INTERACTION_HEIGHT_DIFFERENCE;
    }

    /**
     * Only chest and barrel block entities get a visible open or close, other containers are left
     * as they are, and unloaded chunks are skipped.
     */
    private void setDestinationOpen(ServerLevel level, BlockPos destinationPos, boolean open) {
        if (!level.hasChunkAt(destinationPos)) {
            return;
        }

        if (level.getBlockEntity(destinationPos) instanceof ChestBlockEntity) {
            // Block event 1 drives the chest lid animation
            level.blockEvent(
                destinationPos,
                level.getBlockState(destinationPos).getBlock(),
                1,
                open ? 1 : 0
            );
            return;
        }

        if (level.getBlockEntity(destinationPos) instanceof BarrelBlockEntity) {
            BlockState state = level.getBlockState(destinationPos);

            // The block is written only when the OPEN property actually changes, so no sound is
            // repeated; UPDATE_ALL updates neighbours and clients.
            if (state.hasProperty(BarrelBlock.OPEN) && state.getValue(BarrelBlock.OPEN) != open) {
                level.setBlock(destinationPos, state.setValue(BarrelBlock.OPEN, open), Block.UPDATE_ALL);
                level.playSound(
                    null,
                    destinationPos,
                    open ? SoundEvents.BARREL_OPEN : SoundEvents.BARREL_CLOSE,
                    SoundSource.BLOCKS,
                    0.5F,
                    0.5F
                );
            }
        }
    }

    /**
     * Always clears the flag, even when no close is sent because targetPos is already gone.
     */
    private void closeDestinationIfOpen(ServerLevel level) {
        if (!destinationOpened || targetPos == null) {
            destinationOpened = false;
            return;
        }

        setDestinationOpen(level, targetPos, false);
        destinationOpened = false;
    }

    @Nullable
    private Path createPathToHome() {
        if (homePos == null) {
            return null;
        }

        // The path targets the block above the chest, where the bot rests, and accuracy 0 asks for
        // that exact block.
        return getNavigation().createPath(homePos.above(), 0);
    }

    /**
     * Measured to the centre of the chest's top face, the same point that moveToHomeTop and
     * snapToHomeIfClose use.
     */
    private boolean isNearHome() {
        if (homePos == null) {
            return false;
        }

        double targetX = homePos.getX() + 0.5D;
        double targetY = homePos.getY() + 1.0D;
        double targetZ = homePos.getZ() + 0.5D;

        return distanceToSqr(targetX, targetY, targetZ) <= HOME_ARRIVAL_DISTANCE_SQUARED;
    }

    private void moveToHomeTop() {
        if (homePos == null) {
            return;
        }

        setPos(homePos.getX() + 0.5D, homePos.getY() + 1.0D, homePos.getZ() + 0.5D);
    }

    /**
     * Teleports only when the bot is already within home range, so it never jumps a long way.
     */
    private void snapToHomeIfClose() {
        if (homePos == null || !isNearHome()) {
            return;
        }

        setPos(homePos.getX() + 0.5D, homePos.getY() + 1.0D, homePos.getZ() + 0.5D);
    }

    private void validateHomeConnection(ServerLevel level) {
        // A missing home under any other state brings the state back to DISCONNECTED_IDLE.
        if (homePos == null) {
            if (getBotState() != BotState.DISCONNECTED_IDLE) {
                disconnect();
            }
            return;
        }

        // An unloaded home chunk is not treated as a missing chest; the connection is only dropped
        // once the loaded block is no longer a storage chest, and the cargo, with no home left to
        // go back to, is dropped where the bot stands.
        if (!level.hasChunkAt(homePos)) {
            return;
        }

        if (!level.getBlockState(homePos).is(ModBlocks.STORAGE_CHEST)) {
            dropCargo();
            disconnect();
        }
    }

    /**
     * Returns null for no home, an unloaded home chunk or a block entity of another type; callers
     * treat null as a lost home.
     */
    @Nullable
    private StorageChestBlockEntity getHomeChest(ServerLevel level) {
        if (homePos == null || !level.hasChunkAt(homePos)) {
            return null;
        }

        if (level.getBlockEntity(homePos) instanceof StorageChestBlockEntity storageChest) {
            return storageChest;
        }

        return null;
    }

    /**
     * Puts as much of the incoming stack into the chest as fits and returns what is left over; the
     * argument itself is only copied, never changed.
     */
    private ItemStack insertIntoHomeChest(Container homeChest, ItemStack incoming) {
        if (incoming.isEmpty()) {
            return ItemStack.EMPTY;
        }

        ItemStack remainder = incoming.copy();

        // If the original slot is empty, the whole remainder goes into it in one step.
        if (selectedHomeSlot >= 0 && selectedHomeSlot < homeChest.getContainerSize()) {
            ItemStack existing = homeChest.getItem(selectedHomeSlot);

            if (existing.isEmpty()) {
                homeChest.setItem(selectedHomeSlot, remainder.copy());
                homeChest.setChanged();
                return ItemStack.EMPTY;
            }

            // For example, 50 items already in the slot with a limit of 64 leave a free space of
            // 14, so a remainder of 20 drops to 6.
            if (ItemStack.isSameItemSameComponents(existing, remainder)) {
                int limit = Math.min(homeChest.getMaxStackSize(), existing.getMaxStackSize());
                int freeSpace = Math.max(0, limit - existing.getCount());
                int amount = Math.min(freeSpace, remainder.getCount());

                existing.grow(amount);
                remainder.shrink(amount);
                homeChest.setItem(selectedHomeSlot, existing);
            }
        }

        // Remaining items fill other slots in index order and skip the original slot; each empty
        // slot takes at most min(item max stack, container max stack).
        for (int slot = 0; slot < homeChest.getContainerSize() && !remainder.isEmpty(); slot++) {
            if (slot == selectedHomeSlot) {
                continue;
            }

            ItemStack existing = homeChest.getItem(slot);

            if (existing.isEmpty()) {
                ItemStack placed = remainder.copy();
                int amount = Math.min(
                    placed.getMaxStackSize(),
                    Math.min(homeChest.getMaxStackSize(), remainder.getCount())
                );

                placed.setCount(amount);
                homeChest.setItem(slot, placed);
                remainder.shrink(amount);
                continue;
            }

            if (ItemStack.isSameItemSameComponents(existing, remainder)) {
                int limit = Math.min(homeChest.getMaxStackSize(), existing.getMaxStackSize());
                int freeSpace = Math.max(0, limit - existing.getCount());
                int amount = Math.min(freeSpace, remainder.getCount());

                existing.grow(amount);
                remainder.shrink(amount);
                homeChest.setItem(slot, existing);
            }
        }

        homeChest.setChanged();
        // A non-empty result means the chest had no room, and tickReturningCargo drops it.
        return remainder;
    }

    /**
     * Clears the home and task state and cancels navigation; the cargo is not touched, so callers
     * that must shed it call dropCargo first.
     */
    private void disconnect() {
        getNavigation().stop();

        homePos = null;
        targetPos = null;
        targetApproachPos = null;
        destinationOpened = false;
        depositTransferComplete = false;
        selectedHomeSlot = -1;
        travelTicks = 0;
        repathTicks = 0;

        networkCache.invalidate();
        setBotState(BotState.DISCONNECTED_IDLE);
    }

    /**
     * On the server a sneaking use picks the bot up: the cargo is dropped, a bot item goes to the
     * player or onto the ground if the inventory is full, and the entity is removed. A plain use
     * returns PASS.
     */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (!player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }

        dropCargo();

        ItemStack botItem = new ItemStack(ModItems.STORAGE_BOT);
        if (!player.getInventory().add(botItem)) {
            spawnAtLocation((ServerLevel) level(), botItem);
        }

        discard();
        return InteractionResult.SUCCESS;
    }

    public BotState getBotState() {
        // Falls back to DISCONNECTED_IDLE for an out-of-range ordinal in the synced data.
        int index = entityData.get(DATA_STATE);
        BotState[] values = BotState.values();

        if (index < 0 || index >= values.length) {
            return BotState.DISCONNECTED_IDLE;
        }

        return values[index];
    }

    /**
     * Setting the current state again is a no-op and resets no counters, so handlers can call it
     * every tick without restarting timers.
     */
    private void setBotState(BotState state) {
        if (getBotState() == state) {
            return;
        }

        entityData.set(DATA_STATE, state.ordinal());
        stateTicks = 0;
        travelTicks = 0;
        repathTicks = 0;

        if (state == BotState.DEPOSITING) {
            destinationOpened = false;
            depositTransferComplete = false;
        }
    }

    public ItemStack getCargo() {
        return entityData.get(DATA_CARGO);
    }

    /**
     * Null and empty stacks both become EMPTY, and other stacks are stored as copies so that later
     * changes by the caller do not reach the synced value.
     */
    private void setCargo(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            entityData.set(DATA_CARGO, ItemStack.EMPTY);
        } else {
            entityData.set(DATA_CARGO, stack.copy());
        }
    }

    public boolean hasCargo() {
        return !getCargo().isEmpty();
    }

    @Nullable
    public BlockPos getHomePos() {
        return homePos;
    }

    @Nullable
    public BlockPos getTargetPos() {
        return targetPos;
    }

    private void dropCargo() {
        ItemStack cargo = getCargo();
        if (cargo.isEmpty()) {
            return;
        }

        // Spawns a copy at the bot's position and then clears the cargo, so the items exist in
        // exactly one place.
        spawnAtLocation((ServerLevel) level(), cargo.copy());
        setCargo(ItemStack.EMPTY);
    }

    /**
     * This hook and isInvulnerableTo both refuse damage, so the bot cannot be hurt by any source.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        return false;
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource damageSource) {
        return true;
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void push(double x, double y, double z) {
        // Horizontal push is scaled to 35 percent, so a push of 1.0 becomes 0.35, and the vertical
        // part is unchanged.
        super.push(x * 0.35D, y, z * 0.35D);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);

        // The state is saved by ordinal; positions are saved as packed longs and written only when
        // set, and cargo is written only when present.
        output.putInt("BotState", getBotState().ordinal());
        output.putInt("SelectedHomeSlot", selectedHomeSlot);

        if (homePos != null) {
            output.putLong("HomePos", homePos.asLong());
        }

        if (targetPos != null) {
            output.putLong("TargetPos", targetPos.asLong());
        }

        if (hasCargo()) {
            output.store("Cargo", ItemStack.CODEC, getCargo());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);

        // The approach spot and deposit flags are not restored; missing keys fall back to null, -1
        // and DISCONNECTED_IDLE.
        homePos = input.getLong("HomePos").map(BlockPos::of).orElse(null);
        targetPos = input.getLong("TargetPos").map(BlockPos::of).orElse(null);
        targetApproachPos = null;
        destinationOpened = false;
        depositTransferComplete = false;
        selectedHomeSlot = input.getInt("SelectedHomeSlot").orElse(-1);

        int savedState = input.getInt("BotState").orElse(BotState.DISCONNECTED_IDLE.ordinal());
        if (savedState < 0 || savedState >= BotState.values().length) {
            savedState = BotState.DISCONNECTED_IDLE.ordinal();
        }

        // The saved state is applied first and then replaced once the cargo is known:
        // RETURNING_CARGO with cargo, CONNECTED_IDLE with a home, otherwise DISCONNECTED_IDLE, so
        // an interrupted delivery never resumes mid-trip.
        setBotState(BotState.values()[savedState]);
        setCargo(input.read("Cargo", ItemStack.CODEC).orElse(ItemStack.EMPTY));

        if (hasCargo()) {
            setBotState(BotState.RETURNING_CARGO);
        } else if (homePos != null) {
            setBotState(BotState.CONNECTED_IDLE);
        } else {
            setBotState(BotState.DISCONNECTED_IDLE);
        }

        networkCache.invalidate();
    }
}
