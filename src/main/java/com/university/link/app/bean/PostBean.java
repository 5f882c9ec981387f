/*
 * Describes one feed entry: who acted (avatar and name), when, what the action was, the text
 * content, type fields and an optional video with its cover. Every field is a string with a plain
 * getter and setter, and nothing is checked or derived.
 */
package com.university.link.app.bean;

public class PostBean {
    private String user_avatar;
    private String user_name;
    private String action_time;
    private String action_desc;
    private String content;
    /**
     * type and type_id travel together as two strings, and nothing here links or validates them.
     */
    private String type;
    private String type_id;
    /**
     * dynamic_type, dynamic_video and video_cover are independent fields, and this class never
     * checks that a video value comes with a cover.
     */
    private String dynamic_type;
    private String dynamic_video;
    private String video_cover;
    /**
     * Unset fields stay null, so null-check any of them before displaying it.
     */
    private String action;

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public String getAction_desc() {
        return action_desc;
    }

    public void setAction_desc(String action_desc) {
        this.action_desc = action_desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public String getDynamic_video() {
        return dynamic_video;
    }

    public void setDynamic_video(String dynamic_video) {
        this.dynamic_video = dynamic_video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
