// Stand-in for Minecraft's EntityDataSerializers: nothing goes over a network here, so a type stands for each.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final Class<Integer> INT = Integer.class;
    public static final Class<ItemStack> ITEM_STACK = ItemStack.class;

    private EntityDataSerializers() {
    }
}
