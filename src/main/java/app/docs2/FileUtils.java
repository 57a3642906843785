/*
 * Holds file helpers: one extracts a zip stream into a directory and skips entries that resolve
 * outside it, and one deletes what a file or content URI points to. Storage-related environment
 * variables are read once, when the class is loaded.
 */
package app.docs2;

import android.content.Context;
import android.net.Uri;

import androidx.core.net.UriKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class FileUtils {

    public static final String TAG = "FileUtils";

    /**
     * Null when the variable is not set in the process environment.
     */
    public static final String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

    public static final String secondaryStorage = System.getenv("SECONDARY_STORAGE");

    static {
        System.getenv("EXTERNAL_STORAGE");
    }

    /**
     * Extracts every entry of inStream under zipDir, creating parent directories and overwriting
     * existing files. The zip stream is closed on return and on any error, and the error is
     * rethrown after closing.
     */
    public static void unzip(@NotNull File zipDir, @NotNull InputStream inStream) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(inStream);
        try {
            byte[] buffer = new byte[4096];
            // The trailing separator makes the prefix test match whole directory names: with
            // target /data/out/, an entry resolving to /data/out2/a fails, as does ../a. An entry
            // that resolves to the directory itself, such as "./", gives /data/out without the
            // separator and is skipped too.
            String targetPath = zipDir.getCanonicalPath() + File.separator;
            for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
                File file = new File(zipDir, entry.getName());
                // skip entries that would land outside the target directory
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                if (entry.isDirectory()){
                    file.mkdirs();
                } else {
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            // read returns -1 at the end of the current entry; the next
                            // getNextEntry call moves on to the following entry.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            // closeFinally closes the output file and, if closing also fails,
                            // attaches that error to th as suppressed before th propagates.
                            CloseableKt.closeFinally(fileOutputStream, th);
                        }
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                }
            }
        } catch (Throwable th2) {
            try {
                throw th2;
            } finally {
                CloseableKt.closeFinally(zipInputStream, th2);
            }
        }
        CloseableKt.closeFinally(zipInputStream, null);
    }

    /**
     * A file URI's target is deleted, a directory through the utility library's delete and a plain
     * file directly; a content URI is deleted through the ContentResolver. Other schemes do
     * nothing, and any error is printed and swallowed, so the caller cannot tell whether anything
     * was removed.
     */
    public static void deleteUri(@NotNull Context context, @NotNull Uri uri) {
        try {
            if (StringsKt.equals("file", uri.getScheme(), true)) {
                File file = UriKt.toFile(uri);
                if (file.isDirectory()) {
                    com.blankj.utilcode.util.FileUtils.delete(file);
                } else if (file.exists() && file.isFile()) {
                    file.delete();
                }
            } else if (StringsKt.equals("content", uri.getScheme(), true)) {
                context.getContentResolver().delete(uri, null, null);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
