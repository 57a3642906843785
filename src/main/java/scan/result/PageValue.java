/*
 * Immutable page value holding one image Uri that is never null. Equality holds against any
 * ScanResult.Page with an equal Uri, and the hash derives from that Uri alone.
 */
package scan.result;

import android.net.Uri;

import androidx.annotation.NonNull;

/** 表示文档中的一页。 */
public abstract class PageValue extends ScanResult.Page {

    /**
     * 图像的 URI。
     */
    public final Uri uri;

    public PageValue(Uri uri) {
        // Rejecting null here means that getUri, equals and hashCode never see a null Uri.
        if (uri == null) {
            throw new NullPointerException("Null imageUri");
        } else {
            this.uri = uri;
        }
    }

    @NonNull
    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ScanResult.Page)) {
            return false;
        } else {
            ScanResult.Page that = (ScanResult.Page) o;
            return this.uri.equals(that.getUri());
        }
    }

    @Override
    public final int hashCode() {
        int h$ = this.uri.hashCode();
        // Only the Uri feeds the hash, so equal Uris give equal hashes, which matches equals.
        h$ ^= 1000003;
        return h$;
    }

    @Override
    public final String toString() {
        return "Page{imageUri=" + this.uri + "}";
    }
}
