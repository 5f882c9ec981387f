/*
 * Holds a post with its author, campus, counters and comments as public fields. Counters and
 * viewer flags are ints defaulting to 0, while comment_list is a single CommentBean rather than a
 * list.
 */
package com.university.link.app.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicInfoBean implements Serializable {
    public String dynamic_id;
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String campus_id;
    public String campus_name;
    public String publish_time;
    public int view_num;
    public String dynamic_title;
    public String dynamic_type;
    public String dynamic_content;
    public List<String> dynamic_imgs;
    public String dynamic_video;
    public int praise_num;
    public int stamp_num;
    public int share_num;
    public String category_name;
    public int is_praise;
    public int is_stamp;
    public CommentBean comment_list;
}
