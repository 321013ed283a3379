package com.norritec.project;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One in-app product of a tool: its text, Play SKU, thank-you text, whether it is bought, and its
 * formatted price ("" until billing reports one). Handed to the tool activities as extra "IAPData".
 */
public class IAPData implements Parcelable {
    public String description;
    public String sku;
    public String thanks;
    public boolean purchased;
    public String price;

    public IAPData(String description, String sku, String thanks, boolean purchased) {
        this.description = description;
        this.sku = sku;
        this.thanks = thanks;
        this.purchased = purchased;
        price = "";
    }

    protected IAPData(Parcel in) {
        description = in.readString();
        sku = in.readString();
        thanks = in.readString();
        purchased = in.readInt() != 0;
        price = in.readString();
    }

    public static final Creator<IAPData> CREATOR = new Creator<IAPData>() {
        @Override
        public IAPData createFromParcel(Parcel in) {
            return new IAPData(in);
        }

        @Override
        public IAPData[] newArray(int size) {
            return new IAPData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(sku);
        dest.writeString(thanks);
        dest.writeInt(purchased ? 1 : 0);
        dest.writeString(price);
    }
}
