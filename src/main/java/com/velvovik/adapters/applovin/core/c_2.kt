package com.velvovik.adapters.applovin.core

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.s_2

/** Holds the SDK instance and the preload flag for the MAX agents. */
object c_2 {
    /**
     * Null until h is called, so b and c give null before then.
     */
    private var sdk: AppLovinSdk? = null
    /**
     * False until n is called; read back through o.
     */
    private var preload = false

    fun h(sdk: AppLovinSdk) {
        this.sdk = sdk
    }

    fun b() = sdk

    fun n(preload: Boolean) {
        this.preload = preload
    }

    fun o() = preload

    /** The SDK a native agent for this request loads through, or null when none is held. */
    fun c(request: s_2) = sdk
}

/** MAX agents: fullscreen (with its format), native, rewarded and banner. */
class d_2(id: String, val format: MaxAdFormat) : f_2(id)

/**
 * The agent's id is the request's h(), so it is built from the whole request rather than an id.
 */
class h_2(request: s_2, val sdk: AppLovinSdk) : f_2(request.h())

class i_2(id: String) : f_2(id)

class k_2(id: String) : f_2(id)
