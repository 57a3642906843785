package source;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * A document to print: a file or a content uri (PrintClickListener, PdfPrintAdapter).
 */
public interface DocumentSource {
    boolean exists();

    InputStream openInputStream() throws IOException;

    ParcelFileDescriptor openFileDescriptor() throws IOException;

    String getName();

    /** A name the printed file can keep: one that ends in ".pdf". */
    default boolean hasPrintableName() {
        String name = getName();
        return name != null && name.toLowerCase(Locale.ROOT).endsWith(".pdf");
    }
}
