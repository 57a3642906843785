/*
 * Subclass of BannerVAdapter with no changes; every ad load fails.
 */
package com.tallator.free.viewer.om.tp.adapter

import com.mitavio.sdk.api.tradplusCustom.BannerVAdapter

class CustomBannerVAdapter:BannerVAdapter() {
}
