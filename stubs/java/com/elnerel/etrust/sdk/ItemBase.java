package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's offset item, written from its callers in this package
 * (TypeListItem, EncodedArrayItem, ClassDefsSection): an item placed at an offset in the file,
 * with its alignment and its size in bytes (-1 until known).
 *
 * <p>The items here name their ordering compareTo0 or compareTo2; each name passes on to the other,
 * so whichever one an item defines answers for both.
 */
public abstract class ItemBase extends Item {
    public final int alignment;
    public int writeSize;
    /** -1 until placed */
    public int offset = -1;

    public ItemBase(int alignment, int writeSize) {
        if (alignment <= 0 || (alignment & (alignment - 1)) != 0) {
            throw new IllegalArgumentException("bogus alignment");
        }
        if (writeSize < -1) {
            throw new IllegalArgumentException("writeSize < -1");
        }
        this.alignment = alignment;
        this.writeSize = writeSize;
    }

    public int compareTo0(ItemBase other) {
        return compareTo2(other);
    }

    public int compareTo2(ItemBase other) {
        return compareTo0(other);
    }

    public void setWriteSize(int writeSize) {
        if (writeSize < 0) {
            throw new IllegalArgumentException("writeSize < 0");
        }
        if (this.writeSize >= 0) {
            throw new UnsupportedOperationException("writeSize already set");
        }
        this.writeSize = writeSize;
    }

    public void setOffset(int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("offset < 0");
        }
        if (this.offset >= 0) {
            throw new RuntimeException("already placed");
        }
        this.offset = offset;
    }

    /** The offset as "[hex]", or "[?]" before the item is placed. */
    public String offsetString() {
        return offset < 0 ? "[?]" : "[" + Integer.toHexString(offset) + "]";
    }

    /**
     * Called when the item is placed in file at offset; items whose size is known only from their
     * contents work it out here (and call setWriteSize). Nothing to do for the others.
     */
    public void writeTo(FileRef file, int offset) {
    }
}
