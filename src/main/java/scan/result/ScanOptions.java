/*
 * Immutable scanner settings copied from a mutable Builder. ScanButtonController fills a Builder,
 * wraps it here and then copies every field into intent extras. equals compares the six fields,
 * with resultFormats compared by content; hashCode mixes the same fields with fixed values, so
 * equal options hash alike.
 */
package scan.result;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/** 用于配置文档扫描请求的选项。 */
public final class ScanOptions {

    /**
     * 指示用户是否可以导入文档图片。
     */
    public final boolean galleryImportAllowed;

    /**
     * 输出文档的格式。
     */
    public final int[] resultFormats;

    /**
     * 是否启用全部新功能。
     */
    public final boolean allNewFeaturesEnabled;

    /**
     * 是否允许过滤。
     */
    public final boolean filterAllowed;

    /**
     * 是否允许去除阴影。
     */
    public final boolean shadowRemovalAllowed;

    /**
     * 是否允许去除污渍。
     */
    public final boolean stainRemovalAllowed;

    static {
        Builder builder = new Builder();
        new ScanOptions(builder);
    }

    /** ScanOptions 的构建器。 */
    public static final class Builder {
        /**
         * Defaults allow every feature and a single result format, 101. A caller may overwrite any
         * field before passing the builder to the constructor.
         */
        public boolean galleryImportAllowed = true;
        public int[] resultFormats = {101};
        public boolean allNewFeaturesEnabled = true;
        public boolean filterAllowed = true;
        public boolean shadowRemovalAllowed = true;
        public boolean stainRemovalAllowed = true;
    }

    public ScanOptions(Builder builder) {
        galleryImportAllowed = builder.galleryImportAllowed;
        // The builder's array is kept by reference, so changing it after construction changes
        // these options too, including their equals and hashCode.
        this.resultFormats = builder.resultFormats;
        allNewFeaturesEnabled = builder.allNewFeaturesEnabled;
        filterAllowed = builder.filterAllowed;
        shadowRemovalAllowed = builder.shadowRemovalAllowed;
        stainRemovalAllowed = builder.stainRemovalAllowed;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ScanOptions)) {
            return false;
        } else {
            ScanOptions that = (ScanOptions) o;
            // resultFormats is compared element by element, so two separate {102} arrays count as
            // equal.
            return Objects.equal(
                            null,
                            null)
                    && this.galleryImportAllowed == that.galleryImportAllowed
                    && Arrays.equals(this.resultFormats, that.resultFormats)
                    && Objects.equal(
                            null,
                            null)
                    && this.allNewFeaturesEnabled == that.allNewFeaturesEnabled
                    && this.filterAllowed == that.filterAllowed
                    && this.shadowRemovalAllowed == that.shadowRemovalAllowed
                    && this.stainRemovalAllowed == that.stainRemovalAllowed;
        }
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode matches Arrays.equals, so options built from equal arrays hash alike.
        // The other non-field entries are the same for every instance.
        return Objects.hashCode(
                null,
                1,
                Boolean.TRUE,
                this.galleryImportAllowed,
                -1,
                Arrays.hashCode(this.resultFormats),
                null,
                this.allNewFeaturesEnabled,
                this.filterAllowed,
                this.shadowRemovalAllowed,
                this.stainRemovalAllowed);
    }
}
