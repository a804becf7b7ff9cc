/*
 * Dex item wrapping a ConstantArray. Hashing and ordering go by the array. writeTo encodes it once
 * to learn its size and caches the bytes, annotate either re-encodes with annotations or writes
 * those cached bytes, and writeContents registers the array's constants with the file.
 */
package com.elnerel.etrust.sdk;

public final class EncodedArrayItem extends ItemBase {
    public final ConstantArray array;
    public byte[] encodedBytes;

    public EncodedArrayItem(ConstantArray arrayValue) {
        super(1, -1);
        this.array = arrayValue;
        // Stays null until writeTo runs; annotate writes these bytes, so writeTo must come first
        // on the non-annotating path.
        this.encodedBytes = null;
    }

    @Override
    public int hashCode() {
        return this.array.hashCode();
    }

    @Override
    public int compareTo0(ItemBase other) {
        // Casts without checking, so it only compares against other EncodedArrayItem instances.
        return this.array.compareTo(((EncodedArrayItem) other).array);
    }

    @Override
    public DexItemType getItemType() {
        return DexItemType.TYPE_ENCODED_ARRAY_ITEM;
    }

    @Override
    public void writeTo(FileRef file, int offset) {
        AnnotatedOutput out = new AnnotatedOutput(1000);
        ConstantEncoder value = new ConstantEncoder(file.dexFile, out);
        value.writeArray(this.array, false);
        this.encodedBytes = out.toByteArray();
        setWriteSize(this.encodedBytes.length);
    }

    @Override
    public void annotate(DexFile file, CodeWriter writer) {
        AnnotatedOutput out = (AnnotatedOutput) writer;
        // When annotating, the array is encoded again with annotations enabled instead of copying
        // the cached bytes.
        if (out.annotates()) {
            out.annotate(0, offsetString() + " encoded array");
            ConstantEncoder value = new ConstantEncoder(file, out);
            value.writeArray(this.array, true);
            return;
        }
        out.write(this.encodedBytes);
    }

    @Override
    public void writeContents(DexFile file) {
        // Adds the constants the array refers to, so they exist in the file before encoding looks
        // them up.
        ConstantEncoder.addContents(file, this.array);
    }
}
