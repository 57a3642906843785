package files;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tallator.free.viewer.App;

import java.io.File;

/**
 * content:// uris for the app's files, through the FileProvider declared in the manifest
 * (authority: application id + ".fileprovider", paths in res/xml/file_paths.xml).
 */
public final class FileProviderHelper {
    private FileProviderHelper() {
    }

    /** The shareable uri of file, or null when the provider does not cover it. */
    public static Uri getUriForFile(File file) {
        try {
            Context context = App.getContext();
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
