// Stand-in for Minecraft's BlockBehaviour: only the block properties that blocks are made with.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    /** The stand-in's blocks have no strength, sound or key to keep, so the properties hold nothing. */
    public static class Properties {
        public static Properties of() {
            return new Properties();
        }

        /**
         * Copies nothing here, while Minecraft copies the block's properties.
         */
        public static Properties ofFullCopy(BlockBehaviour block) {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> key) {
            return this;
        }
    }
}
