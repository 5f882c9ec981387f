/*
 * Mutable holder for a goods item's id, name, cover, source name, comment count and praise count,
 * all as strings, with accessors that only read and write the fields.
 */
package com.university.link.app.bean;

public class GoodBean {
    /**
     * The id is a string too, so it is compared with equals.
     */
    private String goods_id;
    private String goods_name;
    private String cover_url;
    private String source_name;
    /**
     * Counts are text, so any arithmetic on them needs parsing first; an unset count reads as
     * null, not zero.
     */
    private String comment_num;
    private String praise_num;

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

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }
}
