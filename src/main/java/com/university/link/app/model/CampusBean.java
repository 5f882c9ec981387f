/*
 * Serializable value holder for a campus: id, name, cover image URL and post and comment counts.
 * Every field is a String, so counts arrive as text and must be parsed by whoever needs numbers;
 * there is no logic beyond plain getters and setters.
 */
package com.university.link.app.model;

import java.io.Serializable;

public class CampusBean implements Serializable{

    private String campus_id;
    private String campus_name;
    private String cover_url;
    private String post_num;
    private String comment_num;

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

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
}
