/*
 * Finds chest and barrel positions within 32 blocks of a home position and ranks them for a given
 * cargo stack. findCandidates rescans when the cache is uninitialized, when the home has moved, or
 * once 100 game ticks have passed. It then drops expired blacklist entries and keeps only the
 * containers that are loaded, not blacklisted and able to take some of the cargo, nearest first.
 * Blacklisting hides a position until a set game time, and invalidate forces the next call to
 * rescan while leaving the blacklist in place.
 */
package com.prilanex.storagebot.inventory;

import com.prilanex.storagebot.block.StorageChestBlockEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * Finds and ranks destination containers around a Storage Chest.
 *
 * <p>Only containers that are real, not blacklisted, and able to accept the given
 * stack are returned as candidates.</p>
 */
public final class StorageNetworkCache {
    /**
     * Half-width of the scanned cube in blocks: X and Z each span 65 blocks, and Y spans at most
     * 65, clamped to the level's height.
     */
    public static final int SCAN_RADIUS = 32;
    public static final int CACHE_LIFETIME_TICKS = 100;
    public static final int DEFAULT_BLACKLIST_TICKS = 60;

    /**
     * Positions from the last scan, sorted by distance from cachedHome; a container may change
     * after the scan, so findCandidates reads each one again.
     */
    private final List<BlockPos> knownDestinations = new ArrayList<>();
    /**
     * Maps a position to the game time at which its blacklisting ends; an entry has expired once
     * the game time reaches that value.
     */
    private final Map<BlockPos, Long> blacklistedUntil = new HashMap<>();

    private BlockPos cachedHome;
    /**
     * Game time at or after which the next findCandidates call rescans.
     */
    private long nextRefreshGameTime;
    private boolean initialized;

    public List<DestinationCandidate> findCandidates(
            ServerLevel level,
            BlockPos homePos,
            ItemStack cargo
    ) {
        // Empty cargo or a missing level or home returns an empty list without scanning.
        if (level == null || homePos == null || cargo.isEmpty()) {
            return List.of();
        }

        refreshIfRequired(level, homePos);
        // Expired entries are dropped here so the map does not keep positions that are never
        // looked up again.
        removeExpiredBlacklistEntries(level.getGameTime());

        List<DestinationCandidate> candidates = new ArrayList<>();

        for (BlockPos destinationPos : knownDestinations) {
            if (isBlacklisted(level, destinationPos)) {
                continue;
            }

            Container destination = getDestinationContainer(level, destinationPos);
            if (destination == null) {
                continue;
            }

            // Zero also covers containers without this item, because calculateInsertionCapacity
            // requires the item to be present already.
            int capacity = InventoryUtils.calculateInsertionCapacity(destination, cargo);
            if (capacity <= 0) {
                continue;
            }

            double distanceSquared = distanceSquared(homePos, destinationPos);
            candidates.add(new DestinationCandidate(destinationPos, distanceSquared, capacity));
        }

        // Orders nearest first with Y, X, Z tie-breaks, the same order the scan uses.
        candidates.sort(Comparator.naturalOrder());
        return candidates;
    }

    /**
     * The next findCandidates call will rescan; blacklist entries and cachedHome are kept.
     */
    public void invalidate() {
        this.initialized = false;
        this.nextRefreshGameTime = 0L;
        this.knownDestinations.clear();
    }

    public void blacklist(ServerLevel level, BlockPos destinationPos) {
        blacklist(level, destinationPos, DEFAULT_BLACKLIST_TICKS);
    }

    public void blacklist(ServerLevel level, BlockPos destinationPos, int durationTicks) {
        if (level == null || destinationPos == null || durationTicks <= 0) {
            return;
        }

        // Example: at game time 1000 with the default 60 ticks, the entry expires at 1060, and the
        // position is usable again from that tick.
        long expiryTime = level.getGameTime() + durationTicks;
        // Stored immutable so the key's coordinates, and therefore its hash, cannot change while
        // it is in the map.
        this.blacklistedUntil.put(destinationPos.immutable(), expiryTime);
    }

    public void clearBlacklist(BlockPos destinationPos) {
        if (destinationPos == null) {
            return;
        }

        this.blacklistedUntil.remove(destinationPos);
    }

