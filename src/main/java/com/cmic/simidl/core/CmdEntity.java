/*
 * Holds the fields of a smart card command as hex strings and converts them both ways. Chained
 * setters fill the fields. toCmdString checks the fields and joins the header, then an Lc length
 * byte plus the data when data is present, then le when it is present. from parses such a string
 * back into header, optional data and trailing le.
 */
package com.cmic.simidl.core;

import com.cmic.simidl.kit.Utils;

public final class CmdEntity {
    /**
     * Despite the names, these are end offsets in hex characters: cla 0..2, ins 2..4, param1 4..6
     * and param2 6..8.
     */
    private static final int CLA_INDEX = 2;
    private static final int INS_INDEX = CLA_INDEX + 2;
    private static final int PARAM_1_INDEX = INS_INDEX + 2;
    private static final int PARAM_2_INDEX = PARAM_1_INDEX + 2;
    String cla;
    String ins;
    String param1;
    String param2;
    String data;
    String le;


    public CmdEntity cla(String cla) {
        this.cla = cla;
        return this;
    }

    public CmdEntity ins(String ins) {
        this.ins = ins;
        return this;
    }

    public CmdEntity param1(String param1) {
        this.param1 = param1;
        return this;
    }

    public CmdEntity param2(String param2) {
        this.param2 = param2;
        return this;
    }

    public CmdEntity le(String le) {
        this.le = le;
        return this;
    }

    public CmdEntity data(String data) {
        this.data = data;
        return this;
    }

    public String getCla() {
        return cla;
    }

    public String getIns() {
        return ins;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getLe() {
        return le;
    }

    public String getData() {
        return data;
    }

    public String toCmdString() {
        if (!Utils.checkByte(cla)) {
            throw new IllegalArgumentException("invalid param: cla");
        }
        if (!Utils.checkByte(ins)) {
            throw new IllegalArgumentException("invalid param: ins");
        }
        if (!Utils.checkByte(param1)) {
            throw new IllegalArgumentException("invalid param: param1");
        }
        if (!Utils.checkByte(param2)) {
            throw new IllegalArgumentException("invalid param: param2");
        }

        StringBuilder builder = new StringBuilder();

        builder.append(Utils.getFullHexString(cla));
        builder.append(Utils.getFullHexString(ins));
        builder.append(Utils.getFullHexString(param1));
        builder.append(Utils.getFullHexString(param2));

        //有数据
        if (!Utils.isEmpty(data)) {
            if (!Utils.checkBytes(data)) {
                throw new IllegalArgumentException("invalid param: data");
            }
            String fullData = Utils.getFullHexString(data);

            // Lc is the data byte count masked to 0..255, so 300 data bytes give 0x2C.
            builder.append(Utils.toHexString(fullData.length() / 2 & 0xFF, 2));
            builder.append(fullData);
        }

        //有le
        if (!Utils.isEmpty(le)) {
            // When le is empty no trailing byte is written, but a value such as 00 is still
            // written.
            if (!Utils.checkByte(le)) {
                throw new IllegalArgumentException("invalid param: le");
            }
            builder.append(Utils.getFullHexString(le));
        }

        return builder.toString();
    }

    public static CmdEntity from(String path) {
        CmdEntity entity = new CmdEntity();
        // The path must be an even-length hex string of at least 8 characters, which is the four
        // header bytes.
        if (Utils.isEmpty(path) || path.length() < PARAM_2_INDEX
                || path.length() % 2 != 0 || !Utils.checkBytes(path)) {
            throw new IllegalArgumentException("invalid param: path");
        }


        entity.cla = path.substring(0, CLA_INDEX);
        entity.ins = path.substring(CLA_INDEX, INS_INDEX);
        entity.param1 = path.substring(INS_INDEX, PARAM_1_INDEX);
        entity.param2 = path.substring(PARAM_1_INDEX, PARAM_2_INDEX);
        // A single byte after the header is read as le, never as Lc, so a 10-character path
        // carries no data.
        if (path.length() == PARAM_2_INDEX + 2) {
            entity.le = path.substring(PARAM_2_INDEX);
        } else if (path.length() > PARAM_2_INDEX) {
            // Otherwise that byte is Lc. For 1122334402AABB00, Lc 02 gives dataIndexEnd 8+2+4=14,
            // data AABB and le 00.
            int dataIndexEnd = PARAM_2_INDEX + 2 + 2 * Integer.parseInt(path.substring(PARAM_2_INDEX, PARAM_2_INDEX + 2), 16);
            if (path.length() < dataIndexEnd) {
                throw new IllegalArgumentException("invalid param: path data");
            }
            entity.data = path.substring(PARAM_2_INDEX + 2, dataIndexEnd);

            // Everything after the data becomes le with no length check here. toCmdString later
            // requires it to pass checkByte.
            if (path.length() > dataIndexEnd) {
                entity.le = path.substring(dataIndexEnd);
            }
        }

        return entity;
    }
}
