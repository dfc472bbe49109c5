// Plain stand-in for DataFixerUpper's Codec: decodes a value from gson JSON (JSON is the only format here; no encoding).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

@FunctionalInterface
public interface Codec<A> {
    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean);
    Codec<Integer> INT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsInt);
    Codec<Float> FLOAT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat);
    Codec<String> STRING = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString);

    /** Stand-in entry point: decodes the value from a JSON element. */
    DataResult<A> decode(JsonElement input);

    private static <A> Codec<A> primitive(String kind, Predicate<JsonPrimitive> accepts, Function<JsonPrimitive, A> read) {
        return input -> input instanceof JsonPrimitive primitive && accepts.test(primitive)
                ? DataResult.success(read.apply(primitive))
                : DataResult.error(() -> "Not a " + kind + ": " + input);
    }

    static <E> Codec<List<E>> list(Codec<E> elementCodec) {
        return input -> {
            if (!(input instanceof JsonArray array)) {
                return DataResult.error(() -> "Not a list: " + input);
            }
            List<E> elements = new ArrayList<>();
            for (JsonElement element : array) {
                DataResult<E> decoded = elementCodec.decode(element);
                if (decoded.isError()) {
                    return decoded.map(e -> null); // carries the error over
                }
                elements.add(decoded.getOrThrow());
            }
            return DataResult.success(List.copyOf(elements));
        };
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    /** The reverse mapping `from` is only needed for encoding, which the stand-in does not do. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return input -> decode(input).map(to);
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                return input.has(name) ? Codec.this.decode(input.get(name)) : DataResult.error(() -> "No key " + name + " in " + input);
            }
        };
    }

    /** A missing field gives the default; a present but malformed one is an error. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                return input.has(name) ? Codec.this.decode(input.get(name)) : DataResult.success(defaultValue);
            }
        };
    }
}
