/*
 * Groups two lists whose element classes add nothing to CampusBean; they differ only in type,
 * which keeps the two lists distinct at compile time.
 */
package com.university.link.app.bean;

import com.university.link.app.model.CampusBean;

import java.util.List;

public class ChannelBean {
    private List<Custom> custom_list;
    private List<Campus> campus_list;

    /**
     * Returns the stored list, or null if none was set; there is no empty default.
     */
    public List<Custom> getCustom_list() {
        return custom_list;
    }

    public void setCustom_list(List<Custom> custom_list) {
        this.custom_list = custom_list;
    }

    public List<Campus> getCampus_list() {
        return campus_list;
    }

    public void setCampus_list(List<Campus> campus_list) {
        this.campus_list = campus_list;
    }

    /** A channel the user has: a campus (app.model.CampusBean). */
    public static class Custom extends CampusBean {
    }

    /** A channel the user can add: a campus (app.model.CampusBean). */
    public static class Campus extends CampusBean {
    }
}
