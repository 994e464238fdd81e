package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.1.x DataSet: 一组数值、标签和颜色。
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public List<Integer> getColors() {
        return colors;
    }

    /**
     * 第 index 个数值的颜色（颜色不够时循环使用）
     */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /**
     * Ignored because this stub never draws value text, unlike MPAndroidChart.
     */
    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
