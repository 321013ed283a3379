/*
 * Rebuilds an ApiFeatureRequest from a safe-parcel by reading field headers up to the end position
 * from the object header and dispatching on each field id. ensureAtEnd then checks that reading
 * stopped exactly at that end.
 */
package app.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ApiFeatureRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstText = null;
        String secondText = null;
        ArrayList features = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                // Field 1 is a typed list whose elements are built by Feature.CREATOR.
                features = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR);
            } else if (fieldId == 2) {
                flag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 3) {
                firstText = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                secondText = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Ids 1 to 4 fill features, flag, firstText and secondText; missing fields leave null or
        // false, and other ids are skipped.
        return new ApiFeatureRequest(features, flag, firstText, secondText);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ApiFeatureRequest[i];
    }
}
