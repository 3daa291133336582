// Stand-in for Minecraft's ValueOutput: saved entity data as named values in a map.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

public class ValueOutput {
    final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        values.put(key, codec.encode(value));
    }
}
