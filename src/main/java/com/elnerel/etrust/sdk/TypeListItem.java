/*
 * Represents an ordered list of types as one item. It orders and hashes by the sequence of types
 * and interns each type in the file's string table. It writes a 4-byte count followed by a 2-byte
 * string-table index per type, with matching annotations when the output annotates.
 */
package com.elnerel.etrust.sdk;

public final class TypeListItem extends ItemBase {
    /**
     * types contained in this list
     */
    public final CatchList types;

    public TypeListItem(CatchList types) {
        // The second size argument matches the bytes writeHumanTo emits: 4 for the count plus 2
        // per type, so three types give 10.
        super(4, 4 + (((InsnList) types).size() * 2));

        this.types = types;
    }

    @Override
    public int compareTo2(ItemBase other) {
        Type thisType;
        Type otherType;

        CatchList thisLabels = types;
        // This cast means that comparing with any other item kind throws ClassCastException.
        CatchList otherLabels = ((TypeListItem) other).types;
        Catches none = Catches.EMPTY;
        int thisSize = ((InsnList) thisLabels).elements.length;
        int otherSize = ((InsnList) otherLabels).elements.length;
        // maxSize holds the shorter of the two lengths, so types are compared pairwise only over
        // the shared prefix.
        int maxSize = Math.min(thisSize, otherSize);

        for (int i = 0; i < maxSize; i++) {
            thisType = thisLabels.getType(i);
            otherType = otherLabels.getType(i);

            int result = thisType.compareTo(otherType);
            if (result != 0) {
                return result;
            }
        }

        // When the shared prefix is equal, the shorter list orders first, so [A, B] sorts before
        // [A, B, C].
        if (thisSize != otherSize) {
            return (thisSize < otherSize) ? -1 : 1;
        }
        return 0;
    }

    @Override
    public DexItemType getItemType() {
        return DexItemType.TYPE_TYPE_LIST;
    }

    @Override
    public void writeTo(DexFile file) {
        StringTable strings = file.stringTable;
        int sz = ((InsnList) types).elements.length;
        for (int i = 0; i < sz; i++) {
            // writeHumanTo later reads the index of each of these same types from this table with
            // indexOf.
            strings.intern(types.getType(i));
        }
    }

    @Override
    public void writeHumanTo(DexFile dexFile, CodeWriter out) {
        int value;
        StringTable strings;
        strings = dexFile.stringTable;
        int sz = ((InsnList) types).elements.length;

        AnnotatedOutput annotatedOutput = (AnnotatedOutput) out;

        boolean annotates = annotatedOutput.annotates();

        // Annotation widths mirror the bytes written below: 4 for the size, then 2 for each entry,
        // labelled with its hex index and the type's description.
        if (annotates) {
            annotatedOutput.annotate(0, this.offsetString() + " type_list");

            TextCodeType.appendAndAnnotate(sz, new StringBuilder().append("  size: "), annotatedOutput, 4);

            for (int i = 0; i < sz; i++) {
                Type type = this.types.getType(i);
                value = strings.indexOf(type);

                annotatedOutput.annotate(2,
                        StringBuilderFactory.newBuilder("  ").append(HexUtils.toHex(value)).append(" // ").append(type.describe()).toString());
            }
        }

        annotatedOutput.writeInt(sz);
        for (int i = 0; i < sz; i++) {
            value = strings.indexOf(this.types.getType(i));
            annotatedOutput.writeShort(value);
        }
    }

    @Override
    public int hashCode() {
        Catches catches = Catches.EMPTY;
        int hash = 0;
        for (int i = 0, sz = ((InsnList) types).elements.length; i < sz; i++) {
            Type type = types.getType(i);
            // The hash depends on order: two types with descriptor hashes h1 and h2 give h1 * 31 +
            // h2, and an empty list hashes to 0.
            hash = hash * 31 + type.descriptor.hashCode();
        }

        return hash;
    }
}
