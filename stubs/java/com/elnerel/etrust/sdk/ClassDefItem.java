package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's class definition, written from ClassDefsSection, which
 * orders classes after their superclass and interfaces: a class, its access flags, its superclass
 * (null-ok) and its interfaces (null-ok).
 */
public final class ClassDefItem extends ItemBase {
    public final ClassTypeRef thisClass;
    public final int accessFlags;
    public final ClassTypeRef superclass;
    public final TypeListItem interfaces;

    public ClassDefItem(ClassTypeRef thisClass, int accessFlags, ClassTypeRef superclass,
            TypeListItem interfaces) {
        super(4, 32);
        if (thisClass == null) {
            throw new NullPointerException("thisClass == null");
        }
        this.thisClass = thisClass;
        this.accessFlags = accessFlags;
        this.superclass = superclass;
        this.interfaces = interfaces;
    }

    @Override
    public DexItemType getItemType() {
        return DexItemType.TYPE_CLASS_DEF_ITEM;
    }

    @Override
    public int compareTo0(ItemBase other) {
        return thisClass.compareTo(((ClassDefItem) other).thisClass);
    }

    @Override
    public void writeContents(DexFile file) {
        file.stringTable.intern(thisClass.type);
        if (superclass != null) {
            file.stringTable.intern(superclass.type);
        }
        if (interfaces != null) {
            interfaces.writeTo(file);
        }
    }

    /**
     * The class_def_item fields: class, flags, superclass (-1 for none), interfaces offset (0 for
     * none); the source file (-1), annotations, class data and static values (0) are not kept here.
     */
    @Override
    public void writeTo(DexFile file, CodeWriter out) {
        out.writeInt(file.stringTable.indexOf(thisClass.type));
        out.writeInt(accessFlags);
        out.writeInt(superclass == null ? -1 : file.stringTable.indexOf(superclass.type));
        out.writeInt(interfaces == null ? 0 : interfaces.offset);
        out.writeInt(-1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
    }
}
