package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.1.x BarEntry: 柱状图的一个数值。
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
