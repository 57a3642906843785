// Stand-in for the OM mediation SDK's com.mitavio.sdk.api.listener.OMAdRenderShowListener, told when a
// rendered ad has been shown; b() is the name the app calls (the SDK's own name is not known).
package com.mitavio.sdk.api.listener;

public interface OMAdRenderShowListener {
    void b();
}
