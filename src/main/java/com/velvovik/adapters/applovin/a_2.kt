package com.velvovik.adapters.applovin

import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.core.f_2

/**
 * Keeps the app package override until the SDK is initialized, and does the MAX-only SDK setup.
 */
object a_2 {
    /**
     * Null until p is called; b sets no override while it is null.
     */
    private var packageName: String? = null

    /**
     * Only keeps the name; b later writes it to the SDK settings.
     */
    fun p(packageName: String) {
        this.packageName = packageName
    }

    /**
     * Sets nothing when p was never called.
     */
    fun b(sdk: AppLovinSdk) {
        packageName?.let {
            sdk.settings.setExtraParameter("package_name_override", it)
        }
    }

    fun m(sdk: AppLovinSdk) {
        sdk.setMediationProvider("max")
    }
}

/** Zone agents: fullscreen (interstitial and app-open), banner and rewarded. */
class b_2(id: String) : f_2(id)

class c_2(id: String) : f_2(id)

class d_2(id: String) : f_2(id)
