package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.1.x Entry: 一个数值和它在 x 轴上的下标。
 */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
