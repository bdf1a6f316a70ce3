/*
 * Carries one image path between screens by writing it into a Parcel and rebuilding it through
 * CREATOR.
 */
package com.dorrano.panwei.xunchabao.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片选择对象: one image chosen in the picker, handed between screens as a Parcelable.
 */
public class Image implements Parcelable {
    private String path;

    public Image() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, so any new field must be written and
     * read in matching order.
     */
    protected Image(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
