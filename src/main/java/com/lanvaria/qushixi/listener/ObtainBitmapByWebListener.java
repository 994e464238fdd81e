package com.lanvaria.qushixi.listener;

import android.graphics.Bitmap;

public interface ObtainBitmapByWebListener {
    /**
     * The student number given to BitmapUtil.obtainUserPortraitByWeb comes back with the bitmap;
     * obtainBitmapByWeb passes null.
     */
    void ObtainBitmapByWebFinish(Bitmap bitmap, String studentNo);
}
