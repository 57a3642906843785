/*
 * Builds and launches share choosers for one app file, several files at once, or any file or
 * content URI. Files become FileProvider URIs, which buildShareIntent wraps in a SEND or
 * SEND_MULTIPLE intent that grants read permission through its ClipData. The MIME type is then set
 * from the file extension or from the document's reported type. Failures show up as a
 * file-not-found toast, a printed stack trace, or no action at all.
 */
package app.docs2;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.net.UriKt;
import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.ToastUtils;
import com.tallator.free.viewer.documentreader.R;

import files.FileProviderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ShareUtils {

    public static Intent createShareIntent(File file) {
        Intent intent;
        Uri uriForFile = FileProviderHelper.getUriForFile(file);
        if (uriForFile != null) {
            Intent buildShareIntent = buildShareIntent(CollectionsKt.arrayListOf(new Uri[]{uriForFile}), file.getName());
            String type =
                    DocFiles.matchesExtension(file, DocFiles.pdfExtensions, true) ? "application/pdf" :
                    DocFiles.matchesExtension(file, DocFiles.wordExtensions, true) ? "application/msword" :
                    DocFiles.matchesExtension(file, DocFiles.excelExtensions, true) ? "application/vnd.ms-excel" :
                    DocFiles.matchesExtension(file, DocFiles.pptExtensions, true) ? "application/vnd.ms-powerpoint" : "*/*";
            buildShareIntent.setType(type);
            intent = buildShareIntent;
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * uris must hold at least one entry, since get(0) throws on an empty list. The first URI seeds
     * the ClipData and the rest are added as further items, so with three URIs the clip holds
     * three items and FLAG_GRANT_READ_URI_PERMISSION covers each one. share is sent as the subject
     * text.
     */
    public static Intent buildShareIntent(ArrayList<Uri> uris, String share) {
        Intent shareIntent = new Intent(uris.size() > 1 ? "android.intent.action.SEND_MULTIPLE" : "android.intent.action.SEND");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        int index = 0;
        // The empty string is the clip label.
        ClipData data = ClipData.newRawUri("", uris.get(0));
        if (uris.size() > 1) {
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            for (Object object : uris) {
                Uri uri = (Uri) object;
                if (index > 0) {
                    data.addItem(new ClipData.Item(uri));
                }
                index++;
            }
        } else {
            shareIntent.putExtra("android.intent.extra.STREAM", uris.get(0));
        }
        shareIntent.setClipData(data);
        shareIntent.putExtra("android.intent.extra.SUBJECT", share);
        return shareIntent;
    }

    /**
     * An empty list does nothing. A single file is checked for existence and shared with its
     * extension-based type. Two or more files skip the existence check and take the batch path
     * below.
     */
    public static void shareFiles(@NotNull Context context, List<File> list) {
        int size;
        if (!list.isEmpty()) {
            size = list.size();
            if (size == 1) {
                File file = (File) list.get(0);
                if (!file.exists()) {
                    ToastUtils.showShort(context.getString(R.string.file_not_found));
                    return;
                }
                try {
                    context.startActivity(Intent.createChooser(createShareIntent(file), context.getString(R.string.share)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            int totalSize = 0;
            ArrayList<Uri> arrayList = new ArrayList<>(size);
            StringBuilder pr = new StringBuilder();
            for (File file2 : list) {
                Uri uriForFile = FileProviderHelper.getUriForFile(file2);
                if (uriForFile != null) {
                    // Each name is followed by a newline, as in "a.pdf\nb.docx\n", and the result
                    // becomes the subject; files without a URI are left out of both the names and
                    // the URIs.
                    pr.append(file2.getName());
                    pr.append("\n");
                    arrayList.add(uriForFile);
                    try {
                        // Sums only the UTF-8 lengths of the URI strings, not the file sizes; if
                        // this step fails, the URI stays in the list but is not added to the
                        // total.
                        totalSize += uriForFile.toString().getBytes(Charsets.UTF_8).length;
                    } catch (Throwable th) {
                    }
                }
            }
            // keep the intent below the binder transaction limit; with no URI nothing is shared
            if (!arrayList.isEmpty() && totalSize < 81920) {
                // Only PDFs are labelled application/pdf, any other mix */*. At 81920 bytes or
                // more, nothing is shared and no message is shown.
                Intent buildShareIntent = buildShareIntent(arrayList, pr.toString());
                boolean allPdf = true;
                for (File file3 : list) {
                    // Checks every file in the input list, including any that got no URI.
                    allPdf &= DocFiles.matchesExtension(file3, DocFiles.pdfExtensions, true);
                }
                buildShareIntent.setType(allPdf ? "application/pdf" : "*/*");
                try {
                    context.startActivity(Intent.createChooser(buildShareIntent, context.getString(R.string.share)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when a chooser was started. A null URI, a document that does not exist, a
     * null intent or a failing startActivity all show the file-not-found toast and return false.
     */
    public static boolean shareUri(@NotNull Context context, Uri uri) {
        Intent previewIntent;
        if (uri != null) {
            if (StringsKt.equals("file", uri.getScheme(), true)) {
                previewIntent = createShareIntent(UriKt.toFile(uri));
            } else {
                Intent intent;
                DocumentFile document = DocumentFile.fromSingleUri(context, uri);
                // A content URI is checked through DocumentFile; its name falls back to the
                // platform's unknown-name string.
                if (!document.exists()) {
                    document = null;
                }
                if (document != null) {
                    Uri documentUri = document.getUri();
                    ArrayList<Uri> arrayList = CollectionsKt.arrayListOf(new Uri[]{documentUri});
                    String name = document.getName();
                    if (name == null) {
                        name = context.getString(android.R.string.unknownName);
                    }
                    intent = buildShareIntent(arrayList, name);
                    String intentType = document.getType();
                    if (("vnd.android.document/directory".equals(intentType))) {
                        intentType = null;
                    }
                    if (intentType == null) {
                        intentType = "*/*";
                    }
                    intent.setType(intentType);
                } else {
                    intent = null;
                }
                previewIntent = intent;
            }
            if (previewIntent != null) {
                try {
                    context.startActivity(Intent.createChooser(previewIntent, context.getString(R.string.share)));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ToastUtils.showShort(context.getString(R.string.file_not_found));
        return false;
    }
}
