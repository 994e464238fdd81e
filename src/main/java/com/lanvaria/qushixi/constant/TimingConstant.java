/*
 * Holds the thread name and the two-minute interval, in milliseconds, used for sending pictures.
 */
package com.lanvaria.qushixi.constant;

public class TimingConstant {
    /**
     * 发送图片的线程名和间隔时间(2分钟)
     */
    public final static String SEND_PICTURE_THREAD_NAME = "SendPicture";
    public final static int SEND_PICTURE_TIME = 2 * 60 * 1000;
}
