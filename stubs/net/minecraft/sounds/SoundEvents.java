// Stand-in for Minecraft's SoundEvents: the sounds that are played or named here.
package net.minecraft.sounds;

public enum SoundEvents {
    BARREL_OPEN,
    BARREL_CLOSE,
    CHEST_OPEN,
    CHEST_CLOSE
}
