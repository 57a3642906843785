/*
 * A singleton predicate for file filters. It returns true only for a regular file with a known
 * document extension and a length above zero; directories give false.
 */
package app.docs2;

import java.io.File;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class IsDocumentFile extends Lambda implements Function1 {
    public static final IsDocumentFile INSTANCE = new IsDocumentFile();

    public IsDocumentFile() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        File file = (File) p1;
        return (file.isFile() && DocFiles.isDocumentFile(file)) ? Boolean.TRUE : Boolean.FALSE;
    }
}
