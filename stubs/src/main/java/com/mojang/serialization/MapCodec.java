// Plain stand-in for DataFixerUpper's MapCodec: decodes a value from named fields of a gson JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Stand-in entry point: decodes the value from the fields of a JSON object. */
    public abstract DataResult<A> decode(JsonObject input);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** The same decoding for a JSON element, which must be an object. */
    public Codec<A> codec() {
        return input -> input instanceof JsonObject object ? decode(object) : DataResult.error(() -> "Not an object: " + input);
    }
}
