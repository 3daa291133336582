package com.prilanex.storagebot.item;

import com.prilanex.storagebot.ModBlocks;
import com.prilanex.storagebot.ModEntities;
import com.prilanex.storagebot.entity.StorageBotEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Storage Bot item — right-click a block (or storage chest) to place a bot.
 */
public class StorageBotItem extends Item {
    public StorageBotItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // Client returns SUCCESS without spawning, so the hand swings while the server alone
        // creates the bot and spends the item.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.FAIL;

        Player player = context.getPlayer();
        ItemStack heldStack = context.getItemInHand();
        Direction clickedFace = context.getClickedFace();

        // If the clicked block IS a storage chest, place the bot right on top of it
        BlockPos clickedPos = context.getClickedPos();
        BlockPos spawnBlockPos;
        boolean clickedStorageChest = level.getBlockState(clickedPos).is(ModBlocks.STORAGE_CHEST);
        if (clickedStorageChest) {
            // A chest click always puts the bot on top, whichever face was hit; any other block
            // puts it against the clicked face.
            spawnBlockPos = clickedPos.above();
        } else {
            spawnBlockPos = clickedPos.relative(clickedFace);
        }

        // Create the bot
        StorageBotEntity bot = ModEntities.STORAGE_BOT.create(serverLevel, EntitySpawnReason.SPAWN_ITEM_USE);
        if (bot == null) return InteractionResult.FAIL;

        // Position the bot
        Vec3 spawnPos = Vec3.atBottomCenterOf(spawnBlockPos);
        bot.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
        // Yaw follows the user's horizontal facing, with pitch kept level.
        bot.setYRot(context.getHorizontalDirection().toYRot());
        bot.setXRot(0);

        // Collision check
        if (!serverLevel.noCollision(bot)) {
            // FAIL comes before initializePlacement, spawning and shrink, so a blocked spot leaves
            // the stack and the chest untouched.
            return InteractionResult.FAIL;
        }

        // If we clicked on a chest, pre-assign it as the first chest
        BlockPos chestPos = clickedStorageChest ? clickedPos : null;
        // Null means no first chest was pre-assigned.
        bot.initializePlacement(chestPos);

        // Spawn the bot
        serverLevel.addFreshEntity(bot);

        // Consume item (unless creative)
        if (player == null || !player.getAbilities().instabuild) {
            heldStack.shrink(1);
        }

        return InteractionResult.SUCCESS;
    }
}
