// Stand-in for Mojang's Codec (DataFixerUpper): turns a value into saved data and back.
package com.mojang.serialization;

public interface Codec<A> {
    /**
     * No DynamicOps or DataResult, unlike DataFixerUpper's Codec.
     */
    Object encode(A value);

    A decode(Object saved);
}
