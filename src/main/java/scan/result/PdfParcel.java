/*
 * Parcelable PDF result whose CREATOR is PdfCreator. writeToParcel emits the Uri and then the page
 * count, and that order must stay in step with PdfCreator.createFromParcel.
 */
package scan.result;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** 可写入 Parcel 的 PDF 结果。 */
public final class PdfParcel extends PdfValue {

    public static final Creator<PdfParcel> CREATOR = new PdfCreator();

    public PdfParcel(Uri uri, int pageCount) {
        super(uri, pageCount);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getUri(), flags);
        dest.writeInt(getPageCount());
    }
}
