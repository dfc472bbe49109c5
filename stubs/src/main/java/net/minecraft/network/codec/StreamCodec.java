// Plain stand-in for Minecraft 1.21.1's StreamCodec: a paired buffer encoder and decoder.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decoder.decode(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.encode(buffer, value);
            }
        };
    }

    static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return of((buffer, value) -> encoder.encode(value, buffer), decoder);
    }

    /** Writes nothing and decodes to the given instance; encoding any other value is an error. */
    static <B, V> StreamCodec<B, V> unit(V expectedValue) {
        return of((buffer, value) -> {
            if (!value.equals(expectedValue)) {
                throw new IllegalStateException("Can't encode '" + value + "', expected '" + expectedValue + "'");
            }
        }, buffer -> expectedValue);
    }
}
