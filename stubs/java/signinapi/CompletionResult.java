// Stand-in for the sign-in service (not rebuilt): the outcome of a completed sign-in step, sent as a parcel.
package signinapi;

import android.os.Parcel;
import android.os.Parcelable;

public final class CompletionResult implements Parcelable {
    public final int statusCode;

    public CompletionResult(int statusCode) {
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

    public static final Creator<CompletionResult> CREATOR = new Creator<CompletionResult>() {
        @Override
        public CompletionResult createFromParcel(Parcel source) {
            return new CompletionResult(source.readInt());
        }

        @Override
        public CompletionResult[] newArray(int size) {
            return new CompletionResult[size];
        }
    };
}
