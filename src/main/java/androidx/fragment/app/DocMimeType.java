package androidx.fragment.app;

/**
 * The document MIME types as an int enum (1..7): PDF, Word (doc, docx), Excel (xls, xlsx) and
 * PowerPoint (ppt, pptx), for the MediaStore scan and the system document picker.
 */
public final class DocMimeType {

    public static int[] _values() {
        return new int[]{1, 2, 3, 4, 5, 6, 7};
    }

    /**
     * The MIME type of the type.
     */
    public static String mimeType(int type) {
        switch (type) {
            case 1:
                return "application/pdf";
            case 2:
                return "application/msword";
            case 3:
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case 4:
                return "application/vnd.ms-excel";
            case 5:
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case 6:
                return "application/vnd.ms-powerpoint";
            case 7:
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            default:
                throw null;
        }
    }
}
