/*
 * Subclasses the SDK's reward adapter with no body, so it keeps every inherited behavior.
 */
package com.tallator.free.viewer.om.topon.adapter

import com.mitavio.sdk.api.toponCustom.RewardAdapter

class CustomRewardAdapter : RewardAdapter()
