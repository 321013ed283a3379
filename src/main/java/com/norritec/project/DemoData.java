package com.norritec.project;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One demo project: its page (htmlFile, or htmlFileAlt for the other language), its project
 * (zipFile and the asset paths of its files, or a web address in zipFile), an optional sound and
 * whether its sources are sent only by order number.
 */
public class DemoData implements Parcelable {
    public static final Creator<DemoData> CREATOR = new Creator<DemoData>() {
        @Override
        public DemoData createFromParcel(Parcel in) {
            return new DemoData(in);
        }

        @Override
        public DemoData[] newArray(int size) {
            return new DemoData[size];
        }
    };

    public String title = "";
    public String htmlFile = "";
    public String htmlFileAlt = "";
    public String zipFile = "";
    public String[] projectFiles = new String[0];
    public int soundResId = 0;
    public boolean orderNoOnly = false;

    public DemoData() {
    }

    /**
     * @return true when zipFile is a web address, which is opened in the browser
     */
    public boolean useExternalViewer() {
        return zipFile.startsWith("http://") || zipFile.startsWith("https://");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //----------Parcelable code----------------
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the Parcel constructor below.
        parcel.writeString(title);
        parcel.writeString(htmlFile);
        parcel.writeString(htmlFileAlt);
        parcel.writeString(zipFile);
        parcel.writeStringArray(projectFiles);
        parcel.writeInt(soundResId);
        parcel.writeInt(orderNoOnly ? 1 : 0);
    }

    public DemoData(Parcel in) {
        title = in.readString();
        htmlFile = in.readString();
        htmlFileAlt = in.readString();
        zipFile = in.readString();
        projectFiles = in.createStringArray();
        soundResId = in.readInt();
        orderNoOnly = in.readInt() != 0;
    }
    //-----------------------------------------
}
