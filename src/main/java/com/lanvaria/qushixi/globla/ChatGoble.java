/*
 * Holds process-wide static chat state, starting as not a group with empty ids.
 */
package com.lanvaria.qushixi.globla;

public class ChatGoble {
    public static boolean isGroup = false;                  // 是否是群
    public static String currentGroupId = "";               // 当前群id
    public static String currentUserNum = "";               // 当前用户id
}
