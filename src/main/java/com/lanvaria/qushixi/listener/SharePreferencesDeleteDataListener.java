/*
 * Declares one no-argument callback fired after preference data deletion finishes.
 */
package com.lanvaria.qushixi.listener;

public interface SharePreferencesDeleteDataListener {
    void sharePreferencesDeleteDataFinish();
}
