package scan.result;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** 文档扫描操作的结果。 */
public abstract class ScanResult implements Parcelable {

    /**
     * 已扫描文档的页面列表，可能为空。
     */
    @Nullable
    public abstract List<Page> getPages();

    /**
     * 已扫描文档的 PDF，可能为空。
     */
    @Nullable
    public abstract Pdf getPdf();

    /** 表示文档中的一页。 */
    public abstract static class Page implements Parcelable {

        /**
         * 图像的 URI。
         */
        @NonNull
        public abstract Uri getUri();
    }

    /** 表示扫描得到的 PDF 文档。 */
    public abstract static class Pdf implements Parcelable {

        /** PDF 文档中的页面数量。 */
        public abstract int getPageCount();

        /** PDF 的 URI。 */
        @NonNull
        public abstract Uri getUri();
    }
}
