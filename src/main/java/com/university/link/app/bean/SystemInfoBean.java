/*
 * Holds a single public text value, exchange_rule, with no accessors.
 */
package com.university.link.app.bean;

public class SystemInfoBean {
    public String exchange_rule;
}
