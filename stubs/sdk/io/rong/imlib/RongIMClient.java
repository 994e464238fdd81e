/*
 * Declares only the UNKNOWN error code, whereas RongCloud's ErrorCode enum holds many codes.
 */
package io.rong.imlib;

/**
 * Stand-in for RongCloud IMLib 2.x RongIMClient: 只留下应用用到的回调和错误码。
 */
public class RongIMClient {

    /**
     * 错误码
     */
    public enum ErrorCode {
        UNKNOWN
    }

    /**
     * 连接回调
     */
    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * 操作回调（免打扰设置等）
     */
    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * 读取免打扰时段的回调
     */
    public static abstract class GetNotificationQuietHoursCallback {
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }
}
