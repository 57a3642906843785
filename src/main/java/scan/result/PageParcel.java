package scan.result;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** 可写入 Parcel 的页面结果。 */
public final class PageParcel extends PageValue {

    public static final Creator<PageParcel> CREATOR = new PageCreator();

    public PageParcel(Uri uri) {
        super(uri);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes only the uri. PageCreator reads it back, so change both together.
        dest.writeParcelable(getUri(), flags);
    }
}
