/*
 * Builds an ACTION_PICK intent aimed at the shared external image collection and limited to image
 * types, for a caller to start for a result.
 */
package com.lanvaria.qushixi.util;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * 系统Activity跳转意图工具类
 */
public class SystemActivityIntentUtil {

    /**
     * 获取从系统相册选择图片的意图，返回结果的getData()为图片的Uri
     */
    public static Intent getPicturesIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // setType会清除data，所以两者一起设置
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
