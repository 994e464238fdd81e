/*
 * A ListView that measures itself tall enough to show every row. onMeasure replaces the incoming
 * height spec with a very large AT_MOST bound, so ListView measures all rows and takes their total
 * height.
 */
package com.lanvaria.qushixi.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 功能：可嵌套在ScrollView中的ListView，高度展开以显示全部项目
 */
public class SvListView extends ListView {

    public SvListView(Context context) {
        super(context);
    }

    public SvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 给出足够大的高度上限，使所有项目都被测量并显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
