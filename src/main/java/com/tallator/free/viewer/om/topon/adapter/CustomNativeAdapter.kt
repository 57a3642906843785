/*
 * Subclasses the SDK's native adapter with no body, so it keeps every inherited behavior.
 */
package com.tallator.free.viewer.om.topon.adapter

import com.mitavio.sdk.api.toponCustom.NativeAdapter

class CustomNativeAdapter : NativeAdapter()
