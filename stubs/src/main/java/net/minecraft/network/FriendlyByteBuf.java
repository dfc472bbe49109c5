// Plain stand-in for Minecraft 1.21.1's FriendlyByteBuf: Minecraft's packet encodings over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Wraps a netty buffer instead of extending ByteBuf as Minecraft's class does, so other netty
 * calls go through unwrap here.
 */
public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** The wrapped netty buffer. */
    public ByteBuf unwrap() {
        return source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public int readerIndex() {
        return source.readerIndex();
    }

    public int writerIndex() {
        return source.writerIndex();
    }

    /** Seven bits per byte, low bits first; the high bit marks that another byte follows. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> enumClass) {
        return enumClass.getEnumConstants()[readVarInt()];
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public FriendlyByteBuf writeFloat(float value) {
        source.writeFloat(value);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    /** UTF-8 bytes behind a var-int byte count; at most 32767 characters. */
    public FriendlyByteBuf writeUtf(String value) {
        if (value.length() > MAX_STRING_LENGTH) {
            // Throws IllegalArgumentException where Minecraft throws netty's EncoderException.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > MAX_STRING_LENGTH * 3 || length > source.readableBytes()) {
            // Bad lengths give IllegalStateException here, where Minecraft throws netty's
            // DecoderException.
            throw new IllegalStateException("Bad string length " + length + " with " + source.readableBytes() + " bytes readable");
        }
        String value = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("String too long (" + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        return value;
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        return writeUtf(id.toString());
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(readUtf());
    }

    /** The tag's type byte then its payload (no root name); null is written as an end tag. */
    public FriendlyByteBuf writeNbt(@Nullable Tag tag) {
        try {
            DataOutput out = new ByteBufOutputStream(source);
            out.writeByte(tag == null ? Tag.TAG_END : tag.getId());
            if (tag != null) {
                writePayload(tag, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to write NBT", e);
        }
        return this;
    }

    /** Null when an end tag was written; a non-compound root is an error. */
    @Nullable
    public CompoundTag readNbt() {
        // Reads with no byte or depth limit, unlike Minecraft, which caps a network tag at 2 MiB
        // and nests at most 512 levels.
        try {
            DataInput in = new ByteBufInputStream(source);
            byte type = in.readByte();
            if (type == Tag.TAG_END) {
                return null;
            }
            if (readPayload(type, in) instanceof CompoundTag compound) {
                return compound;
            }
            // A non-compound root gives IllegalStateException here; Minecraft throws
            // DecoderException.
            throw new IllegalStateException("Not a compound tag: type " + type);
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to read NBT", e);
        }
    }

    /**
     * Handles only byte, int, long, float, string, list and compound tags; Minecraft also writes
     * short, double and array tags.
     */
    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag compound) {
            for (String key : compound.getAllKeys()) {
                Tag value = compound.get(key);
                out.writeByte(value.getId());
                out.writeUTF(key);
                writePayload(value, out);
            }
            out.writeByte(Tag.TAG_END);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.getElementType());
            out.writeInt(list.size());
            for (Tag element : list) {
                writePayload(element, out);
            }
        } else if (tag instanceof StringTag string) {
            out.writeUTF(string.getAsString());
        } else if (tag instanceof NumericTag number) {
            switch (tag.getId()) {
                case Tag.TAG_BYTE -> out.writeByte(number.getAsByte());
                case Tag.TAG_INT -> out.writeInt(number.getAsInt());
                case Tag.TAG_LONG -> out.writeLong(number.getAsLong());
                case Tag.TAG_FLOAT -> out.writeFloat(number.getAsFloat());
                default -> throw new IllegalArgumentException("Unsupported NBT type " + tag.getId());
            }
        } else {
            throw new IllegalArgumentException("Unsupported NBT type " + tag.getId());
        }
    }

    /**
     * Reading fails on short, double and array types, which Minecraft reads.
     */
    private static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE:
                return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT:
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG:
                return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_STRING:
                return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST:
                byte elementType = in.readByte();
                int size = in.readInt();
                if (elementType == Tag.TAG_END && size > 0 || size < 0) {
                    throw new IllegalStateException("Bad NBT list of " + size + " elements of type " + elementType);
                }
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in));
                }
                return list;
            case Tag.TAG_COMPOUND:
                CompoundTag compound = new CompoundTag();
                for (byte valueType = in.readByte(); valueType != Tag.TAG_END; valueType = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, readPayload(valueType, in));
                }
                return compound;
            default:
                throw new IllegalStateException("Unsupported NBT type " + type);
        }
    }
}
