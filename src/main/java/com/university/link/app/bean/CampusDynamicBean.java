/*
 * Mutable data holder whose getters and setters read and write the fields directly, with no
 * copying, parsing or checks; an unset field reads as null.
 */
package com.university.link.app.bean;

import java.util.List;

public class CampusDynamicBean {
    /**
     * Ids are kept as strings, so comparing them means equals, not numeric order.
     */
    private String campus_id;
    private String campus_name;
    private String campus_note;
    private String cover_url;
    private String background_url;
    /**
     * A string like the other fields; the code defines no set of allowed values.
     */
    private String is_attention;
    private String category_id;
    private String category_name;
    /**
     * Holds entries of this same type, so one instance can nest others to any depth; the getter
     * returns the stored list itself.
     */
    private List<CampusDynamicBean> category_list;

    public String getCampus_id() {
        return campus_id;
    }

    public void setCampus_id(String campus_id) {
        this.campus_id = campus_id;
    }

    public String getCampus_name() {
        return campus_name;
    }

    public void setCampus_name(String campus_name) {
        this.campus_name = campus_name;
    }

    public String getCampus_note() {
        return campus_note;
    }

    public void setCampus_note(String campus_note) {
        this.campus_note = campus_note;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<CampusDynamicBean> getCategory_list() {
        return category_list;
    }

    /**
     * Stores the reference it is given, so later changes to that list show through
     * getCategory_list.
     */
    public void setCategory_list(List<CampusDynamicBean> category_list) {
        this.category_list = category_list;
    }
}
