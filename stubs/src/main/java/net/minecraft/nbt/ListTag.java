// Plain stand-in for Minecraft 1.21.1's ListTag: an ordered NBT list whose elements all share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    /** Type of every element; TAG_END while the list is empty. */
    private byte type = TAG_END;

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public int getElementType() {
        return type;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        checkType(tag, list.size() == 1 && index == 0);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag, list.isEmpty());
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) {
            type = TAG_END;
        }
        return removed;
    }

    /** Takes the tag's type when the list has (or will keep) no other element; otherwise the types must match. */
    private void checkType(Tag tag, boolean onlyElement) {
        byte id = Objects.requireNonNull(tag, "Invalid null NBT value").getId();
        if (id == TAG_END) {
            throw new UnsupportedOperationException("An end tag cannot be a list element");
        }
        if (onlyElement) {
            type = id;
        } else if (id != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + id + " to list of " + type);
        }
    }

    /** The live element when it is a compound, else a new detached empty compound. */
    public CompoundTag getCompound(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public String getString(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag string ? string.getAsString() : "";
    }

    public int getInt(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof NumericTag number ? number.getAsInt() : 0;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.copy());
        }
        return copy;
    }

    @Override
    public String getAsString() {
        return toString();
    }
}
