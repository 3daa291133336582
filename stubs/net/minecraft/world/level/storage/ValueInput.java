// Stand-in for Minecraft's ValueInput: reads back what a ValueOutput saved.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(ValueOutput saved) {
        this.values = Map.copyOf(saved.values);
    }

    public Optional<Integer> getInt(String key) {
        // A stored value of another type throws ClassCastException here, while Minecraft converts
        // numbers or gives empty.
        return Optional.ofNullable((Integer) values.get(key));
    }

    public Optional<Long> getLong(String key) {
        return Optional.ofNullable((Long) values.get(key));
    }

    public double getDoubleOr(String key, double fallback) {
        return (Double) values.getOrDefault(key, fallback);
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return Optional.ofNullable(values.get(key)).map(codec::decode);
    }
}
