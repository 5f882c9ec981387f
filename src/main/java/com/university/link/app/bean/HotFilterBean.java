/*
 * Holds one string, hot_name, through a plain getter and setter.
 */
package com.university.link.app.bean;

public class HotFilterBean {
    private String hot_name;

    public String getHot_name() {
        return hot_name;
    }

    public void setHot_name(String hot_name) {
        this.hot_name = hot_name;
    }
}
