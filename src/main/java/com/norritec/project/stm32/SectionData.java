/*
 * Parcelable holder for a section name and an integer size, so both can travel through a Bundle or
 * an Intent.
 */
package com.norritec.project.stm32;

import android.os.Parcel;
import android.os.Parcelable;

public class SectionData implements Parcelable {
    /**
     * Android uses CREATOR to rebuild SectionData from a Parcel through the Parcel constructor, or
     * to allocate typed arrays.
     */
    public static final Creator<SectionData> CREATOR = new Creator<SectionData>() {
        @Override
        public SectionData createFromParcel(Parcel in) {
            return new SectionData(in);
        }

        @Override
        public SectionData[] newArray(int size) {
            return new SectionData[size];
        }
    };
    public String sectionname;
    public int size;

    public SectionData(String sectionname, int size) {
        this.sectionname = sectionname;
        this.size = size;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    //----------Parcelable code----------------
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order, string then int, must match the read order in the Parcel constructor,
        // or the fields will be misread.
        parcel.writeString(sectionname);
        parcel.writeInt(size);
    }

    public SectionData(Parcel in) {
        sectionname = in.readString();
        size = in.readInt();
    }
    //-----------------------------------------
}
