/*
 * Carries a list of notices. Each entry keeps its id, title, body, publish time, top and read
 * flags, view count and source name as plain strings with getters and setters, and the outer bean
 * only wraps the list.
 */
package com.university.link.app.bean;

import java.util.List;

public class NoticeBean {
    /**
     * Null until set, so check it before iterating.
     */
    private List<NoticeContentBean> list;

    public List<NoticeContentBean> getList() {
        return list;
    }

    public void setList(List<NoticeContentBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be built without an outer NoticeBean instance.
     */
    public static class NoticeContentBean {
        private String notice_id;
        private String notice_title;
        private String content;
        private String publish_time;
        /**
         * The pinned and read flags are strings, not booleans, so any test compares text rather
         * than reading a truth value.
         */
        private String is_top;
        private String is_read;
        /**
         * The view count is also a string: parse it before adding or comparing, because as text
         * "9" ranks above "10".
         */
        private String view_num;
        private String source_name;

        public String getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public void setNotice_title(String notice_title) {
            this.notice_title = notice_title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }
    }
}
