package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.1.x PieDataSet: 饼状图的一组数值。
 */
public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Both setters are empty here, so the values are ignored; MPAndroidChart uses them for the gap
     * between slices and the offset of a selected slice.
     */
    public void setSliceSpace(float degrees) {
    }

    public void setSelectionShift(float shift) {
    }
}
