/*
 * Fixed target dimensions for compressing pictures and portraits, plus the cache file names for
 * the source and compressed images.
 */
package com.lanvaria.qushixi.constant;

/**
 * 说明：学生常量在Constant类
 */
public class StudentConstant {

    // 压缩图片时的目标尺寸
    public static final int TARGET_COMPRESS_WIDTH = 600;
    public static final int TARGET_COMPRESS_HEIGHT = 600;

    // 重新定义每次头像解析生成的大小
    public static final int PORTRAIT_TARGET_COMPRESS_WIDTH = 80;
    /**
     * Portrait targets are much smaller than the general 600 by 600 target.
     */
    public static final int PORTRAIT_TARGET_COMPRESS_HEIGHT = 80;

    // 存储从系统页面获取的图片的文件
    public static final String IMAGE_CACHE_PATH = "image_cache.png";
    // 存储压缩后的图片的文件
    public static final String COMPRESS_IMAGE_CACHE_PATH = "compress_image_cache.png";
}
