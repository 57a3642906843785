// Stand-in for the ML Kit document scanner's callback binder, passed to the scanner activity in the request; the
// stand-in scanner activity calls nothing back through it.
package scanclient;

import android.os.Binder;

public final class ScannerCallbackBinder extends Binder {
}
