// Stand-in for Minecraft's Attributes: the attributes that are set or read here, as plain constants.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes {
    MAX_HEALTH,
    MOVEMENT_SPEED,
    FOLLOW_RANGE,
    STEP_HEIGHT
}
