// Stand-in for Minecraft's Registry: values by identifier and identifiers by value.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        // A repeated id replaces the value here; the game throws on duplicates.
        registry.byId.put(key.identifier(), value);
        registry.keys.put(value, key.identifier());
        return value;
    }

    @Nullable
    public T getValue(Identifier id) {
        return byId.get(id);
    }

    @Nullable
    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
