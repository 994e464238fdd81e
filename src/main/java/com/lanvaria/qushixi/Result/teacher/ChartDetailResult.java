/*
 * Holds one chart item as three strings, classno, name and value, built whole by the constructor
 * and adjustable afterwards through setters.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：图表统计中的一项数据（value 为整数文本）
 */
public class ChartDetailResult {
    //self attribute defined by server
    private String classno;
    private String name;
    /**
     * Kept as text rather than a number; a caller turning it into a chart value must parse it, and
     * Integer.parseInt throws NumberFormatException on null or on text such as "12.5".
     */
    private String value;

    /**
     * constructor
     */
    public ChartDetailResult(String classno, String name, String value) {
        this.classno = classno;
        this.name = name;
        this.value = value;
    }

    /**
     * getter and setter
     */
    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ChartDetailResult{" +
                "classno='" + classno + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
