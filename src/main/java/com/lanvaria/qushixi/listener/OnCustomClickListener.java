/*
 * Declares one click callback that receives the View involved.
 */
package com.lanvaria.qushixi.listener;

import android.view.View;

public interface OnCustomClickListener {
    void customClick(View v);
}
