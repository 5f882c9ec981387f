/*
 * Holds a display type and a nested Extra; Extra is static, so it can be created without an outer
 * instance.
 */
package com.university.link.app.bean;

public class UmengMessgeBean {

    public String display_type;

    public Extra extra;

    public static class Extra{

        public int type;

        public String type_id;
        public String dynamic_type;
    }
}
