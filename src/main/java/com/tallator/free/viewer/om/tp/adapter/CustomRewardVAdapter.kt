/*
 * Subclass of RewardVAdapter with no changes; every ad load fails.
 */
package com.tallator.free.viewer.om.tp.adapter

import com.mitavio.sdk.api.tradplusCustom.RewardVAdapter

class CustomRewardVAdapter:RewardVAdapter() {
}
