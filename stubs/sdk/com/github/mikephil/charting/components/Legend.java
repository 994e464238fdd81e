/*
 * Setters ignore their values; MPAndroidChart's Legend stores them.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.1.x Legend: 图例的样式设置，替身不画图例。
 */
public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART, BELOW_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setTextColor(int color) {
    }
}
