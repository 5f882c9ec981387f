/*
 * Holds three result lists side by side, for posts, users and campuses; Campus is a non-static
 * inner class, so each Campus needs an enclosing MainSearchBean.
 */
package com.university.link.app.bean;

import java.io.Serializable;
import java.util.List;

public class MainSearchBean implements Serializable{

    public List<DynamicBean> dynamic_list;
    public List<UserInfo> user_list;
    public List<Campus> campus_list;

    public class Campus implements Serializable {
        public String campus_id;
        public String cover_url;
        public String campus_name;
        public String post_num;
        public String comment_num;
    }
}
