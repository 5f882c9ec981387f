/*
 * Carries one post's text, media, counters and viewer flags together with a nested comment, as
 * private fields behind getter and setter pairs. Every counter and flag, such as praise_num or
 * is_praise, is a string, so an unset value reads as null rather than zero. A comment can be held
 * two ways at once: as the loose comment_id and comment_content strings and as the comment_info
 * object. Nothing keeps those two in step.
 */
package com.university.link.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so a non-null comment_info can only be written if CommentBean is serializable as
 * well; otherwise writing this object throws NotSerializableException.
 */
public class DynamicBean implements Serializable {
    private String dynamic_content;//文本类容
    private String dynamic_id;
    private String dynamic_title;
    private String dynamic_type;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through the
     * getter, and a null list stays null.
     */
    private List<String> dynamic_imgs;
    /**
     * The video address and its cover image are separate fields; setting one does not fill the
     * other.
     */
    private String dynamic_video;
    private String video_cover;
    private String comment_id;
    private String comment_content;
    private String comment_num;
    private String praise_num;
    private String stamp_num;
    private String category_name;
    private String publish_time;
    /**
     * Viewer flags are strings with no fixed values enforced here, so comparisons against them
     * need to handle null.
     */
    private String is_praise;
    private String is_stamp;
    /**
     * Public as well as having accessors, so it can be read or replaced directly without going
     * through setComment_info.
     */
    public CommentBean comment_info;

    public String getDynamic_content() {
        return dynamic_content;
    }

    public void setDynamic_content(String dynamic_content) {
        this.dynamic_content = dynamic_content;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public CommentBean getComment_info() {
        return comment_info;
    }

    public void setComment_info(CommentBean comment_info) {
        this.comment_info = comment_info;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getDynamic_title() {
        return dynamic_title;
    }

    public void setDynamic_title(String dynamic_title) {
        this.dynamic_title = dynamic_title;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public List<String> getDynamic_imgs() {
        return dynamic_imgs;
    }

    public void setDynamic_imgs(List<String> dynamic_imgs) {
        this.dynamic_imgs = dynamic_imgs;
    }

    public String getDynamic_video() {
        return dynamic_video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setDynamic_video(String dynamic_video) {
        this.dynamic_video = dynamic_video;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getStamp_num() {
        return stamp_num;
    }

    public void setStamp_num(String stamp_num) {
        this.stamp_num = stamp_num;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_stamp() {
        return is_stamp;
    }

    public void setIs_stamp(String is_stamp) {
        this.is_stamp = is_stamp;
    }
}
