package com.lanvaria.qushixi.listener;

import android.graphics.Bitmap;

public interface ObtainBitmapByWebListener {
    /**
     * The url comes back with the bitmap so results can be matched to requests.
     */
    void ObtainBitmapByWebFinish(Bitmap bitmap, String url);
}
