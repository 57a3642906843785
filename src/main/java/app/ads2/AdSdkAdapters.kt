package app.ads2

/*
 * The network SDK singletons of AdSdkState under the names the Kotlin files use.
 */

var primaryAdapter: NoOpAdapter?
    get() = AdSdkState.noOpAdapter
    set(value) {
        AdSdkState.noOpAdapter = value
    }

var facebookAdapter: FacebookBiddingAdapter?
    get() = AdSdkState.facebookAdapter
    set(value) {
        AdSdkState.facebookAdapter = value
    }

var anyThinkAdapter: AnyThinkInitializer?
    get() = AdSdkState.anyThinkAdapter
    set(value) {
        AdSdkState.anyThinkAdapter = value
    }
