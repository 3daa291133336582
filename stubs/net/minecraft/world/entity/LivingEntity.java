// Stand-in for Minecraft's LivingEntity: an entity with the default attributes of its type.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
    }

    public double getAttributeValue(Attributes attribute) {
        return attributes.getValue(attribute);
    }

    /** There is no health here: the answer is only whether the damage was taken. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return !isInvulnerableTo(level, source);
    }

    @Override
    public boolean isPushable() {
        // Always true here; Minecraft's also needs the entity alive and not climbing.
        return true;
    }
}
