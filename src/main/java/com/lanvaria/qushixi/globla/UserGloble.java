/*
 * Keeps process-wide user state in mutable static fields: result objects, a type string, a login
 * flag, two coordinates and current department and class names.
 */
package com.lanvaria.qushixi.globla;

import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;

import java.util.WeakHashMap;

/**
 * 用户全局参数
 */
public class UserGloble {
    public static WeakHashMap<String,TeacherResult> teacherResults = new WeakHashMap<String,TeacherResult>();

    /**
     * Both results start as default-constructed objects rather than null, so they can be read
     * before any data is stored.
     */
    public static TeacherResult teacherResult = new TeacherResult();

    public static StudentResult studentResult = new StudentResult();
    /**
     * 登录类型
     */
    public static String userType = new String();

    public static boolean isLogin = false;

    public static float secondX = 0f;
    public static float secondY = 0f;

    public static boolean isReadCurrentVersion = false;
    public static String currentDepName = "";
    public static String currentClassName = "";

}
