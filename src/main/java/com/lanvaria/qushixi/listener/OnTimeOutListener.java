/*
 * Declares a single no-argument callback for a timeout event.
 */
package com.lanvaria.qushixi.listener;

public interface OnTimeOutListener {
    void timeOut();
}
