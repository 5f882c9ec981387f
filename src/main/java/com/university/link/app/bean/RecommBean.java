/*
 * Holds one recommended post with its author, campus, counters, media and attached comments. Most
 * fields are private behind getter and setter pairs, but play_num, video_duration, is_top,
 * dynamic_imgs and comment_info are public. All of these except is_top also have accessors, so
 * either route reaches the same value. Counters are strings except view_num, an int that reads as
 * 0 when never set, whereas unset strings read as null.
 */
package com.university.link.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID; any non-null comment_info entries must
 * themselves be serializable for writing to succeed.
 */
public class RecommBean implements Serializable {
    private String dynamic_id;
    private String dynamic_title;
    private String dynamic_type;
    private String dynamic_video;
    private String video_cover;
    /**
     * Public yet also wrapped by getPlay_num and setPlay_num further down; direct writes and
     * setter writes hit the same field.
     */
    public String play_num;
    private String campus_id;
    private String campus_name;
    private String publish_time;
    private String comment_num;
    private String praise_num;
    private String stamp_num;
    /**
     * reply_time is separate from publish_time; setting one leaves the other unchanged.
     */
    private String reply_time;
    private String category_name;
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String is_praise;
    private String is_stamp;
    /**
     * The only int counter here, so it defaults to 0 while the string counters above default to
     * null.
     */
    private int view_num;
    public String video_duration;
    /**
     * Public with no getter or setter, so code that reads it must use the field directly.
     */
    public String is_top;


    /**
     * Public lists that the setters replace by reference: the caller's list becomes this object's
     * list, and later changes to it show here.
     */
    public List<String> dynamic_imgs;
    /**
     * A list of comments, unlike DynamicBean, which holds a single CommentBean under the same
     * name.
     */
    public List<CommentBean> comment_info;

    /**
     * Flag values are strings, and nothing here limits them to particular values.
     */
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

    public String getUser_id() {
        return user_id;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public List<String> getDynamic_imgs() {
        return dynamic_imgs;
    }

    public void setDynamic_imgs(List<String> dynamic_imgs) {
        this.dynamic_imgs = dynamic_imgs;
    }

    /**
     * Returns the stored list as is, which may be null.
     */
    public List<CommentBean> getComment_info() {

        return comment_info;
    }

    public void setComment_info(List<CommentBean> comment_info) {
        this.comment_info = comment_info;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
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

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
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

    public String getDynamic_video() {
        return dynamic_video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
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
}
