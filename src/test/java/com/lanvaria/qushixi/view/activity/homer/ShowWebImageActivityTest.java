/*
 * Checks that the image viewer still shows its picture after the activity is recreated, as on a
 * screen rotation. The viewer takes its paths from the static ImageGlobal.imagePathList and its
 * start page from the currentIndex extra.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.globla.ImageGlobal;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ShowWebImageActivityTest extends ServerTestBase {

    private static ImageView image(ShowWebImageActivity show) {
        ViewPager pages = show.findViewById(R.id.vp_homer_image_show);
        // Null while the pager has no pages yet, as right after recreation; the second wait checks
        // for null first for that reason.
        return pages.getChildCount() == 0 ? null : pages.getChildAt(0).findViewById(R.id.iv_show_image);
    }

    @Test
    public void aTurnedScreenKeepsShowingThePicture() {
        // The list is process-wide, so it is emptied first to make index 0 this test's picture.
        ImageGlobal.imagePathList.clear();
        ImageGlobal.imagePathList.add("http://203.0.113.10/Uploads/portrait/s1.png");
        ActivityController<ShowWebImageActivity> viewer = open(ShowWebImageActivity.class, new Intent().putExtra("currentIndex", 0));
        waitFor(() -> image(viewer.get()).getDrawable() != null);

        viewer.recreate();
        waitFor(() -> image(viewer.get()) != null && image(viewer.get()).getDrawable() != null);
    }
}
