/*
 * Groups campuses by region: a region id and name plus that region's campus list. Each campus is
 * the nested CampusBean, a bare subclass of the model package's CampusBean.
 */
package com.university.link.app.bean;

import java.util.List;

public class SchoolBean {
    private String region_id;
    private String region_name;
    /**
     * The element type is the nested class, not the model one, and generics are invariant, so a
     * List of model CampusBean cannot be assigned here directly.
     */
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

    /** A campus of the region (app.model.CampusBean). */
    public static class CampusBean extends com.university.link.app.model.CampusBean {
    }
}
