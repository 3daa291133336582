// Stand-in for Minecraft's DamageSource: what hurts an entity (no kinds of damage here).
package net.minecraft.world.damagesource;

public class DamageSource {
}
