package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's item kinds, written from the items in this package: the
 * kinds they name, with their map type codes from the dex format.
 */
public enum DexItemType {
    TYPE_CLASS_DEF_ITEM(0x0006, "class_def_item"),
    TYPE_CALL_SITE_ID_ITEM(0x0007, "call_site_id_item"),
    TYPE_TYPE_LIST(0x1001, "type_list"),
    TYPE_ENCODED_ARRAY_ITEM(0x2005, "encoded_array_item");

    public final int mapValue;
    public final String typeName;

    DexItemType(int mapValue, String typeName) {
        this.mapValue = mapValue;
        this.typeName = typeName;
    }
}
