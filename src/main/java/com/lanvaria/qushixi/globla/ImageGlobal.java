/*
 * Keeps two static, unsynchronized lists shared across the process: decoded bitmaps and path
 * strings.
 */
package com.lanvaria.qushixi.globla;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片缓存
 */

public class ImageGlobal {
    public static List<Bitmap> imageList = new ArrayList<>();
    public static List<String> imagePathList = new ArrayList<>();
}
