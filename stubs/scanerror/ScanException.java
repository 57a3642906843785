// Stand-in for ML Kit's MlKitException: a failure with ML Kit's error code (13 internal, 14 unavailable, 18 low memory).
package scanerror;

public final class ScanException extends Exception {
    private final int errorCode;

    public ScanException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
