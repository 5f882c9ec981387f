/*
 * Holds one user's data in flat string fields (identity, token, contact, names, avatar, gender,
 * birthday and age, campus, counters, flags and status) plus an optional nested DynamicUser. The
 * same class serves the logged-in user, a profile and list rows, so a given response fills only
 * some fields and the rest stay null. Both classes are Serializable, so the whole object graph can
 * be written out together.
 */
package com.university.link.app.bean;

import java.io.Serializable;

/**
 * The user as the server describes it: the logged-in user (prefs "userInfo"), a profile or a list row.
 */
public class UserInfo implements Serializable {
    /**
     * user_id and token are kept side by side, and nothing here ties the token to the id or checks
     * either one.
     */
    private String user_id;
    private String token;
    private String mobile;
    private String nickname;
    /**
     * nickname and user_name are separate fields with no fallback between them, so a display that
     * wants one when the other is null must choose itself.
     */
    private String user_name;
    /**
     * Likewise, user_avatar and avatar_url are independent, and nothing copies one into the other.
     */
    private String user_avatar;
    private String avatar_url;
    /**
     * gender holds the raw value and gender_name its display text, and neither is checked against
     * the other.
     */
    private String gender;
    private String gender_name;
    private String birthday;
    /**
     * birthday and user_age are stored separately, and the age is never derived from the birthday
     * here.
     */
    private String user_age;
    private String campus_id;
    private String campus_name;
    /**
     * The counters are strings, so parse them before comparing, because as text "100" sorts before
     * "99".
     */
    private String coin_num;
    private String friend_num;
    private String liked_num;
    private String praise_num;
    /**
     * is_mine and is_unread are strings, so a test means comparing text, not reading a boolean.
     */
    private String is_mine;
    private String is_unread;
    private String status;
    private String status_name;
    private String user_friend_id;
    /**
     * Null unless set. It is serialized together with the outer object, so a non-serializable type
     * here would make writing a UserInfo throw NotSerializableException, which is why DynamicUser
     * implements Serializable too.
     */
    private DynamicUser dynamic_user;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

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

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender_name() {
        return gender_name;
    }

    public void setGender_name(String gender_name) {
        this.gender_name = gender_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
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

    public String getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(String coin_num) {
        this.coin_num = coin_num;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public String getLiked_num() {
        return liked_num;
    }

    public void setLiked_num(String liked_num) {
        this.liked_num = liked_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(String is_mine) {
        this.is_mine = is_mine;
    }

    public String getIs_unread() {
        return is_unread;
    }

    public void setIs_unread(String is_unread) {
        this.is_unread = is_unread;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getUser_friend_id() {
        return user_friend_id;
    }

    public void setUser_friend_id(String user_friend_id) {
        this.user_friend_id = user_friend_id;
    }

    public DynamicUser getDynamic_user() {
        return dynamic_user;
    }

    public void setDynamic_user(DynamicUser dynamic_user) {
        this.dynamic_user = dynamic_user;
    }

    /**
     * A friend (friend list row) or the friend whose newest post the personal centre announces.
     */
    public static class DynamicUser implements Serializable {
        /**
         * These friend-prefixed fields hold the friend's own data and are never copied to or from
         * the outer user's fields.
         */
        private String friend_id;
        private String friend_name;
        private String friend_avatar;
        private String friend_age;
        private String gender;
        private String campus_name;
        /**
         * dynamic_id is public and has no getter or setter, so code reads and writes it directly.
         */
        public String dynamic_id;

        public String getFriend_id() {
            return friend_id;
        }

        public void setFriend_id(String friend_id) {
            this.friend_id = friend_id;
        }

        public String getFriend_name() {
            return friend_name;
        }

        public void setFriend_name(String friend_name) {
            this.friend_name = friend_name;
        }

        public String getFriend_avatar() {
            return friend_avatar;
        }

        public void setFriend_avatar(String friend_avatar) {
            this.friend_avatar = friend_avatar;
        }

        public String getFriend_age() {
            return friend_age;
        }

        public void setFriend_age(String friend_age) {
            this.friend_age = friend_age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCampus_name() {
            return campus_name;
        }

        public void setCampus_name(String campus_name) {
            this.campus_name = campus_name;
        }
    }
}
