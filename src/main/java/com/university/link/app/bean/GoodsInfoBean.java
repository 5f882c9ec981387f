/*
 * Groups one goods item, its comment data and a list of recommended items. The outer class exposes
 * goods_info and recomm_list through accessors but leaves comment_list public. Goods keeps its
 * data in public fields, with some counters as ints and others, such as stamp_num, as strings,
 * while Recomm wraps five strings in accessors.
 */
package com.university.link.app.bean;

import com.university.link.app.acty.debate.bean.DebateDetailBean;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoBean implements Serializable {
    private Goods goods_info;
    public DebateDetailBean.CommentListBean comment_list;

    private List<Recomm> recomm_list;

    public Goods getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(Goods goods_info) {
        this.goods_info = goods_info;
    }

    public List<Recomm> getRecomm_list() {
        return recomm_list;
    }

    public void setRecomm_list(List<Recomm> recomm_list) {
        this.recomm_list = recomm_list;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * GoodsInfoBean and cannot be created without one; serializing a Goods therefore also writes
     * that outer object.
     */
    public class Goods implements Serializable {

        public String goods_id;
        public String goods_name;
        public String goods_url;
        public String content;
        public String cover_url;
        /**
         * is_stamp and stamp_num are strings while is_praise and praise_num below are ints, so the
         * two flag pairs need different null and default handling.
         */
        public String is_stamp;
        public String stamp_num;
        public String format_price;
        public String format_create_time;
        public String source_name;
        public int view_num;
        public int comment_num;
        public int praise_num;
        public int is_praise;
        public int share_num;
        public String share_url;
    }

    /**
     * Also non-static, so like Goods it needs an enclosing GoodsInfoBean instance to be created.
     */
    public class Recomm implements Serializable {
        private String goods_id;
        private String goods_name;
        private String goods_url;
        private String cover_url;
        private String format_price;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public void setGoods_url(String goods_url) {
            this.goods_url = goods_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getFormat_price() {
            return format_price;
        }

        public void setFormat_price(String format_price) {
            this.format_price = format_price;
        }
    }
}
