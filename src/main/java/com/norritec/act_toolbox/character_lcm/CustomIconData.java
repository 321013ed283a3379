/*
 * Holds one custom 5x8 LCD character: a name, eight row bytes, a storage id and the list's
 * selected flag. It is Parcelable so it can travel in Intent bundles between the icon list and the
 * editor, which means writeToParcel and the Parcel constructor must keep the same field order. The
 * string methods render the rows as two-digit hex, with or without a 0x prefix, for display and
 * generated code.
 */
package com.norritec.act_toolbox.character_lcm;

import util.NumberParser;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class CustomIconData implements Parcelable {

    /**
     * Stays -1 unless a caller sets it; copy and the Parcel form both carry it over.
     */
    public long id=-1;
    public String name;
    public byte[] rows;      //  8 bytes for 5x8 characters
    public boolean selected=false;      //  checked in listview or not

    public CustomIconData()
    {
        name = "New icon";
        rows = new byte[8];
    }

    public CustomIconData(String _name, byte[] data) {
        if (data.length == 8) {
            this.name = _name;
            this.rows = data;
        } else {
            Log.e("makerapp", "Error in constructor : CustomIconData");
        }
    }

    /**
     * Reads id, name, rows and the selected int in exactly the order writeToParcel writes them; a
     * change to one must be mirrored in the other.
     */
    public CustomIconData(Parcel source) {
        id=source.readLong();
        name = source.readString();
        rows = source.createByteArray();
        selected = (source.readInt() == 1);
    }

    /**
     * Parse String to byte array
     *
     * @param input string in format "val0,val1,val2,val3,val4,val5,val6,val7"
     * @return byte array
     */
    public static byte[] parseBytes(String input) {
        byte[] ret = new byte[8];

        // Any count other than eight parts leaves all eight bytes zero, so "1,2,3" gives zeros;
        // each part is cast to byte, so a parsed 256 becomes 0.
        String[] ary = input.split(",");
        if (ary.length == 8) {
            for (int i = 0; i < ary.length; i++) {
                ret[i] = (byte) NumberParser.parseInt(ary[i], 0);
            }
        }
        return ret;
    }

    /**
     * Return deep copy of data
     * @return Returns CustomIconData.
     */
    public CustomIconData copy()
    {
        // A new array and a new String are used, so editing the copy's rows never changes this
        // object's rows.
        byte[] data= new byte[rows.length];
        for (int i=0;i<data.length;i++)
        {
            data[i]=rows[i];
        }
        CustomIconData icon=new CustomIconData(new String(this.name),data);
        icon.id=this.id;
        icon.selected=this.selected;

        return icon;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns string in format "name val0,val1,val2,..val7"
     * @return String
     */
    public String toFullString()
    {
        StringBuilder sb=new StringBuilder();
        sb.append(name+" ");
        for (int i=0;i<rows.length;i++)
        {
            String b="";
            if (i>0) b=",";
            // For a byte argument %02X prints the unsigned value, so a row of (byte)0x9F appears
            // as 9F rather than a negative number; the default name with rows 00 and 1F gives "New
            // icon 00,1F".
            sb.append(String.format("%s%02X",b,rows[i]));
        }
        return sb.toString();
    }
    /**
     * Returns string in format "00,1F,1C,7E,76,10,10,10"
     *
     * @return String in hex value separated by comma
     */
    public String toHexString() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < rows.length; i++) {
            String b = "";
            if (i > 0) {
                b = ",";
            }
            sb.append(String.format("%s%02X", b, rows[i]));
        }
        return sb.toString();
    }

    /**
     * Returns hex String in format "0x00,0x1F,0x1C,0x7E,0x76,0x10,0x10,0x10"
     *
     * @return String in hex value separated by comma
     */
    public String toHexLiteralString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            String b = "";
            if (i > 0) {
                b = ",";
            }
            // Same rendering as toHexString with a 0x prefix on each byte, so rows 00 and 1F give
            // "0x00,0x1F".
            sb.append(String.format("%s0x%02X", b, rows[i]));
        }
        return sb.toString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByteArray(rows);
        // The boolean is written as 1 or 0 because the Parcel constructor reads an int and treats
        // only 1 as true.
        dest.writeInt((selected ? 1 : 0));
    }

    public static final Creator<CustomIconData> CREATOR = new Creator<CustomIconData>() {
        public CustomIconData createFromParcel(Parcel source) {
            return new CustomIconData(source);
        }

        public CustomIconData[] newArray(int size) {
            return new CustomIconData[size];
        }
    };

}
