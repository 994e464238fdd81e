/*
 * Static helpers that read the display metrics of a given Activity or Context to report the screen
 * size in pixels and to convert between dp, px and sp.
 */
package com.lanvaria.qushixi.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * 屏幕工具类
 */
public class ScreenUtil {
    private static final int CHINESE = 1;
    private static final int NUMBER_OR_CHARACTER = 2;

    /**
     * 功能描述： 获取屏幕分辨率信息
     */
    public static Map<String, Integer> getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕宽（像素，如：480px）
        int screenWidth = dm.widthPixels;
        // 屏幕高（像素，如：800px）
        int screenHeight = dm.heightPixels;

        // Width and height are stored under the keys "screenWidth" and "screenHeight", both in
        // pixels.
        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("screenWidth", screenWidth);
        params.put("screenHeight", screenHeight);
        return params;
    }

    /**
     * 根据手机的分辨率从 dp 的单位转成 px
     */
    public static int dip2px(float dipValue, Context mContext) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位转成 dp
     */
    public static int px2dip(float pxValue, Context mContext) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which truncates to
        // 3dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转换px
     *
     * @param spValue 传入的sp值
     * @param type    传入的字体 {@NUMBER_OR_CHARACTER} 数字字母 和 {@CHINESE} 中文
     * @return px值
     */
    public static float sp2px(float spValue, int type, Context mContext) {
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        float spreadsheetFontSize;// 输入表格字体大小
        switch (type) {
            case CHINESE:
                spreadsheetFontSize = spValue * fontScale;
                break;
            case NUMBER_OR_CHARACTER:
                // Digits and letters are scaled by 10/18: 18sp at scaledDensity 2 gives 36 * 10 /
                // 18 = 20px.
                spreadsheetFontSize = spValue * fontScale * 10 / 18;
                break;
            // Any unknown type is treated like CHINESE; the result is returned as a float with no
            // rounding.
            default:
                spreadsheetFontSize = spValue * fontScale;
                break;
        }
        return spreadsheetFontSize;
    }

}
