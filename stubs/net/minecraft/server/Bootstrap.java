// Stand-in for Minecraft's Bootstrap: registers the vanilla content before any mod runs.
package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    public static void bootStrap() {
        // Reading one field of each class runs its registrations.
        if (Blocks.AIR == null || Items.STONE == null) {
            throw new IllegalStateException("Vanilla content did not register");
        }
    }

    private Bootstrap() {
    }
}
