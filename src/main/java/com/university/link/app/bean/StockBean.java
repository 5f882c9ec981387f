/*
 * Holds the two parts of one response: a list of ad entries, each with an id, link and cover
 * image, and a goods wrapper whose list holds GoodBean items.
 */
package com.university.link.app.bean;

import java.util.List;

public class StockBean {
    private List<LooperSource> ad_list;
    /**
     * goods_list is an object, not an array. The items sit one level down in ListBean.list, so
     * reaching them takes getGoods_list().getList(), and either step may return null.
     */
    private ListBean goods_list;

    public List<LooperSource> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<LooperSource> ad_list) {
        this.ad_list = ad_list;
    }

    public ListBean getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ListBean goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Static nested, so entries exist without a StockBean.
     */
    public static class LooperSource {
        private String ad_id;
        private String ad_url;
        private String cover_url;

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getAd_url() {
            return ad_url;
        }

        public void setAd_url(String ad_url) {
            this.ad_url = ad_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }
    }

    public static class ListBean {
        private List<GoodBean> list;

        public List<GoodBean> getList() {
            return list;
        }

        public void setList(List<GoodBean> list) {
            this.list = list;
        }
    }
}
