/*
 * Models a category-list response: a status code, success flag and message wrap a list of parent
 * groups, and each group holds child categories that can be passed between Android components as
 * Parcels.
 */
package com.university.link.app.acty.pushWithTopic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicListData {

    public String code;
    public boolean success;
    public String msg;
    public List<TopicParent> data;


    public static class TopicParent {
        public int type_id;
        public String type_name;
        public List<TopicChild> category_list;
    }

    public static class TopicChild implements Parcelable {
        public String category_id;
        public String category_name;
        public String cover_url;

        public TopicChild() {
        }

        /**
         * Reads the three strings in the same order that writeToParcel writes them; changing
         * either order alone would swap fields on the receiving side.
         */
        protected TopicChild(Parcel in) {
            category_id = in.readString();
            category_name = in.readString();
            cover_url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(category_id);
            dest.writeString(category_name);
            dest.writeString(cover_url);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        public static final Creator<TopicChild> CREATOR = new Creator<TopicChild>() {
            @Override
            public TopicChild createFromParcel(Parcel in) {
                return new TopicChild(in);
            }

            @Override
            public TopicChild[] newArray(int size) {
                return new TopicChild[size];
            }
        };
    }
}
