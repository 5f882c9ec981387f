/*
 * Plain serializable holder for an attachment's id, title, content, time and view count, all kept
 * as strings with no parsing or checks in the getters and setters. TopicBean nests it, and being
 * Serializable lets a TopicBean that contains one be serialized as a whole.
 */
package com.university.link.app.model;

import java.io.Serializable;

public class AttachInfoBean implements Serializable {

    private String attach_id;
    private String attach_title;
    private String attach_content;
    private String attach_time;
    private String view_num;

    public String getAttach_time() {
        return attach_time;
    }

    public void setAttach_time(String attach_time) {
        this.attach_time = attach_time;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getAttach_title() {
        return attach_title;
    }

    public void setAttach_title(String attach_title) {
        this.attach_title = attach_title;
    }

    public String getAttach_content() {
        return attach_content;
    }

    public void setAttach_content(String attach_content) {
        this.attach_content = attach_content;
    }
}
