/*
 * Holds a version string and a content string; version stays text, so comparing versions needs
 * parsing, because "1.10" sorts before "1.9" when compared as strings.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：版本信息的结果类
 */
public class VersionDetailResult {
    private String version;
    private String content;

    /**
     * getter and setter
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "VersionDetailResult{" +
                "version='" + version + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
