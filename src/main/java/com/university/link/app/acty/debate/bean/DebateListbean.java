/*
 * Describes one page of points in a debate plus the current user's standing in it. The top-level
 * class and its PointList wrapper are plain paging holders; PointInfo and Listbean implement
 * Parcelable so each can be passed between screens on its own, reading its fields back in the
 * order it wrote them.
 */
package com.university.link.app.acty.debate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DebateListbean {

    public int count;
    public int page;
    public int perpag;
    public PointInfo point_info;
    public PointList point_list;

    /**
     * Unlike the string fields in DebateHomeInfoBean, is_signup and debate_role here are ints,
     * written and read with writeInt and readInt.
     */
    public static class PointInfo implements Parcelable {
        public int is_signup;
        public int debate_role;
        public String debate_point;

        /**
         * Two ints, then one string; this order must match writeToParcel field for field, since a
         * readInt at a string's position would misread the stream.
         */
        protected PointInfo(Parcel in) {
            is_signup = in.readInt();
            debate_role = in.readInt();
            debate_point = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_signup);
            dest.writeInt(debate_role);
            dest.writeString(debate_point);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PointInfo> CREATOR = new Creator<PointInfo>() {
            @Override
            public PointInfo createFromParcel(Parcel in) {
                return new PointInfo(in);
            }

            @Override
            public PointInfo[] newArray(int size) {
                return new PointInfo[size];
            }
        };
    }

    public static class PointList {
        public int count;
        public int page;
        public int perpag;
        public List<Listbean> list;
    }

    /**
     * One point entry; the counts are ints, while the id, texts and preformatted time are strings.
     */
    public static class Listbean implements Parcelable {

        public String point_id;
        public String point_title;
        public String point_content;
        public String format_create_time;
        public int comment_num;
        public int praise_num;

        /**
         * Reads four strings, then comment_num and praise_num as ints, mirroring writeToParcel;
         * keep both sides in step when changing fields.
         */
        protected Listbean(Parcel in) {
            point_id = in.readString();
            point_title = in.readString();
            point_content = in.readString();
            format_create_time = in.readString();
            comment_num = in.readInt();
            praise_num = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(point_id);
            dest.writeString(point_title);
            dest.writeString(point_content);
            dest.writeString(format_create_time);
            dest.writeInt(comment_num);
            dest.writeInt(praise_num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Listbean> CREATOR = new Creator<Listbean>() {
            @Override
            public Listbean createFromParcel(Parcel in) {
                return new Listbean(in);
            }

            @Override
            public Listbean[] newArray(int size) {
                return new Listbean[size];
            }
        };
    }
}
