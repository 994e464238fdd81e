/*
 * Declares one callback that hands an ImageView to the listener.
 */
package com.lanvaria.qushixi.listener;

import android.widget.ImageView;

public interface FragmentInitFinishListener {
    void OnFragmentInitFinish(ImageView imageview);
}
