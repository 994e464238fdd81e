/*
 * Holds a single mutable static Integer shared process-wide.
 */
package com.lanvaria.qushixi.constant;

/**
 * 说明：记录app登入状态
 */
public class LaunchConstant {

    /**
     * Not final, and starts at 0 whenever the class loads.
     */
    public static Integer isFirstLogin = 0 ;

}
