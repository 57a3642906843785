/*
 * Subclass of SplashVAdapter with no changes; every ad load fails.
 */
package com.tallator.free.viewer.om.tp.adapter

import com.mitavio.sdk.api.tradplusCustom.SplashVAdapter

class CustomSplashVAdapter:SplashVAdapter() {
}
