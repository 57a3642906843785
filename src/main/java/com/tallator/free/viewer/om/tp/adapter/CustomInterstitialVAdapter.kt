/*
 * Subclass of InterstitialVAdapter with no changes; every ad load fails.
 */
package com.tallator.free.viewer.om.tp.adapter

import com.mitavio.sdk.api.tradplusCustom.InterstitialVAdapter

class CustomInterstitialVAdapter:InterstitialVAdapter() {
}
