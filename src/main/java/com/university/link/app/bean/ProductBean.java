/*
 * Describes one product in a list: its id, name, cover image, a coin count and a remaining count,
 * all stored as strings.
 */
package com.university.link.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or renaming a field changes the computed one, and
 * instances serialized by the old class no longer load.
 */
public class ProductBean implements Serializable {
    private String product_id;
    private String product_name;
    private String cover_url;
    /**
     * Both counts are strings, so parse them before testing, for example, whether the remaining
     * count is above zero.
     */
    private String coin_num;
    private String remain_num;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(String coin_num) {
        this.coin_num = coin_num;
    }

    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }
}
