package com.university.link.app.bean;

import java.util.List;

public class SchoolBean {
    private String region_id;
    private String region_name;
    private List<CampusBean> campus_list;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public List<CampusBean> getCampus_list() {
        return campus_list;
    }

    public void setCampus_list(List<CampusBean> campus_list) {
        this.campus_list = campus_list;
    }

    public static class CampusBean {
        private String campus_id;
        private String campus_name;
        private String cover_url;
        private String post_num;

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

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getPost_num() {
            return post_num;
        }

        public void setPost_num(String post_num) {
            this.post_num = post_num;
        }
    }
}
