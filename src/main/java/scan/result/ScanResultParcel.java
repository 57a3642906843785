/*
 * Parcelable scan result whose CREATOR is ScanResultCreator. The page list is written first with
 * writeList and the Pdf second, and either one may be null.
 */
package scan.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/** 可写入 Parcel 的扫描结果。 */
public final class ScanResultParcel extends ScanResultValue {
    public static final Creator<ScanResultParcel> CREATOR = new ScanResultCreator();

    public ScanResultParcel(@Nullable ArrayList pages, @Nullable Pdf pdf) {
        super(pages, pdf);
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        out.writeList(this.getPages());
        out.writeParcelable(this.getPdf(), i);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
