/*
 * Holds a post's full detail view as public fields with no accessors or checks. Unlike
 * DynamicBean, its counters and its praise and stamp flags are ints, so unset ones read as 0 while
 * unset strings read as null.
 */
package com.university.link.app.bean;

import com.university.link.app.acty.debate.bean.DebateDetailBean;

import java.util.ArrayList;

public class DynamicDetailBean {

    public String dynamic_id;
    public String user_avatar;
    public String comment_num;
    public String category_name;
    public String dynamic_type;
    public String campus_name;
    public String user_id;
    public String campus_id;
    public int praise_num;
    public String dynamic_video;
    public String dynamic_content;
    public String user_name;
    public String dynamic_title;
    public String publish_time;
    public int view_num;
    public ArrayList<String> dynamic_imgs;
    public DebateDetailBean.CommentListBean comment_list;
    public int is_praise;
    public int is_stamp;
    public int stamp_num;
    public String share_url;
    public String video_cover;
    public int share_num;

}
