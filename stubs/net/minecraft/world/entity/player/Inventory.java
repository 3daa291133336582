// Stand-in for Minecraft's Inventory: 36 slots; add fails when the stack fits nowhere.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /**
     * All or nothing, in slot order; Minecraft tops up matching stacks first and can add part of a
     * stack.
     */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < items.length; slot++) {
            ItemStack existing = items[slot];
            if (existing.isEmpty()) {
                items[slot] = stack.copy();
            } else if (ItemStack.isSameItemSameComponents(existing, stack)
                    && existing.getCount() + stack.getCount() <= existing.getMaxStackSize()) {
                existing.grow(stack.getCount());
            } else {
                continue;
            }
            stack.setCount(0);
            return true;
        }
        return false;
    }
}
