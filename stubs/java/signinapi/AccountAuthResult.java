// Stand-in for the sign-in service (not rebuilt): the outcome of an account check, sent as a parcel.
package signinapi;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountAuthResult implements Parcelable {
    public final int statusCode;

    public AccountAuthResult(int statusCode) {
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

    public static final Creator<AccountAuthResult> CREATOR = new Creator<AccountAuthResult>() {
        @Override
        public AccountAuthResult createFromParcel(Parcel source) {
            return new AccountAuthResult(source.readInt());
        }

        @Override
        public AccountAuthResult[] newArray(int size) {
            return new AccountAuthResult[size];
        }
    };
}
