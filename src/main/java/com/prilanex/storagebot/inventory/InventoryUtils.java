/*
 * Helpers that size, insert and extract item stacks against a Container. Insertion only targets
 * containers that already hold a stack of the same item. calculateInsertionCapacity sizes a
 * transfer without changing anything, and insert then moves items by topping up matching stacks
 * before filling empty slots. Extraction takes at most BOT_CAPACITY items from one slot, and the
 * lookup helpers return -1 or an empty stack when nothing is found.
 */
package com.prilanex.storagebot.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Small inventory helpers.
 */
public final class InventoryUtils {
    /**
     * Storage Bot carries up to 64 items per run.
     */
    public static final int BOT_CAPACITY = 64;

    public static boolean isSameItemType(ItemStack first, ItemStack second) {
        // Compares only the Item and ignores count and components, so differently named stacks of
        // the same item still match; an empty stack never matches.
        return !first.isEmpty() && !second.isEmpty() && first.getItem() == second.getItem();
    }

    /**
     * Returns true if the container already contains any stack of the same item type.
     */
    public static boolean containsItemType(Container container, ItemStack requestedType) {
        if (container == null || requestedType.isEmpty()) {
            return false;
        }

        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (isSameItemType(existing, requestedType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Calculates how many items from a stack can be inserted without mutating the stack.
     */
    public static int calculateInsertionCapacity(Container container, ItemStack incoming) {
        if (container == null || incoming.isEmpty()) {
            return 0;
        }

        // A container with no stack of this item gets nothing, even if it has empty slots; this is
        // what limits destinations to containers that already hold the item.
        if (!containsItemType(container, incoming)) {
            return 0;
        }

        int remaining = incoming.getCount();

        // Simulates the fill without touching any slot: each accepting empty slot absorbs up to
        // its slot limit, and each mergeable stack absorbs its free space. Example: with 40
        // incoming, a slot holding 50 of 64 absorbs 14 and an empty slot absorbs the other 26,
        // giving 40.
        for (int slot = 0; slot < container.getContainerSize() && remaining > 0; slot++) {
            ItemStack existing = container.getItem(slot);

            if (existing.isEmpty()) {
                if (container.canPlaceItem(slot, incoming)) {
                    int slotLimit = Math.min(container.getMaxStackSize(), incoming.getMaxStackSize());
                    remaining -= Math.min(remaining, slotLimit);
                }
            } else if (canStacksMerge(existing, incoming) && container.canPlaceItem(slot, incoming)) {
                int slotLimit = Math.min(container.getMaxStackSize(), existing.getMaxStackSize());
                // Math.max keeps a stack that is already over its limit from adding to remaining.
                int freeSpace = Math.max(0, slotLimit - existing.getCount());
                remaining -= Math.min(remaining, freeSpace);
            }
        }

        // The result is the number that fit, from 0 up to incoming.getCount().
        return incoming.getCount() - remaining;
    }

    public static boolean canInsertAny(Container container, ItemStack incoming) {
        return calculateInsertionCapacity(container, incoming) > 0;
    }

    /**
     * Inserts as much of the stack as possible.
     *
     * @return the leftover stack, empty if everything fit
     */
    public static ItemStack insert(Container container, ItemStack incoming) {
        if (container == null || incoming.isEmpty()) {
            // Every return path hands back a stack separate from the argument, so the caller's
            // stack is never shrunk.
            return incoming.copy();
        }

        ItemStack remainder = incoming.copy();

        if (!containsItemType(container, remainder)) {
            return remainder;
        }

        // First fill compatible partial stacks, in slot order.
        for (int slot = 0; slot < container.getContainerSize() && !remainder.isEmpty(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (existing.isEmpty()
                    || !canStacksMerge(existing, remainder)
                    || !container.canPlaceItem(slot, remainder)) {
                continue;
            }

            int slotLimit = Math.min(container.getMaxStackSize(), existing.getMaxStackSize());
            int freeSpace = slotLimit - existing.getCount();
            if (freeSpace <= 0) {
                continue;
            }

            int amountToMove = Math.min(freeSpace, remainder.getCount());
            // Grows the stack read from the slot, then writes it back with setItem so the
            // container sees the new count.
            existing.grow(amountToMove);
            remainder.shrink(amountToMove);
            container.setItem(slot, existing);
        }

        // Then fill empty slots that can accept the item.
        for (int slot = 0; slot < container.getContainerSize() && !remainder.isEmpty(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (!existing.isEmpty() || !container.canPlaceItem(slot, remainder)) {
                continue;
            }

            int slotLimit = Math.min(container.getMaxStackSize(), remainder.getMaxStackSize());
            int amountToMove = Math.min(slotLimit, remainder.getCount());

            // Each slot gets its own stack, so later shrinking of remainder does not change what
            // was placed.
            ItemStack inserted = remainder.copy();
            inserted.setCount(amountToMove);
            container.setItem(slot, inserted);
            remainder.shrink(amountToMove);
        }

        // The container is marked changed only when at least one item moved.
        if (remainder.getCount() != incoming.getCount()) {
            container.setChanged();
        }

        return remainder;
    }

    /**
     * Extracts up to requestedAmount, capped by BOT_CAPACITY.
     */
    public static ItemStack extractFromSlot(Container container, int slot, int requestedAmount) {
        if (container == null || requestedAmount <= 0 || slot < 0 || slot >= container.getContainerSize()) {
            return ItemStack.EMPTY;
        }

        ItemStack existing = container.getItem(slot);
        if (existing.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Example: requesting 100 from a slot of 40 gives 40, from a slot of 64 gives 64, and
        // requesting 10 gives 10.
        int amount = Math.min(requestedAmount, Math.min(BOT_CAPACITY, existing.getCount()));
        ItemStack extracted = container.removeItem(slot, amount);
        if (!extracted.isEmpty()) {
            container.setChanged();
        }

        return extracted;
    }

    public static int findFirstOccupiedSlot(Container container) {
        if (container == null) {
            return -1;
        }

        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (!container.getItem(slot).isEmpty()) {
                return slot;
            }
        }

        return -1;
    }

    public static ItemStack findFirstStack(Container container) {
        int slot = findFirstOccupiedSlot(container);
        // A negative slot means the container is null or every slot is empty.
        if (slot < 0) {
            return ItemStack.EMPTY;
        }

        return container.getItem(slot);
    }

    private static boolean canStacksMerge(ItemStack existing, ItemStack incoming) {
        // Unlike isSameItemType, this also requires equal components, so stacks merge only when
        // they differ in nothing but count.
        return !existing.isEmpty()
                && !incoming.isEmpty()
                && ItemStack.isSameItemSameComponents(existing, incoming);
    }

    private InventoryUtils() {
    }
}
