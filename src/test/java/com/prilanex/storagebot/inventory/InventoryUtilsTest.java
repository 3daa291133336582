/*
 * Exercises the container helpers on one 27-slot chest: simulated insertion capacity, insertion
 * that tops up matching stacks before filling empty slots and returns what does not fit, finding
 * the first non-empty stack, a container's own stack limit, and extraction capped at 64.
 */
package com.prilanex.storagebot.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilanex.storagebot.TestWorld;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class InventoryUtilsTest {
    private final Container chest = new TestWorld().place(Blocks.CHEST, 0, 0, 0);

    @Test
    void insertFillsMatchingStacksFirstThenEmptySlotsAndReturnsTheRest() {
        // Slot 3 has room for 4 more, so inserting 30 fills it to 64 and puts the other 26 in slot
        // 0, the first empty slot.
        chest.setItem(3, new ItemStack(Items.STONE, 60));
        ItemStack incoming = new ItemStack(Items.STONE, 30);

        assertEquals(30, InventoryUtils.calculateInsertionCapacity(chest, incoming));
        assertEquals(60, chest.getItem(3).getCount(), "capacity is only simulated");
        assertTrue(InventoryUtils.insert(chest, incoming).isEmpty());
        // incoming still counts 30, so insert leaves the stack it is given unchanged and returns
        // the remainder separately.
        assertEquals(List.of(26, 64, 30), List.of(chest.getItem(0).getCount(), chest.getItem(3).getCount(), incoming.getCount()));
        assertEquals(26, InventoryUtils.findFirstStack(chest).getCount());

        for (int slot = 1; slot < 27; slot++) {
            chest.setItem(slot, slot == 3 ? chest.getItem(3) : new ItemStack(Items.DIRT, 64));
        }
        // With slots 1 to 26 full, only slot 0 has room: 64 - 26 = 38 of the 76 fit and 38 come
        // back.
        assertEquals(38, InventoryUtils.insert(chest, new ItemStack(Items.STONE, 76)).getCount());
        assertEquals(5, InventoryUtils.insert(chest, new ItemStack(Items.STONE, 5)).getCount(), "nothing fits, nothing changes");
        assertEquals(64, chest.getItem(0).getCount());
    }

    @Test
    void capacityNeedsTheItemTypeAndKeepsTheContainersOwnLimit() {
        // Capacity is 0 unless the item is already present; once it is, empty slots count too, and
        // the result is capped at the incoming count, as the 30 above shows.
        assertEquals(0, InventoryUtils.calculateInsertionCapacity(chest, new ItemStack(Items.STONE, 10)), "an empty chest takes nothing");
        chest.setItem(0, new ItemStack(Items.DIRT, 1));
        assertEquals(0, InventoryUtils.calculateInsertionCapacity(chest, new ItemStack(Items.STONE, 10)));

        Container small = new ChestBlockEntity(new BlockPos(0, 0, 0), Blocks.CHEST.defaultBlockState()) {
            @Override
            public int getMaxStackSize() {
                return 10;
            }
        };
        small.setItem(0, new ItemStack(Items.STONE, 4));
        // Under the overridden limit of 10, slot 0 has 10 - 4 = 6 room and the 26 empty slots 10
        // each, 266 in all, below the 500 asked.
        assertEquals(6 + 26 * 10, InventoryUtils.calculateInsertionCapacity(small, new ItemStack(Items.STONE, 500)));
        InventoryUtils.insert(small, new ItemStack(Items.STONE, 20));
        // 20 stone tops slot 0 up by 6 to 10, fills slot 1 with 10 and leaves 4 in slot 2.
        assertEquals(List.of(10, 10, 4), List.of(small.getItem(0).getCount(), small.getItem(1).getCount(), small.getItem(2).getCount()));
    }

    @Test
    void extractionNeverExceeds64() {
        chest.setItem(5, new ItemStack(Items.STONE, 99));

        // Asking 100 from 99 gives 64 and leaves 35; a request under 64, such as 30, is taken
        // exactly.
        assertEquals(64, InventoryUtils.extractFromSlot(chest, 5, 100).getCount());
        assertEquals(35, chest.getItem(5).getCount());
        assertEquals(30, InventoryUtils.extractFromSlot(chest, 5, 30).getCount());
    }
}
