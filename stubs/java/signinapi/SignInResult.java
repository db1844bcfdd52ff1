// Stand-in for the sign-in service (not rebuilt): the result of a sign-in, sent as a parcel.
package signinapi;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResult implements Parcelable {
    public final int statusCode;

    public SignInResult(int statusCode) {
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

    public static final Creator<SignInResult> CREATOR = new Creator<SignInResult>() {
        @Override
        public SignInResult createFromParcel(Parcel source) {
            return new SignInResult(source.readInt());
        }

        @Override
        public SignInResult[] newArray(int size) {
            return new SignInResult[size];
        }
    };
}
