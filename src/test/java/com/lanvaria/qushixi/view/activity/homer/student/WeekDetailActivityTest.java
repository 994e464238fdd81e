/*
 * Checks the report detail screen with real rendering. Photos stored in the server store are
 * loaded into numbered slots, and tapping one opens the web image viewer on it. Grades show as lit
 * stars with a label and the teacher's comment. Other tests cover empty segments of the picture
 * list, the seeded data files and the rejection stamp.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ReportTestBase;
import com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real pixels, to tell the photos apart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeekDetailActivityTest extends ReportTestBase {

    @Test
    public void gradedReportShowsItsPhotosStarsAndComment() throws Exception {
        // Three distinct colours let each slot's pixels prove which stored image it holds and in
        // what order.
        String red = server.store().putImage(png(40, 30, Color.RED), "png");
        String blue = server.store().putImage(png(40, 30, Color.BLUE), "png");
        String green = server.store().putImage(png(40, 30, Color.GREEN), "png");
        // The picture names are joined by ";" in slot order, with a score of "60".
        report("2021010101", "0", "1", "第一周", red + ";" + blue + ";" + green, "60");

        // Opened from the approved tab, because the report's status is "1".
        Intent opened = openFromList(WeekActivity.class, studentIntent("week"), R.id.tv_homer_approve);
        assertEquals(WeekDetailActivity.class.getName(), opened.getComponent().getClassName());
        WeekDetailActivity detail = open(WeekDetailActivity.class, opened).get();
        assertEquals("周报详情", text(detail, R.id.tv_title));
        assertEquals("第一周", text(detail, R.id.tv_homer_week_detail_title));
        assertEquals("第一周的内容", text(detail, R.id.tv_homer_week_content));
        assertEquals("江苏省南京市玄武区中山路1号", text(detail, R.id.tv_homer_week_detail_location));
        // The salary row is hidden for weekly reports.
        assertFalse(visible(detail, R.id.ll_homer_week_detail_salary));

        // the photos come from the server, each in its slot
        ImageView[] slots = {detail.findViewById(R.id.iv_homer_week_detail_image_0), detail.findViewById(R.id.iv_homer_week_detail_image_1),
                detail.findViewById(R.id.iv_homer_week_detail_image_2)};
        waitFor(() -> slots[0].getDrawable() != null && slots[1].getDrawable() != null && slots[2].getDrawable() != null);
        assertEquals(0xff0000, shownColour(slots[0]));
        assertEquals(0x0000ff, shownColour(slots[1]));
        assertEquals(0x00ff00, shownColour(slots[2]));
        assertTrue(visible(detail, R.id.ll_homer_week_detail_image_contain_1));
        // Slot 3 stays empty, since there are only three pictures.
        assertNull(((ImageView) detail.findViewById(R.id.iv_homer_week_detail_image_3)).getDrawable());

        // graded: three stars for 60 points and the teacher's comment; no review buttons or stamp for a student
        assertEquals(3, litStars(detail));
        assertEquals("一般", text(detail, R.id.tv_homer_week_detail_score));
        assertEquals("继续努力", text(detail, R.id.tv_homer_week_detail_eval_content));
        assertTrue(visible(detail, R.id.ll_homer_week_detail_eval_contain));
        assertFalse(visible(detail, R.id.ll_detail_review));
        // Neither the review buttons nor the rejection stamp appear when a student views an
        // approved report.
        assertFalse(visible(detail, R.id.iv_detail_disagree));

        // a tap on a photo opens the full-screen viewer on it
        slots[1].performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowWebImageActivity.class.getName(), viewer.getComponent().getClassName());
        ShowWebImageActivity show = open(ShowWebImageActivity.class, viewer).get();
        assertTrue(visible(show, R.id.ll_title_container));
        ViewPager pages = show.findViewById(R.id.vp_homer_image_show);
        assertEquals(3, pages.getAdapter().getCount());
        // The viewer receives all three pictures and opens on the tapped index.
        assertEquals(1, pages.getCurrentItem());
        // The pager may lay out several pages. `currentImage` picks the one at the scroll
        // position, and the wait lasts until its download shows blue.
        waitFor(() -> {
            ImageView shown = currentImage(pages);
            return shown != null && shown.getDrawable() != null && shownColour(shown) == 0x0000ff;
        });
    }

    @Test
    public void emptySegmentsOfThePictureListTakeNoSlot() throws Exception {
        String red = server.store().putImage(png(40, 30, Color.RED), "png");
        String blue = server.store().putImage(png(40, 30, Color.BLUE), "png");
        // The leading and doubled separators give empty names. Only the two real names fill slots
        // 0 and 1, in order.
        report("2021010101", "0", "1", "第二周", ";" + red + ";;" + blue, "80");
        WeekDetailActivity detail = open(WeekDetailActivity.class, openFromList(WeekActivity.class, studentIntent("week"), R.id.tv_homer_approve)).get();
        ImageView first = detail.findViewById(R.id.iv_homer_week_detail_image_0), second = detail.findViewById(R.id.iv_homer_week_detail_image_1);
        waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
        assertEquals(0xff0000, shownColour(first));
        assertEquals(0x0000ff, shownColour(second));
    }

    /** The image of the viewer's current page. */
    private static ImageView currentImage(ViewPager pages) {
        // The current page is the child whose left edge equals the pager's horizontal scroll.
        // Children not yet measured have zero width and are skipped.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            if (child.getLeft() == pages.getScrollX() && child.getWidth() > 0) {
                return child.findViewById(R.id.iv_show_image);
            }
        }
        // Returns null while no page is laid out, so the caller keeps waiting.
        return null;
    }

    @Test
    public void theDataFilesReportsListWithTheirStudentAndOpen() {
        // Resets the store, clearing anything seeded, so the lists show only reports from the data
        // files.
        server.store().reset();
        waitForRows(open(WeekActivity.class, studentIntent("week")).get(), "张伟的周报 2024-03-11 已审核", "张伟的周报 2024-03-04 已审核");
        waitForRows(open(WeekActivity.class, studentIntent("summary")).get(), "张伟实习小结 2024-06-20 已审核");
        WeekDetailActivity pending = open(WeekDetailActivity.class, openFromList(WeekActivity.class, studentIntent("week"), R.id.tv_homer_un_reviewed)).get();
        assertEquals("第三周实习周报|编写了订单模块的单元测试。", text(pending, R.id.tv_homer_week_detail_title) + "|" + text(pending, R.id.tv_homer_week_content));
        // A pending report has no lit stars and no evaluation block.
        assertEquals(0, litStars(pending));
        assertFalse(visible(pending, R.id.ll_homer_week_detail_eval_contain));
        WeekDetailActivity month = open(WeekDetailActivity.class, openFromList(WeekActivity.class, studentIntent("month"), R.id.tv_homer_approve)).get();
        assertEquals("三月实习月报", text(month, R.id.tv_homer_week_detail_title));
        // The approved month report from the data files shows five stars.
        assertEquals(5, litStars(month));
    }

    @Test
    public void rejectedReportShowsItsStamp() {
        // A month report (type "1") that was rejected, with no pictures and no score.
        report("2021010101", "1", "-1", "四月", null, null);
        WeekDetailActivity detail = open(WeekDetailActivity.class, openFromList(WeekActivity.class, studentIntent("month"), R.id.tv_homer_reject)).get();
        assertTrue(visible(detail, R.id.iv_detail_disagree));
        assertFalse(visible(detail, R.id.iv_detail_agree));
        // With no pictures, the first row of photo slots is hidden.
        assertFalse(visible(detail, R.id.ll_homer_week_detail_image_contain_0));
        assertFalse(visible(detail, R.id.ll_homer_week_detail_eval_contain));
        assertEquals(0, litStars(detail));
        // The salary row still shows for a rejected month report, here as paid.
        assertEquals("已发放", text(detail, R.id.tv_homer_week_detail_salary));
    }
}
