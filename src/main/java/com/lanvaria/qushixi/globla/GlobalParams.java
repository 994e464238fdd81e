/*
 * Provides four static, string-keyed WeakHashMaps shared across the process for strings, student
 * results, teacher results and booleans.
 */
package com.lanvaria.qushixi.globla;

import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;

import java.util.WeakHashMap;

/**
 * 全局参数
 */
public class GlobalParams {

    /**
     * WeakHashMap holds keys weakly, so an entry may disappear once nothing else strongly
     * references its key; access is unsynchronized.
     */
    public static WeakHashMap<String,String> globalString = new WeakHashMap<String,String>();
    public static WeakHashMap<String,StudentResult> globalStudent = new WeakHashMap<String,StudentResult>();
    public static WeakHashMap<String,TeacherResult> globalTeacher = new WeakHashMap<String,TeacherResult>();

    public static WeakHashMap<String,Boolean> globalBoolean = new WeakHashMap<String,Boolean>();

}
