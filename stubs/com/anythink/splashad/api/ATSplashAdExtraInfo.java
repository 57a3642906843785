// Stand-in for AnyThink/TopOn's com.anythink.splashad.api.ATSplashAdExtraInfo (details of a dismissal).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
