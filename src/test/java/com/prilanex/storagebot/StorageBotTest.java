/*
 * Checks that the common initializer registers the Storage Chest block, its block entity type,
 * both items and the bot entity under the mod's ids, and that a new bot gets its movement speed
 * attribute. The game bootstrap runs first so that the vanilla registries the mod registers into
 * are set up before onInitialize adds to them.
 */
package com.prilanex.storagebot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilanex.storagebot.block.StorageChestBlock;
import com.prilanex.storagebot.entity.StorageBotEntity;
import com.prilanex.storagebot.item.StorageBotItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class StorageBotTest {
    @Test
    void commonStartRegistersEveryPartUnderItsId() {
        Bootstrap.bootStrap();
        new StorageBot().onInitialize();

        Block chest = BuiltInRegistries.BLOCK.getValue(StorageBot.id("storage_chest"));
        assertInstanceOf(StorageChestBlock.class, chest);
        assertInstanceOf(StorageBotItem.class, BuiltInRegistries.ITEM.getValue(StorageBot.id("storage_bot")));
        assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.getValue(StorageBot.id("storage_chest")));
        // isValid passes only if the registered block entity type accepts the Storage Chest's
        // default state, which shows the type was bound to this block.
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(StorageBot.id("storage_chest")).isValid(chest.defaultBlockState()));

        // Creating the bot fails unless its default attributes were registered.
        StorageBotEntity bot = (StorageBotEntity) BuiltInRegistries.ENTITY_TYPE.getValue(StorageBot.id("storage_bot"))
                .create(new ServerLevel(), EntitySpawnReason.LOAD);
        // 0.35 is the movement speed the test expects the bot's registered default attributes to
        // give.
        assertEquals(0.35D, bot.getAttributeValue(Attributes.MOVEMENT_SPEED));
    }
}
