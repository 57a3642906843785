/*
 * Subclasses the SDK's splash adapter with no body, so it keeps every inherited behavior.
 */
package com.tallator.free.viewer.om.topon.adapter

import com.mitavio.sdk.api.toponCustom.SplashAdapter

class CustomSplashAdapter : SplashAdapter()
