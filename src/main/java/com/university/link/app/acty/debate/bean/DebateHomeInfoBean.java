/*
 * Models the debate home screen data: a header record for the current debate, with its roles, and
 * a paged list of debate entries. The header and entries keep every value, counts included, as
 * strings behind getters and setters, while the paging wrapper and role pairs use public fields.
 * Only the entry type implements Parcelable, so single entries can be placed in an Intent or
 * Bundle and rebuilt through its CREATOR; the outer class and the header are not parcelable.
 */
package com.university.link.app.acty.debate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DebateHomeInfoBean {

    public DebateInfo debate_info;
    public DebateListBean debate_list;

    /**
     * Header record for one debate; comment_num, topic_num, status and is_signup are strings, so
     * callers must parse them before doing arithmetic or numeric comparisons.
     */
    public static class DebateInfo {

        private String debate_id;
        private String title;
        private String comment_num;
        private String topic_num;
        private String note;
        private String status;
        private String is_signup;
        private String status_name;
        /**
         * Stays null until set or filled from incoming data, so readers of getDebate_role should
         * check for null before iterating.
         */
        private List<DebateRole> debate_role;

        public List<DebateRole> getDebate_role() {
            return debate_role;
        }

        public void setDebate_role(List<DebateRole> debate_role) {
            this.debate_role = debate_role;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopic_num() {
            return topic_num;
        }

        public void setTopic_num(String topic_num) {
            this.topic_num = topic_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getDebate_id() {
            return debate_id;
        }

        public void setDebate_id(String debate_id) {
            this.debate_id = debate_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getIs_signup() {
            return is_signup;
        }

        public void setIs_signup(String is_signup) {
            this.is_signup = is_signup;
        }
    }

    /**
     * Pairs a role name with that role's stated point, both plain strings with no validation.
     */
    public static class DebateRole {

        public String debate_role;
        public String debate_point;
    }

    /**
     * Paging wrapper around the entry list; nothing here checks that the list size agrees with
     * count or perpage.
     */
    public static class DebateListBean {
        public int count;
        public int page;
        public int perpage;
        public List<DebateListItemBean> list;
    }

    /**
     * One debate entry that can cross Activity or Fragment boundaries through a Parcel; its only
     * declared constructor takes a Parcel.
     */
    public static class DebateListItemBean implements Parcelable {

        private String debate_id;
        private String debate_periods;
        private String debate_title;
        private String debate_positive;
        private String debate_negative;
        private String status;
        private String status_name;
        private String signup_num;
        private String party_num;

        /**
         * Reads the nine strings in exactly the order writeToParcel writes them; a Parcel has no
         * field names, so reordering, adding or removing a field on one side alone shifts every
         * later value into the wrong field.
         */
        protected DebateListItemBean(Parcel in) {
            debate_id = in.readString();
            debate_periods = in.readString();
            debate_title = in.readString();
            debate_positive = in.readString();
            debate_negative = in.readString();
            status = in.readString();
            status_name = in.readString();
            signup_num = in.readString();
            party_num = in.readString();
        }

        /**
         * Null strings are written too, and readString gives null back, so unset fields survive
         * the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(debate_id);
            dest.writeString(debate_periods);
            dest.writeString(debate_title);
            dest.writeString(debate_positive);
            dest.writeString(debate_negative);
            dest.writeString(status);
            dest.writeString(status_name);
            dest.writeString(signup_num);
            dest.writeString(party_num);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR field by name when unparcelling; newArray only
         * allocates an array of the given size with null slots.
         */
        public static final Creator<DebateListItemBean> CREATOR = new Creator<DebateListItemBean>() {
            @Override
            public DebateListItemBean createFromParcel(Parcel in) {
                return new DebateListItemBean(in);
            }

            @Override
            public DebateListItemBean[] newArray(int size) {
                return new DebateListItemBean[size];
            }
        };

        public String getDebate_id() {
            return debate_id;
        }

        public void setDebate_id(String debate_id) {
            this.debate_id = debate_id;
        }

        public String getDebate_periods() {
            return debate_periods;
        }

        public void setDebate_periods(String debate_periods) {
            this.debate_periods = debate_periods;
        }

        public String getDebate_title() {
            return debate_title;
        }

        public void setDebate_title(String debate_title) {
            this.debate_title = debate_title;
        }

        public String getDebate_positive() {
            return debate_positive;
        }

        public void setDebate_positive(String debate_positive) {
            this.debate_positive = debate_positive;
        }

        public String getDebate_negative() {
            return debate_negative;
        }

        public void setDebate_negative(String debate_negative) {
            this.debate_negative = debate_negative;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getSignup_num() {
            return signup_num;
        }

        public void setSignup_num(String signup_num) {
            this.signup_num = signup_num;
        }

        public String getParty_num() {
            return party_num;
        }

        public void setParty_num(String party_num) {
            this.party_num = party_num;
        }
    }
}
