/*
 * Contract for components with two steps: init to set up and update to refresh.
 */
package com.elnerel.etrust.sdk;

public interface Lifecycle {
    /** 初始化 */
    void init();


    /**
     * 更新
     */
    void update();
}
