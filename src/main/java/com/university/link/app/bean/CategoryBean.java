/*
 * Holds one category's seven text values, each reached through a plain getter and setter pair; the
 * class holds no logic and checks nothing, so any field left unset reads back as null.
 */
package com.university.link.app.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives the stream ID from the class
 * shape, and adding, removing or retyping a field stops older serialized copies from being read
 * back.
 */
public class CategoryBean implements Serializable{
    private String category_id;
    private String category_name;
    private String cover_url;
    /**
     * Counts are kept as strings, so callers must parse them themselves; nothing here ensures they
     * hold digits.
     */
    private String post_num;
    private String notice_num;
    private String unread_num;
    private String category_tag;

    public String getCategory_tag() {
        return category_tag;
    }

    public void setCategory_tag(String category_tag) {
        this.category_tag = category_tag;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getNotice_num() {
        return notice_num;
    }

    public void setNotice_num(String notice_num) {
        this.notice_num = notice_num;
    }

    public String getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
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

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }
}
