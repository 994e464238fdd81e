package com.lanvaria.qushixi;

/**
 * Class containing the app's custom permissions.
 */
public final class Manifest {
    /**
     * Class containing permissions.
     */
    public static final class permission {
        /**
         * Permission used by the push service notifications.
         */
        public static final String JPUSH_MESSAGE = "com.lanvaria.qushixi.permission.JPUSH_MESSAGE";
    }
}
