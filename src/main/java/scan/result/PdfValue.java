/*
 * Immutable PDF result: a Uri that is never null plus a page count stored without any range check,
 * so zero or negative counts pass. Equality holds against any ScanResult.Pdf with an equal Uri and
 * the same count.
 */
package scan.result;

import android.net.Uri;

import androidx.annotation.NonNull;

/** 表示扫描得到的 PDF 文档。 */
public abstract class PdfValue extends ScanResult.Pdf {

    /** PDF 的 URI。 */
    public final Uri uri;
    /** PDF 文档中的页面数量。 */
    public final int pageCount;

    public PdfValue(Uri uri, int pageCount) {
        // Only the Uri is checked; pageCount is kept as given.
        if (uri == null) {
            throw new NullPointerException("Null uri");
        } else {
            this.uri = uri;
            this.pageCount = pageCount;
        }
    }

    @NonNull
    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int getPageCount() {
        return this.pageCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof ScanResult.Pdf) {
                ScanResult.Pdf that = (ScanResult.Pdf) o;
                if (this.uri.equals(that.getUri()) && this.pageCount == that.getPageCount()) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The hash starts from the Uri hash, XORs 1000003, multiplies by 1000003 and then XORs the
        // count, with int overflow wrapping. Two Pdfs that differ only in page count, such as 3
        // against 4, therefore usually hash differently.
        int h$ = this.uri.hashCode();
        h$ ^= 1000003;
        h$ *= 1000003;
        h$ ^= this.pageCount;
        return h$;
    }

    @Override
    public final String toString() {
        return "Pdf{uri=" + this.uri + ", pageCount=" + this.pageCount + "}";
    }
}
