/*
 * Immutable scan result holding a page list and a Pdf, either of which may be null. Equality holds
 * against any ScanResult, treats two nulls as equal, and comes with a matching hash.
 */
package scan.result;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** 文档扫描操作的结果。 */
public abstract class ScanResultValue extends ScanResult {

    /**
     * 已扫描文档的页面列表，可能为空。
     */
    @Nullable public final List pages;

    /**
     * 已扫描文档的 PDF，可能为空。
     */
    @Nullable public final ScanResult.Pdf pdf;

    public ScanResultValue(@Nullable ArrayList list, @Nullable ScanResult.Pdf pdf) {
        // The list is stored without copying, so later changes to the caller's list show up in
        // getPages, equals and hashCode.
        this.pages = list;
        this.pdf = pdf;
    }

    @Override
    @Nullable
    public final List<ScanResult.Page> getPages() {
        return this.pages;
    }

    @Override
    @Nullable
    public final ScanResult.Pdf getPdf() {
        return this.pdf;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof ScanResult) {
                ScanResult that = (ScanResult) o;
                // Two nulls count as equal, and a null never equals a non-null. List.equals then
                // compares pages in order, using each page's own equals.
                if (this.pages == null
                        ? that.getPages() == null
                        : this.pages.equals(that.getPages())) {
                    if (this.pdf == null
                            ? that.getPdf() == null
                            : this.pdf.equals(that.getPdf())) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // A null field hashes as 0. For example, with both fields null the result is (0 ^ 1000003)
        // * 1000003 ^ 0, with int overflow wrapping.
        int h$ = this.pages == null ? 0 : this.pages.hashCode();
        h$ ^= 1000003;
        h$ *= 1000003;
        h$ ^= this.pdf == null ? 0 : this.pdf.hashCode();
        return h$;
    }

    @Override
    public final String toString() {
        return "GmsDocumentScanningResult{pages=" + this.pages + ", pdf=" + this.pdf + "}";
    }
}
