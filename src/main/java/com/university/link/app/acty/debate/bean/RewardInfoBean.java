/*
 * Holds reward totals, user_coin, a list of reward strings and a list of users, all as received
 * values.
 */
package com.university.link.app.acty.debate.bean;

import java.util.List;

public class RewardInfoBean {

    public String total_num;
    public String user_coin;
    public List<String> reward_list;
    public List<UserList> user_list;

    public class UserList {
        public String user_id;
        public String user_name;
        public String user_avatar;
    }



}
