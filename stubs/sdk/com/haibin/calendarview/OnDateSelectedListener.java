package com.haibin.calendarview;

/**
 * Stand-in for haibin CalendarView 1.0.x OnDateSelectedListener: 选中日期（月份从 1 开始）。
 */
public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day, String lunar, String scheme);
}
