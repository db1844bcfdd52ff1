// Stand-in for the sign-in service (not rebuilt): the base of its results, each a status code sent
// as a parcel.
package signinapi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;

public abstract class ResultParcel implements Parcelable {
    public final int statusCode;

    protected ResultParcel(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A creator that reads the status code back into a result of the given type. */
    protected static <T> Creator<T> creator(final IntFunction<T> create, final IntFunction<T[]> newArray) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return create.apply(source.readInt());
            }

            @Override
            public T[] newArray(int size) {
                return newArray.apply(size);
            }
        };
    }
}