    public boolean isBlacklisted(ServerLevel level, BlockPos destinationPos) {
        if (level == null || destinationPos == null) {
            return false;
        }

        Long expiryTime = this.blacklistedUntil.get(destinationPos);
        if (expiryTime == null) {
            return false;
        }

        // Expired entries are also removed here, on lookup, not only in
        // removeExpiredBlacklistEntries.
        if (level.getGameTime() >= expiryTime) {
            this.blacklistedUntil.remove(destinationPos);
            return false;
        }

        return true;
    }

    public static Container getDestinationContainer(ServerLevel level, BlockPos pos) {
        // Unloaded positions return null, so no block entity is read from an unloaded chunk;
        // anything other than a chest or barrel also returns null.
        if (level == null || pos == null || !level.hasChunkAt(pos)) {
            return null;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);

        // Tested before the chest case, so a storage chest is never returned as a destination.
        if (blockEntity instanceof StorageChestBlockEntity) {
            return null;
        }

        if (blockEntity instanceof ChestBlockEntity chest) {
            return chest;
        }

        if (blockEntity instanceof BarrelBlockEntity barrel) {
            return barrel;
        }

        return null;
    }

    public List<BlockPos> getKnownDestinations() {
        // Returns an unmodifiable copy, so callers cannot alter the cache through it.
        return List.copyOf(this.knownDestinations);
    }

    private void refreshIfRequired(ServerLevel level, BlockPos homePos) {
        long gameTime = level.getGameTime();
        // equals compares coordinates, so a new but equal home position does not count as a move.
        boolean homeChanged = this.cachedHome == null || !this.cachedHome.equals(homePos);

        if (!this.initialized || homeChanged || gameTime >= this.nextRefreshGameTime) {
            scan(level, homePos);
            this.cachedHome = homePos.immutable();
            this.nextRefreshGameTime = gameTime + CACHE_LIFETIME_TICKS;
            this.initialized = true;
        }
    }

    private void scan(ServerLevel level, BlockPos homePos) {
        this.knownDestinations.clear();

        int minimumX = homePos.getX() - SCAN_RADIUS;
        int maximumX = homePos.getX() + SCAN_RADIUS;
        int minimumY = Math.max(level.getMinY(), homePos.getY() - SCAN_RADIUS);
        // getMaxY() is the top block of the level itself, so it is scanned too.
        int maximumY = Math.min(level.getMaxY(), homePos.getY() + SCAN_RADIUS);
        int minimumZ = homePos.getZ() - SCAN_RADIUS;
        int maximumZ = homePos.getZ() + SCAN_RADIUS;

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = minimumX; x <= maximumX; x++) {
            for (int z = minimumZ; z <= maximumZ; z++) {
                // Loading is checked once per column at the home's Y, because every Y in a column
                // lies in the same chunk.
                cursor.set(x, homePos.getY(), z);
                if (!level.hasChunkAt(cursor)) {
                    continue;
                }

                for (int y = minimumY; y <= maximumY; y++) {
                    cursor.set(x, y, z);
                    BlockEntity blockEntity = level.getBlockEntity(cursor);

                    if (isValidDestinationBlockEntity(blockEntity)) {
                        // The cursor is reused on every step, so an immutable copy has to be
                        // stored.
                        this.knownDestinations.add(cursor.immutable());
                    }
                }
            }
        }

        // Example: with home at 0,64,0, the positions 1,64,0 and 0,65,0 both have distance squared
        // 1; Y breaks the tie, so 1,64,0 comes first.
        this.knownDestinations.sort(Comparator
                .comparingDouble((BlockPos destination) -> distanceSquared(homePos, destination))
                .thenComparingInt(Vec3i::getY)
                .thenComparingInt(Vec3i::getX)
                .thenComparingInt(Vec3i::getZ));
    }

    private static boolean isValidDestinationBlockEntity(BlockEntity blockEntity) {
        if (blockEntity instanceof StorageChestBlockEntity) {
            return false;
        }

        return blockEntity instanceof ChestBlockEntity || blockEntity instanceof BarrelBlockEntity;
    }

    private void removeExpiredBlacklistEntries(long gameTime) {
        Iterator<Map.Entry<BlockPos, Long>> iterator = this.blacklistedUntil.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Long> entry = iterator.next();
            if (gameTime >= entry.getValue()) {
                iterator.remove();
            }
        }
    }

    private static double distanceSquared(BlockPos first, BlockPos second) {
        // Differences are converted to double before squaring, so the products cannot overflow
        // int.
        double deltaX = second.getX() - first.getX();
        double deltaY = second.getY() - first.getY();
        double deltaZ = second.getZ() - first.getZ();

        return deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
    }
}
