/*
 * Runs named background loops that sleep for a fixed interval and then call a listener, stopped by
 * setting a per-name flag to false. getInstance registers the listener under a name and must be
 * called before openThread with that name, because the loop looks the listener up on every tick.
 * The three maps are static but are created only by the first getInstance call, so that call must
 * also come before closeThread or closeAllTiming.
 */
package com.lanvaria.qushixi.util;

import android.os.SystemClock;
import android.util.Log;

import com.lanvaria.qushixi.listener.OnTimeOutListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定时间隔回调方法
 */
public class TimingThreadUtil {
    private static final String TAG = "TimingThreadUtil";
    private static TimingThreadUtil instance;
    private static Map<String, Thread> threads;
    private static Map<String, Boolean> runStates;
    private static Map<String, OnTimeOutListener> onTimeOutListeners;

    private TimingThreadUtil() {
        threads = new ConcurrentHashMap<>();
        runStates = new ConcurrentHashMap<>();
        onTimeOutListeners = new ConcurrentHashMap<>();
    }

    public static TimingThreadUtil getInstance(String threadName, OnTimeOutListener onTimeOutListener) {
        // The instance is created once without synchronization and reused for every later name.
        if (instance == null) {
            instance = new TimingThreadUtil();
        }
        // Calling again with the same name replaces the listener, and a loop that is already
        // running picks it up on its next tick.
        onTimeOutListeners.put(threadName, onTimeOutListener);
        return instance;
    }

    /**
     * 打开一个定时循环回调线程
     *
     * @param threadName 线程名
     * @param sleepTime  间隔毫秒
     */
    public void openThread(final String threadName, final int sleepTime) {
        runStates.put(threadName, true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked only before each sleep, so with sleepTime 1000 and a close
                // at 300ms, timeOut still fires once at 1000ms before the loop exits.
                while (runStates.get(threadName)) {
                    SystemClock.sleep(sleepTime);
                    onTimeOutListeners.get(threadName).timeOut();
                }
            }
        });
        thread.start();
        // Opening an existing name starts a second thread that reads the same flag and replaces
        // the stored thread in the map.
        threads.put(threadName, thread);
        Log.i(TAG, "openThread: ------------------------- 开启 " + threadName + " 线程");
    }

    /**
     * 关闭指定线程
     *
     * @param threadName 线程名
     */
    public static void closeThread(String threadName) {
        // The thread is not interrupted; it exits after finishing its current sleep and callback.
        runStates.put(threadName, false);
        Log.i(TAG, "openThread: ------------------------- 关闭 " + threadName + " 线程");
    }

    /**
     * 关闭所有定时回调
     */
    public static void closeAllTiming() {
        // ConcurrentHashMap allows put while iterating its entrySet, so every registered name is
        // set to false in one pass.
        for (Map.Entry<String, Boolean> runState : runStates.entrySet()) {
            runStates.put(runState.getKey(), false);
        }
    }
}
