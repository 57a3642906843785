/*
 * Classifies files as PDF, Word, Excel or PowerPoint by extension, and formats byte counts for
 * display. Each classification goes through hasExtension, which lowercases the extension and looks
 * it up in one of four fixed sets. The file-based checks first take the text after the last dot
 * through matchesExtension and also require a non-empty file.
 */
package app.docs2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class DocFiles {

    @NotNull
    public static final Set<String> pdfExtensions = Collections.singleton("pdf");
    @NotNull
    public static final Set<String> wordExtensions = SetsKt.setOf(new String[]{"doc", "docx", "dot", "dotx", "dotm"});
    @NotNull
    public static final Set<String> excelExtensions = SetsKt.setOf(new String[]{"xls", "xlsx", "xlt", "xltx", "xltm", "xlsm"});
    @NotNull
    public static final Set<String> pptExtensions = SetsKt.setOf(new String[]{"ppt", "pptx", "pot", "pptm", "potx", "potm"});

    /**
     * Picks the unit as floor(log1024(bytes)), divides by 1024 to that power and prints at most
     * one decimal using the symbols of the device's first locale. For example, 1536 gives log1024
     * ≈ 1.06, so unit 1 and 1536/1024 = 1.5, giving "1.5 KB"; 500 gives "500 B". Zero or negative
     * sizes return "0" with no unit.
     */
    @NotNull
    public static String formatSize(long j, @NotNull Context context) {
        if (j <= 0) {
            return "0";
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        double d = (double) j;
        double dLog10 = Math.log10(d);
        double dLog102 = Math.log10(1024.0d);
        int i = (int) (dLog10 / dLog102);
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(locale));
        double d2 = (double) i;
        return decimalFormat.format(d / Math.pow(1024.0d, d2)) + " " + new String[]{"B", "KB", "MB", "GB"}[i];
    }

    @NotNull
    public static DocType typeOfFile(@NotNull File file) {
        if (matchesExtension(file, pdfExtensions, false)) {
            return DocType.PDF;
        }
        if (matchesExtension(file, wordExtensions, false)) {
            return DocType.WORD;
        }
        if (matchesExtension(file, excelExtensions, false)) {
            return DocType.EXCEL;
        }
        return matchesExtension(file, pptExtensions, false) ? DocType.PPT : DocType.OTHER;
    }

    /**
     * Takes a bare extension without the dot. Unlike typeOfFile, it never looks at a file, so no
     * size check applies.
     */
    @NotNull
    public static DocType typeOfExtension(@NotNull String str) {
        if (hasExtension(str, pdfExtensions)) {
            return DocType.PDF;
        }
        if (hasExtension(str, wordExtensions)) {
            return DocType.WORD;
        }
        if (hasExtension(str, excelExtensions)) {
            return DocType.EXCEL;
        }
        return hasExtension(str, pptExtensions) ? DocType.PPT : DocType.OTHER;
    }

    public static boolean isDocumentFile(File file) {
        return matchesExtension(file, pdfExtensions, false)
                || matchesExtension(file, wordExtensions, false)
                || matchesExtension(file, excelExtensions, false)
                || matchesExtension(file, pptExtensions, false);
    }

    /**
     * Returns false for an empty name, for a name with no dot, and for a trailing dot, since the
     * extension is then "". With allowEmpty false, java.io.File must report a length above zero;
     * it also reports 0 for a missing file, so missing or empty files never match. Every caller in
     * this class passes false.
     */
    public static boolean matchesExtension(File file, Set extensions, boolean allowEmpty) {
        if (!TextUtils.isEmpty(file.getName())) {
            String name = file.getName();
            int i = name.lastIndexOf('.');
            String strSubstring = i == -1 ? "" : name.substring(i + 1, name.length());
            if (hasExtension(strSubstring, extensions)
                    && (allowEmpty || file.length() > 0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasExtension(String str, Set set) {
        // A fixed English locale keeps the lowercasing independent of the device language, so
        // "PDF" becomes "pdf" and matches pdfExtensions.
        Locale locale = Locale.ENGLISH;
        String lowerCase = str.toLowerCase(locale);
        return set.contains(lowerCase);
    }
}
