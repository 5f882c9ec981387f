/*
 * Holds one coin entry as seven independent text values with matching accessors; nothing ties
 * coin_type to coin_type_name or type to type_name, so setting one code leaves its name unchanged.
 */
package com.university.link.app.bean;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so changing the field list changes the
 * computed stream ID.
 */
public class CoinBean implements Serializable{
    private String coin_type;
    private String user_coin_id;
    private String type;
    private String type_name;
    private String coin_type_name;
    private String coin_type_desc;
    /**
     * Stored as a string, so any arithmetic needs a parse by the caller, and a null or non-numeric
     * value is not caught here.
     */
    private String coin_num;

    public String getCoin_type() {
        return coin_type;
    }

    public void setCoin_type(String coin_type) {
        this.coin_type = coin_type;
    }

    public String getUser_coin_id() {
        return user_coin_id;
    }

    public void setUser_coin_id(String user_coin_id) {
        this.user_coin_id = user_coin_id;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getCoin_type_name() {
        return coin_type_name;
    }

    public void setCoin_type_name(String coin_type_name) {
        this.coin_type_name = coin_type_name;
    }

    public String getCoin_type_desc() {
        return coin_type_desc;
    }

    public void setCoin_type_desc(String coin_type_desc) {
        this.coin_type_desc = coin_type_desc;
    }

    public String getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(String coin_num) {
        this.coin_num = coin_num;
    }
}
