/*
 * Reads the page list and then a Pdf that may be null, both with ScanResult's class loader, in the
 * order ScanResultParcel.writeToParcel writes them.
 */
package scan.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 读取扫描结果。
 */
public final class ScanResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ScanResultParcel(
                in.readArrayList(ScanResult.class.getClassLoader()),
                (ScanResult.Pdf) in.readParcelable(ScanResult.class.getClassLoader()));
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScanResultParcel[size];
    }
}
