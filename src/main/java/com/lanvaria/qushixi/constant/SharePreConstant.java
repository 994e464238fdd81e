/*
 * SharedPreferences file names and key names, kept in one place so that writers and readers of a
 * stored value use the same string.
 */
package com.lanvaria.qushixi.constant;

/**
 * 说明：SharePrefence相关常量
 */
public class SharePreConstant {

    /**
     * Two separate file names. A key written into one file is not found when read from the other.
     */
    public static final String SP_NAME = "app_information";

    public static final String SP_NAME_LAUNCH = "launch_information";

    public static final String NOTIFICATION_STATE_KEY = "notification_state";

    public static final String STUDENT_NO_KEY = "student_no";

    public static final String TEACHER_NO_KEY = "teacher_no";

    public static final String USER_NAME_KEY = "user_name";

    public static final String USER_PASSWORD_KEY = "user_password";

    public static final String PHONE_UUID_KEY = "phone_uuid";

    public static final String IS_FIRST_KEY = "is_first";

    public static final String PUNCH_POINT_KEY = "punch_point";

}
