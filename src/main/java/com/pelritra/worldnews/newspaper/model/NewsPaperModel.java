/*
 * Holds one newspaper or magazine entry and carries it through a Parcel. writeToParcel writes id,
 * name, url, logoUrl and logoRes in that order. The Parcel constructor reads them back in the same
 * order into the five-argument constructor. CREATOR is the hook Android uses to rebuild the
 * object.
 */
package com.pelritra.worldnews.newspaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One newspaper or magazine of a list. Parcelable, so that ReadActivity gets it back whole out of
 * its Intent.
 */
public class NewsPaperModel implements Parcelable {

    private String id;
    private String name;
    private String url;
    private String logoUrl;
    private int logoRes;

    public NewsPaperModel(String id, String name, String url, String logoUrl, int logoRes) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.logoUrl = logoUrl;
        this.logoRes = logoRes;
    }

    /**
     * Leaves logoUrl null. writeString and readString carry that null through the parcel
     * unchanged.
     */
    public NewsPaperModel(String id, String name, String url, int logoRes) {
        this(id, name, url, null, logoRes);
    }

    /**
     * Java evaluates arguments left to right, so each read consumes the field writeToParcel wrote
     * in that position. Reordering either side shifts every field.
     */
    protected NewsPaperModel(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getLogoRes() {
        return logoRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(logoUrl);
        dest.writeInt(logoRes);
    }

    public static final Creator<NewsPaperModel> CREATOR = new Creator<NewsPaperModel>() {
        @Override
        public NewsPaperModel createFromParcel(Parcel in) {
            return new NewsPaperModel(in);
        }

        @Override
        public NewsPaperModel[] newArray(int size) {
            return new NewsPaperModel[size];
        }
    };
}
