/*
 * Groups four arrays of ChartDetailResult under separate names. Each getter returns the stored
 * array itself, so edits to its elements show through this object.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：首页长条图的详细结果
 */
public class ChartSpecialDetailResult {
    /**
     * All four arrays are null until their setters run. Callers must check each one before reading
     * its length or indexing into it.
     */
    private ChartDetailResult[] signin;
    private ChartDetailResult[] practice;
    private ChartDetailResult[] reportsubmit;
    private ChartDetailResult[] report;

    public ChartDetailResult[] getPractice() {
        return practice;
    }

    public void setPractice(ChartDetailResult[] practice) {
        this.practice = practice;
    }

    public ChartDetailResult[] getSignin() {
        return signin;
    }

    public void setSignin(ChartDetailResult[] signin) {
        this.signin = signin;
    }

    public ChartDetailResult[] getReportsubmit() {
        return reportsubmit;
    }

    public void setReportsubmit(ChartDetailResult[] reportsubmit) {
        this.reportsubmit = reportsubmit;
    }

    public ChartDetailResult[] getReport() {
        return report;
    }

    public void setReport(ChartDetailResult[] report) {
        this.report = report;
    }
}
