package com.haibin.calendarview;

/**
 * Stand-in for haibin CalendarView 1.0.x OnDateChangeListener: 日期变化和年份变化（月份从 1 开始）。
 */
public interface OnDateChangeListener {
    void onDateChange(int year, int month, int day, String lunar, String scheme);

    void onYearChange(int year);
}
