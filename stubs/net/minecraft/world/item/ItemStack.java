// Stand-in for Minecraft's ItemStack: an item and a count (no components); saved as item id and count.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public Object encode(ItemStack stack) {
            return Map.of("id", BuiltInRegistries.ITEM.getKey(stack.item).toString(), "count", stack.count);
        }

        @Override
        public ItemStack decode(Object saved) {
            Map<?, ?> fields = (Map<?, ?>) saved;
            return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse((String) fields.get("id"))), (Integer) fields.get("count"));
        }
    };

    @Nullable
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        // Compares only the items; Minecraft also compares the stacks' components.
        return first.item == second.item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    @Nullable
    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        // Comes from the item here; Minecraft reads the stack's max-stack-size component.
        return item == null ? 64 : item.getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    /** Takes up to amount off this stack into a new one, as ContainerHelper.removeItem does. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = taken <= 0 ? EMPTY : new ItemStack(item, taken);
        shrink(taken);
        return result;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : getCount() + " " + BuiltInRegistries.ITEM.getKey(item);
    }
}
