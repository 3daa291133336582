package com.prilanex.storagebot;

import com.prilanex.storagebot.item.StorageBotItem;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/**
 * Registers Storage Bot items.
 */
public final class ModItems {
    /**
     * Registered both as this item's id and as the bot's entity id, the two are checked together
     * in StorageBotTest.
     */
    public static final String STORAGE_BOT_ID = "storage_bot";

    /**
     * Static fields initialize in source order, so the bot item registers before the Storage
     * Chest's item.
     */
    public static final Item STORAGE_BOT = register(STORAGE_BOT_ID, StorageBotItem::new);

    /**
     * The Storage Chest's item shares the block's id; reading ModBlocks.STORAGE_CHEST here forces
     * the block to be registered first.
     */
    public static final Item STORAGE_CHEST = register(
            ModBlocks.STORAGE_CHEST_ID,
            properties -> new BlockItem(ModBlocks.STORAGE_CHEST, properties)
    );

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        // StorageBot.id puts the name under the mod's namespace, the same namespace the block
        // used.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, StorageBot.id(name));
        // An item must know its id when it is made, so the key goes into its properties.
        Item item = factory.apply(new Item.Properties().setId(key));

        // Registry.register hands back the item it was given, so the static fields hold the
        // registered instances.
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }

    /**
     * Calling this only forces class loading, which triggers the registrations above. It must be
     * called before the registries freeze.
     */
    public static void initialize() {
        StorageBot.LOGGER.debug("Registered Storage Bot items.");
    }

    private ModItems() {
    }
}
