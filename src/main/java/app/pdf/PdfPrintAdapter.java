/*
 * Feeds a DocumentSource to the Android print framework as one PDF document. The framework calls
 * onLayout first, which names the output from the source or fails when the source has no name. It
 * then calls onWrite, which streams the source bytes unchanged into the destination descriptor.
 * Both methods report only through the given callbacks and do nothing further when the callback is
 * null.
 */
package app.pdf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

import kotlin.io.CloseableKt;
import source.DocumentSource;

public final class PdfPrintAdapter extends PrintDocumentAdapter {

    @NotNull
    public final DocumentSource source;
    @NotNull
    public final String displayName;

    public PdfPrintAdapter(@NotNull DocumentSource source, @NotNull String displayName) {
        this.source = source;
        this.displayName = displayName;
    }

    @Override
    public final void onLayout(
        PrintAttributes originalAttributes,
        PrintAttributes newAttributes,
        CancellationSignal cancellationSignal,
        LayoutResultCallback callback,
        Bundle metadata
    ) {
        // A request already cancelled before layout ends here with onLayoutCancelled and no
        // document info.
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            if (callback != null) {
                callback.onLayoutCancelled();
            }
        } else {
            String name = this.source.getName();
            // An empty or null name fails layout with displayName as the error text. A non-empty
            // name is kept only when hasPrintableName() is true; otherwise the fixed file name is
            // used.
            if (!TextUtils.isEmpty(name)) {
                if (this.source.hasPrintableName()) {
                    name = this.source.getName();
                } else {
                    name = "PrintResult.pdf";
                }

                if (callback != null) {
                    // A page count of -1 means the count is unknown, and true tells the framework
                    // the content changed, so it follows with onWrite.
                    callback.onLayoutFinished((
                        new PrintDocumentInfo.Builder(name))
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(-1).build(), true);
                }
            } else {
                if (callback != null) {
                    callback.onLayoutFailed(this.displayName);
                }
            }
        }
    }

    @Override
    public final void onWrite(
        PageRange[] pages,
        ParcelFileDescriptor destination,
        CancellationSignal cancellationSignal,
        WriteResultCallback callback
    ) {
        if (destination != null) {
            // An error while copying is reported as a failed write.
            try {
                InputStream input = this.source.openInputStream();
                try {
                    FileOutputStream output = new FileOutputStream(destination.getFileDescriptor());
                    try {
                        // Copies in 4096-byte chunks until read returns -1 at end of stream; the
                        // requested page ranges are not consulted.
                        byte[] cache = new byte[4096];
                        while (true) {
                            int read = input.read(cache);
                            if (read <= 0) {
                                break;
                            }
                            output.write(cache, 0, read);
                        }
                    } catch (Throwable e) {
                        // Closes output before rethrowing, so the outer handler still closes input
                        // and reports the failure.
                        CloseableKt.closeFinally(output, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(output, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(input, e);
                    throw e;
                }
                CloseableKt.closeFinally(input, null);
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onWriteFailed(e.getMessage());
                }
                return;
            }
        }

        if (callback != null) {
            // ALL_PAGES is reported because the whole source is written as is.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        }
    }
}
