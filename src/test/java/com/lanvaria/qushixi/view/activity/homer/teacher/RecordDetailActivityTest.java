/*
 * Checks that the teacher's record-detail screen, started with a JSON record in the
 * "recordDetailResult" extra, turns the record's image field into full image URLs in
 * ImageGlobal.imagePathList, shows both photo rows, and passes the tapped photo's index to the
 * activity it starts.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.content.Intent;
import android.view.View;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.globla.ImageGlobal;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class RecordDetailActivityTest extends TeacherTestBase {

    @Test
    public void photosFillTheRowsInOrderSkippingEmptyPaths() {
        String one = server.store().putImage(new byte[]{1}, "png");
        String two = server.store().putImage(new byte[]{2}, "png");
        String three = server.store().putImage(new byte[]{3}, "png");
        // The image field joins three stored paths with ";" and leaves one empty piece between the
        // first two (";;"), so the screen has to skip empty pieces when it splits the field.
        Intent intent = new Intent().putExtra("recordDetailResult", "{\"id\":\"7\",\"name\":\"张伟\",\"company\":\"南京云帆软件有限公司\","
                + "\"position\":\"Java开发实习生\",\"vtime\":\"2024-04-20 00:00:00\",\"type\":\"实地\",\"content\":\"工作适应良好\","
                + "\"image\":\"" + one + ";;" + two + ";" + three + "\"}");
        RecordDetailActivity a = start(RecordDetailActivity.class, intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_homer_record_detail_image_contain_0).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_homer_record_detail_image_contain_1).getVisibility());
        // Three entries, not four: the empty piece is dropped, order is kept, and each stored path
        // gets the server's base prefix.
        assertEquals(Arrays.asList("http://203.0.113.10" + one, "http://203.0.113.10" + two, "http://203.0.113.10" + three),
                ImageGlobal.imagePathList);

        // The third image view has index 2; the started intent must carry that index, and the -1
        // default shows up only when the extra is missing.
        a.findViewById(R.id.iv_homer_record_detail_image_2).performClick();
        assertEquals(2, waitForStarted(a).getIntExtra("currentIndex", -1));
    }
}
