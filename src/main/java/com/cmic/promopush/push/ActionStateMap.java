/*
 * Holds a static lookup table sized from AuthTypeMapper.values(4), whose slot 0 is set to 1;
 * ConnectActionListener.onSuccess switches on it.
 */
package com.cmic.promopush.push;

import app.camera.AuthTypeMapper;

public abstract class ActionStateMap {
    // 将任务状态映射到数字
    public static final int[] stateMap;
    static {
        stateMap = new int[AuthTypeMapper.values(4).length];

        try {
            // Slot 0 gets 1, the only case ConnectActionListener.onSuccess handles; other slots
            // stay 0.
            stateMap[0] = 1;
        }
        catch (NoSuchFieldError e) {
        }
    }
}
