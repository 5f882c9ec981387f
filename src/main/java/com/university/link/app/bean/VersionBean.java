/*
 * Holds one version record as private string fields with accessors, plus is_version, which is a
 * public int. Values such as is_force and is_update are strings here, so callers compare text,
 * while is_version defaults to 0 when never set.
 */
package com.university.link.app.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private String version;
    private String intro;
    private String download_url;
    /**
     * Kept as a string, so using it as a number needs a parse by the caller.
     */
    private String time_interval;
    private String is_force;
    private String is_update;
    private String code;
    /**
     * Public and also wrapped by getIs_version and setIs_version; both routes read and write the
     * same field.
     */
    public int is_version;

    public int getIs_version() {
        return is_version;
    }

    public void setIs_version(int is_version) {
        this.is_version = is_version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(String time_interval) {
        this.time_interval = time_interval;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
