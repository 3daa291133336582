/*
 * Checks how the destination scan around a home position picks containers: which block entities
 * count, the order of results, the scan's reach, how long a scan is reused, and how a blacklisted
 * position is hidden until it expires or is cleared. Each query asks for ten stone, and a chest
 * holding only dirt is left out, so a container must already hold the item to be a candidate.
 */
package com.prilanex.storagebot.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilanex.storagebot.ModBlocks;
import com.prilanex.storagebot.TestWorld;
import com.prilanex.storagebot.block.StorageChestBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class StorageNetworkCacheTest {
    private static final BlockPos HOME = new BlockPos(0, 0, 0);
    /**
     * Tests place STONE.copy(), so no two containers share this one stack object.
     */
    private static final ItemStack STONE = new ItemStack(Items.STONE, 10);

    private final TestWorld world = new TestWorld();
    /**
     * One cache per test; its cached scan and blacklist carry over between calls within that test.
     */
    private final StorageNetworkCache cache = new StorageNetworkCache();

    private List<BlockPos> candidates(BlockPos home) {
        return cache.findCandidates(world.level, home, STONE).stream().map(DestinationCandidate::pos).toList();
    }

    @Test
    void storageChestIsAFillableChestButNeverADestination() {
        StorageChestBlockEntity chest = (StorageChestBlockEntity) world.place(ModBlocks.STORAGE_CHEST, 3, 0, 0, STONE.copy());
        world.place(ModBlocks.STORAGE_CHEST, 0, 0, 0, STONE.copy());

        assertEquals(27, chest.getContainerSize());
        // The Storage Chest is a 27-slot container, yet getDestinationContainer rejects it, and a
        // scan from the other Storage Chest returns nothing although it holds stone.
        assertNull(StorageNetworkCache.getDestinationContainer(world.level, new BlockPos(3, 0, 0)));
        assertTrue(candidates(HOME).isEmpty());
    }

    @Test
    void scanFindsChestsAndBarrelsHoldingTheItemNearestFirstThenByYXZ() {
        world.place(Blocks.CHEST, 0, 2, 0, STONE.copy());
        world.place(Blocks.CHEST, 2, 0, 0, STONE.copy());
        world.place(Blocks.BARREL, 0, 0, 2, STONE.copy());
        world.place(Blocks.CHEST, 0, 0, -2, STONE.copy());
        world.place(Blocks.CHEST, -2, 0, 0, STONE.copy());
        world.place(Blocks.BARREL, 1, 0, 0, STONE.copy());
        // The dirt chest at 0 0 1 lacks the item, and the stone block at 0 0 -1 is no container,
        // so neither appears.
        world.place(Blocks.CHEST, 0, 0, 1, new ItemStack(Items.DIRT, 1));
        world.place(Blocks.STONE, 0, 0, -1);

        // The barrel at distance 1 comes first; the five at distance 2 follow by y, then x, then
        // z: (-2,0,0), (0,0,-2), (0,0,2), (2,0,0), and the chest two blocks up last.
        assertEquals(List.of(new BlockPos(1, 0, 0), new BlockPos(-2, 0, 0), new BlockPos(0, 0, -2),
                new BlockPos(0, 0, 2), new BlockPos(2, 0, 0), new BlockPos(0, 2, 0)), candidates(HOME));
    }

    @Test
    void scanReachesThirtyTwoBlocksAndTheTopOfTheLevel() {
        world.place(Blocks.CHEST, 32, 0, 0, STONE.copy());
        world.place(Blocks.CHEST, 33, 0, 0, STONE.copy());
        world.place(Blocks.CHEST, 0, 319, 0, STONE.copy());

        // A chest 32 blocks out is found and one at 33 is not; from a home at y 300 the scan still
        // reaches the chest at y 319.
        assertEquals(List.of(new BlockPos(32, 0, 0)), candidates(HOME));
        assertEquals(List.of(new BlockPos(0, 319, 0)), candidates(new BlockPos(0, 300, 0)));
    }

    @Test
    void scanIsReusedUntil100TicksPassOrInvalidate() {
        // This empty first scan is cached, so the chest placed next stays unseen for 99 ticks and
        // appears on tick 100.
        assertTrue(candidates(HOME).isEmpty());
        world.place(Blocks.CHEST, 2, 0, 0, STONE.copy());

        world.tick(99);
        assertTrue(candidates(HOME).isEmpty());
        world.tick(1);
        assertEquals(1, candidates(HOME).size());

        world.place(Blocks.CHEST, 4, 0, 0, STONE.copy());
        // invalidate drops the cached scan, so the chest just placed shows up at once.
        cache.invalidate();
        assertEquals(2, candidates(HOME).size());
    }

    @Test
    void blacklistHoldsUntilItsExpiryTickOrClearBlacklist() {
        BlockPos chest = new BlockPos(2, 0, 0);
        world.place(Blocks.CHEST, 2, 0, 0, STONE.copy());

        // Blacklisted for 60 ticks: the chest is hidden after 59 and listed again on tick 60.
        cache.blacklist(world.level, chest, 60);
        world.tick(59);
        assertTrue(candidates(HOME).isEmpty());
        world.tick(1);
        assertFalse(cache.isBlacklisted(world.level, chest));
        assertEquals(List.of(chest), candidates(HOME));

        // The overload without a duration blacklists at once, and clearBlacklist lifts the entry
        // at once.
        cache.blacklist(world.level, chest);
        assertTrue(cache.isBlacklisted(world.level, chest));
        cache.clearBlacklist(chest);
        assertFalse(cache.isBlacklisted(world.level, chest));
    }
}
