/*
 * Holds one debate point's detail as public fields, filled as-is with no logic of its own; its
 * comments arrive as a paged list whose items may each carry a nested list of the same item type,
 * so replies form a tree of any depth.
 */
package com.university.link.app.acty.debate.bean;

import java.util.List;

public class DebateDetailBean {

    public int reward_num;
    public String point_id;
    public String point_title;
    public String format_create_time;
    public String point_content;
    public int praise_num;
    public int is_praise;
    public int is_stamp;
    public int stamp_num;
    public int share_num;
    public int view_num;
    public int comment_num;
    public String share_url;
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String campus_name;
    public CommentListBean comment_list;

    public static class CommentListBean {
        public int page;
        public int perpage;
        public int count;
        public List<CommentItemBean> list;
    }

    public static class CommentItemBean {
        public String comment_id;
        public String content;
        public String user_id;
        public String user_name;
        public String user_avatar;
        public String comment_time;
        public String reply_level;
        public int is_praise;
        public int is_stamp;
        public int praise_num;
        public int comment_num;

        /**
         * Unlike the other fields, isExpand is not in snake_case, and nothing in this class sets
         * it, so it starts false.
         */
        public boolean isExpand;
        public List<CommentItemBean> list;
    }
}
