/*
 * Holds two setting values as strings and a list of Version entries; Version is a non-static inner
 * class, so serializing one also writes its enclosing SettingInfor.
 */
package com.university.link.app.bean;

import java.io.Serializable;
import java.util.List;

public class SettingInfor implements Serializable {


    public String is_hidden;
    public String is_version;
    public List<Version> version_info;

    public class Version implements Serializable{
        public String intro;
        public String version;
        public String is_update;
        public String is_force;
        public String time_interval;
        public String download_url;
    }
}
