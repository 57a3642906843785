/*
 * Rebuilds a page by reading a single Uri with the page class's loader, so the writer must have
 * written exactly that Uri first.
 */
package scan.result;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class PageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new PageParcel((Uri) in.readParcelable(ScanResult.Page.class.getClassLoader()));
    }

    @Override
    public final Object[] newArray(int size) {
        return new PageParcel[size];
    }
}
