package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * Stand-in for haibin CalendarView 1.0.x CalendarView: 一个 FrameLayout，里面放 Android 自己的
 * android.widget.CalendarView；在里面选一天，就先报 OnDateChangeListener.onDateChange（年份变了再报
 * onYearChange），再报 OnDateSelectedListener.onDateSelected。月份从 1 开始，农历给 ""，标记给 null。
 * Android 的 CalendarView 不报翻月，所以翻月不报。
 */
public class CalendarView extends FrameLayout implements android.widget.CalendarView.OnDateChangeListener {

    private OnDateSelectedListener onDateSelectedListener;
    private OnDateChangeListener onDateChangeListener;
    private int lastYear = Calendar.getInstance().get(Calendar.YEAR);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.widget.CalendarView calendarView = new android.widget.CalendarView(context);
        calendarView.setOnDateChangeListener(this);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        onDateChangeListener = listener;
    }

    /**
     * 里面的 Android CalendarView 选中一天时调用（month 从 0 开始）
     */
    @Override
    public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
        if (onDateChangeListener != null) {
            onDateChangeListener.onDateChange(year, month + 1, dayOfMonth, "", null);
            if (year != lastYear) {
                onDateChangeListener.onYearChange(year);
            }
        }
        lastYear = year;
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(year, month + 1, dayOfMonth, "", null);
        }
    }
}
