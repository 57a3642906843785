/*
 * Rebuilds a PdfParcel by reading the PDF Uri and then the page count as an int, the order that
 * PdfParcel.writeToParcel writes them in.
 */
package scan.result;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class PdfCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new PdfParcel(
                (Uri) in.readParcelable(ScanResult.Pdf.class.getClassLoader()),
                in.readInt());
    }

    @Override
    public final Object[] newArray(int size) {
        return new PdfParcel[size];
    }
}
