/*
 * Plain holder of a comment's author name, text and praise count, all as strings.
 */
package com.university.link.app.bean;

import java.io.Serializable;

/**
 * Serializable, so instances can go into an Intent or Bundle as extras.
 */
public class CommentBean implements Serializable {
    private String user_name;
    private String content;
    /**
     * A count kept as text.
     */
    private String praise_num;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }
}
