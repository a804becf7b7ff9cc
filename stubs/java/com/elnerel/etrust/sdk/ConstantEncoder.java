package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's constant encoder, written from EncodedArrayItem: writes an
 * array of constants in the dex format's encoded_array form (a ULEB128 count, then per value a
 * header byte holding the value type and the byte count less one, then the bytes, little-endian),
 * numbering strings, types and members through the file's table.
 */
public final class ConstantEncoder {
    private final DexFile file;
    private final AnnotatedOutput out;

    public ConstantEncoder(DexFile file, AnnotatedOutput out) {
        this.file = file;
        this.out = out;
    }

    /** Interns in file's table what the array's constants name. */
    public static void addContents(DexFile file, ConstantArray array) {
        for (CstType cst : array.values) {
            if (cst instanceof ConstantArray) {
                addContents(file, (ConstantArray) cst);
            } else if (cst instanceof ClassTypeRef) {
                file.stringTable.intern(((ClassTypeRef) cst).type);
            } else if (cst instanceof Utf8Constant || cst instanceof MemberReference) {
                file.stringTable.intern(cst);
            }
        }
    }

    public void writeArray(ConstantArray array, boolean annotate) {
        int size = array.values.length;
        if (annotate) {
            out.annotate(VarIntUtils.varIntSize(size), "  size: " + Integer.toHexString(size));
        }
        writeUleb128(size);
        for (int i = 0; i < size; i++) {
            CstType cst = array.values[i];
            if (annotate) {
                out.annotate(0, "  [" + Integer.toHexString(i) + "] " + cst.getTypeName() + " " + cst.describe());
            }
            writeValue(cst, annotate);
        }
    }

    private void writeValue(CstType cst, boolean annotate) {
        if (cst instanceof NullConstant) {
            out.writeByte(0x1e);
        } else if (cst instanceof BooleanValue) {
            out.writeByte(0x1f | (((BooleanValue) cst).getIntValue() << 5));
        } else if (cst instanceof ByteConstant) {
            out.writeByte(0x00);
            out.writeByte(((ByteConstant) cst).getIntValue());
        } else if (cst instanceof ShortConstant) {
            writeSigned(0x02, ((ShortConstant) cst).getLongValue());
        } else if (cst instanceof CharValue) {
            writeUnsigned(0x03, ((CharValue) cst).getLongValue());
        } else if (cst instanceof IntConstant) {
            writeSigned(0x04, ((IntConstant) cst).getLongValue());
        } else if (cst instanceof LongConstant) {
            writeSigned(0x06, ((LongConstant) cst).getLongValue());
        } else if (cst instanceof FloatConstant) {
            writeRightZeroExtended(0x10, ((FloatConstant) cst).getLongValue() << 32);
        } else if (cst instanceof DoubleConstant) {
            writeRightZeroExtended(0x11, ((DoubleConstant) cst).getLongValue());
        } else if (cst instanceof Utf8Constant) {
            writeUnsigned(0x17, file.stringTable.indexOf(cst));
        } else if (cst instanceof ClassTypeRef) {
            writeUnsigned(0x18, file.stringTable.indexOf(((ClassTypeRef) cst).type));
        } else if (cst instanceof FieldRef) {
            writeUnsigned(0x19, file.stringTable.indexOf(cst));
        } else if (cst instanceof MethodHookBase) {
            writeUnsigned(0x1a, file.stringTable.indexOf(cst));
        } else if (cst instanceof ConstantArray) {
            out.writeByte(0x1c);
            writeArray((ConstantArray) cst, annotate);
        } else {
            throw new UnsupportedOperationException("cannot encode " + cst);
        }
    }

    private void writeSigned(int type, long value) {
        int size = 1;
        while (size < 8 && (value << (64 - 8 * size)) >> (64 - 8 * size) != value) {
            size++;
        }
        writeBytes(type, value, size);
    }

    private void writeUnsigned(int type, long value) {
        int size = 1;
        while (size < 8 && (value >>> (8 * size)) != 0) {
            size++;
        }
        writeBytes(type, value, size);
    }

    /** Writes the high bytes only, leaving out low zero bytes. */
    private void writeRightZeroExtended(int type, long value) {
        int size = 8;
        while (size > 1 && (value & 0xff) == 0) {
            value >>>= 8;
            size--;
        }
        writeBytes(type, value, size);
    }

    private void writeBytes(int type, long value, int size) {
        out.writeByte(type | ((size - 1) << 5));
        for (int i = 0; i < size; i++) {
            out.writeByte((int) (value >> (8 * i)));
        }
    }

    private void writeUleb128(int value) {
        while ((value & ~0x7f) != 0) {
            out.writeByte((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }
}
