package com.university.link.app.bean;

import java.util.List;

public class ChannelBean {
    private List<Custom> custom_list;
    private List<Campus> campus_list;

    public List<Custom> getCustom_list() {
        return custom_list;
    }

    public void setCustom_list(List<Custom> custom_list) {
        this.custom_list = custom_list;
    }

    public List<Campus> getCampus_list() {
        return campus_list;
    }

    public void setCampus_list(List<Campus> campus_list) {
        this.campus_list = campus_list;
    }

    public static class Custom {
        private String campus_id;
        private String campus_name;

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
    }

    public static class Campus {
        private String campus_id;
        private String campus_name;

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
    }
}
