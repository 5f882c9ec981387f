/*
 * Serializable holder for a topic category: id, name, note, cover and background image URLs,
 * follow flag, post and comment counts, plus a nested AttachInfoBean. It has only getters and
 * setters with no validation, and every scalar is a String. The nested bean is Serializable too,
 * so a whole TopicBean can be serialized.
 */
package com.university.link.app.model;

import java.io.Serializable;

public class TopicBean implements Serializable {

    private String category_id;
    private String category_name;
    private String category_note;
    private String cover_url;
    private String background_url;
    /**
     * Follow flag as text; CategoryModule.attentionTopic treats the string "1" under this key in
     * its request map as already followed and sends an unfollow.
     */
    private String is_attention;
    /**
     * Nested attachment details; this field may be absent, and it is set only through the setter.
     */
    private AttachInfoBean attach_info;
    /**
     * Counts are kept as strings, so any code that parses them must handle a null or non-numeric
     * value.
     */
    private String post_num;
    private String comment_num;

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

    public String getCategory_note() {
        return category_note;
    }

    public void setCategory_note(String category_note) {
        this.category_note = category_note;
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

    public AttachInfoBean getAttach_info() {
        return attach_info;
    }

    public void setAttach_info(AttachInfoBean attach_info) {
        this.attach_info = attach_info;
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

}
