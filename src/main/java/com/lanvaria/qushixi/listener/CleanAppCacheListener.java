/*
 * Declares a single no-argument callback signalling that cache cleanup finished.
 */
package com.lanvaria.qushixi.listener;

/**
 * 清除app缓存完成后
 */

public interface CleanAppCacheListener {
    void cleanAppCacheFinish();
}
