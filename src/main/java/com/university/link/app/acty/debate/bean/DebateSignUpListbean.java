/*
 * Carries one row of a debate sign-up list as seven public strings and implements Parcelable so a
 * row can be passed in an Intent or Bundle.
 */
package com.university.link.app.acty.debate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DebateSignUpListbean implements Parcelable {
    public String debateId;
    public String debateNumber;
    public String debateTitle;
    public String debateLeft;
    public String debateRight;
    public String debateState;
    public String debateStateInfo;


    /**
     * Reads the seven strings in the order writeToParcel writes them; the two methods must change
     * together.
     */
    protected DebateSignUpListbean(Parcel in) {
        debateId = in.readString();
        debateNumber = in.readString();
        debateTitle = in.readString();
        debateLeft = in.readString();
        debateRight = in.readString();
        debateState = in.readString();
        debateStateInfo = in.readString();
    }

    /**
     * The public no-arg constructor lets callers build a row and assign the public fields
     * directly, without going through a Parcel.
     */
    public DebateSignUpListbean() {

    }

    public static final Creator<DebateSignUpListbean> CREATOR = new Creator<DebateSignUpListbean>() {
        @Override
        public DebateSignUpListbean createFromParcel(Parcel in) {
            return new DebateSignUpListbean(in);
        }

        @Override
        public DebateSignUpListbean[] newArray(int size) {
            return new DebateSignUpListbean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings and come back as null when read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(debateId);
        dest.writeString(debateNumber);
        dest.writeString(debateTitle);
        dest.writeString(debateLeft);
        dest.writeString(debateRight);
        dest.writeString(debateState);
        dest.writeString(debateStateInfo);
    }
}
