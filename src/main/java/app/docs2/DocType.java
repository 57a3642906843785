/*
 * Document categories, each with a numeric code and a string resource for its label; OTHER has
 * code -1 and no label resource (0).
 */
package app.docs2;

import androidx.annotation.StringRes;

import com.tallator.free.viewer.documentreader.R;

public enum DocType {
    PDF(0, R.string.ek),
    WORD(1, R.string.em),
    EXCEL(2, R.string.ej),
    PPT(3, R.string.el),
    OTHER(-1, 0);

    public final int code;
    public final int labelRes;

    DocType(int i, @StringRes int i2) {
        this.code = i;
        this.labelRes = i2;
    }
}
