// Stand-in for the office-document engine's UI event callback (viewer.UiEvents; the native engine is not served): the
// engine tells the app that it enters full screen (event 2) or that its screen is shown normally again (onRefresh).
package viewer;

public interface UiEvents {

    void onEvent(byte event);

    void onRefresh();
}
