// Stand-in for the AppLovin SDK (an ad service, not served here): the members the adapter calls, whose
// setters keep their values.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    val settings = AppLovinSdkSettings()
    var isInitialized = false
    var initConfiguration: AppLovinSdkInitializationConfiguration? = null
    var provider: String? = null
    var debuggerShown = false

    /**
     * Stores the configuration and calls the listener at once on the calling thread; the AppLovin
     * SDK initializes asynchronously and calls back later.
     */
    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener) {
        initConfiguration = configuration
        isInitialized = true
        listener.onSdkInitialized(AppLovinSdkConfiguration())
    }

    /**
     * Only records a flag, whereas the AppLovin SDK opens its mediation debugger screen.
     */
    fun showMediationDebugger() { debuggerShown = true }
    fun setMediationProvider(value: String) { provider = value }

    companion object {
        const val VERSION = "13.3.1"
        private val instance = AppLovinSdk()

        fun getInstance(context: Context) = instance
    }
}

class AppLovinSdkConfiguration

class AppLovinSdkSettings {
    val extras = HashMap<String, String>()
    var verbose = false
    var userId: String? = null
    var mute = false
    var creativeDebugger = true
    val termsAndPrivacyPolicyFlowSettings = TermsFlowSettings()

    fun setExtraParameter(key: String, value: String) { extras[key] = value }
    fun setVerboseLogging(value: Boolean) { verbose = value }
    fun setUserIdentifier(value: String) { userId = value }
    fun setMuted(value: Boolean) { mute = value }
    fun setCreativeDebuggerEnabled(value: Boolean) { creativeDebugger = value }

    class TermsFlowSettings {
        var on = true
        fun setEnabled(value: Boolean) { on = value }
    }
}

/** Its own builder: `builder` starts one and `build` gives it back. */
class AppLovinSdkInitializationConfiguration(val sdkKey: String) {
    var provider: String? = null
    var units: List<String> = emptyList()
    var plugin: String? = null

    fun setMediationProvider(value: String) = apply { provider = value }
    fun setAdUnitIds(value: List<String>) = apply { units = value }
    fun setPluginVersion(value: String) = apply { plugin = value }
    fun build() = this

    companion object {
        fun builder(sdkKey: String) = AppLovinSdkInitializationConfiguration(sdkKey)
    }
}

object AppLovinPrivacySettings {
    var consent: Boolean? = null
    var optOut: Boolean? = null

    fun setHasUserConsent(value: Boolean) { consent = value }
    fun setDoNotSell(value: Boolean) { optOut = value }
}
