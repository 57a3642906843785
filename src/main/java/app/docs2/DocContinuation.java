/*
 * Keeps the suspended state of MediaFileScanner.saveToDocuments between resumptions. The label,
 * flag, entity, uri and result fields carry what the call needs when it is entered again.
 */
package app.docs2;

import android.net.Uri;

import com.tallator.free.viewer.db.data.DocEntity;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class DocContinuation extends sf.c_2 {
    public int label;
    public boolean flag;
    public DocEntity entity;
    public Uri uri;
    public Object result;
    public final MediaFileScanner scanner;

    public DocContinuation(MediaFileScanner mediaFileScanner, qf.d_2<? super DocContinuation> continuation) {
        super((qf.d_2) continuation);
        this.scanner = mediaFileScanner;
    }

    @Override
    public final Object j(@NotNull Object obj) throws IOException {
        this.result = obj;
        // Setting the top bit of label marks this object as resumed, so the re-entered call reads
        // its state from these fields and not from the null arguments.
        int i = this.label | Integer.MIN_VALUE;
        this.label = i;
        return this.scanner.saveToDocuments(null, null, null, this);
    }
}
