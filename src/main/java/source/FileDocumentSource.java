/*
 * Backs a DocumentSource with a plain File. Each call opens a new stream or read-only descriptor
 * on it, and the file's own name decides hasPrintableName.
 */
package source;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DocumentSource for a file uri.
 */
public final class FileDocumentSource implements DocumentSource {
    public final File file;

    public FileDocumentSource(File file) {
        this.file = file;
    }

    @Override
    public boolean exists() {
        // isFile is false for directories and missing paths, so neither counts as existing.
        return file.isFile();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public ParcelFileDescriptor openFileDescriptor() throws IOException {
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getName() {
        return file.getName();
    }
}
