/*
 * Reads a nullable Parcelable from a Parcel. An int flag comes first, and any nonzero flag, not
 * only 1, makes the creator read the object that follows.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {

    /**
     * Reads a typed object written as an int flag, 0 for null, followed by the object itself.
     */
    public static <T> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
