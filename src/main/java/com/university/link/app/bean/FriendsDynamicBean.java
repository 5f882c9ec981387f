/*
 * Holder of a user name and an avatar string; the accessors only read and write the fields, and
 * unset values read as null.
 */
package com.university.link.app.bean;

public class FriendsDynamicBean {
    private String user_name;
    private String user_avatar;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }
}
