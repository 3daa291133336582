// Stand-in for Minecraft's ModelPart: no geometry, since nothing draws.
package net.minecraft.client.model.geom;

public final class ModelPart {
}
