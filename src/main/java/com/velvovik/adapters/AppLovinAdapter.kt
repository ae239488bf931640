/*
 * Connects the mediation core to the AppLovin SDK. initAds checks the app key and collects
 * placement IDs from networks whose name starts with "Core". It then applies privacy, logging and
 * package settings and starts SDK initialization with this object as the listener. The collected
 * placementIds decide whether the SDK runs as the "max" or the "cas" provider. The same set is the
 * allow-list that every "Core" loadAd path checks, so placement checks pass only after initAds has
 * filled it. onSdkInitialized reports success through initRequest, and later mute and privacy
 * changes go straight to the SDK.
 */
package com.velvovik.adapters

import android.util.Log

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.velvovik.adapters.applovin.core.c_2
import com.velvovik.adapters.applovin.core.d_2
import com.velvovik.adapters.applovin.core.h_2
import com.velvovik.adapters.applovin.core.i_2
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.k_2
import com.velvovik.mediation.core.l_2
import com.velvovik.mediation.core.m_2
import com.velvovik.mediation.core.o_2
import com.velvovik.mediation.core.p_2
import com.velvovik.mediation.core.q_2
import com.velvovik.mediation.core.s_2
import com.velvovik.mediation.core.u_2

import org.json.JSONException

import q3.b_2

import r3.a_2

class AppLovinAdapter : l_2(), AppLovinSdk.SdkInitializationListener {

    override val minSDKVersion: String
        get() = "13.3.1"

    override fun getSDKVersion(): String {
        return AppLovinSdk.VERSION
    }

    override val adapterVersion: String
        get() = "13.3.1.1"

    /**
     * Filled only by initAds from "Core" parameters ending in "_id" or "_idmrec", and the set
     * drops duplicates. A non-empty set selects the "max" provider and serves as the allow-list
     * for validPlacementId.
     */
    private val placementIds = HashSet<String>()

    /**
     * False when c_2.b() returns null; otherwise mirrors its isInitialized flag.
     */
    override val isInitialized: Boolean
        get() = c_2.b()?.isInitialized == true

    /**
     * Holds the first h_2 created by the s_2 loadAd overload. That overload sets it only while it
     * is null and never replaces it afterwards.
     */
    private var cachedAd: h_2? = null

    override fun initAds(request: p_2) {
        // The app key must be exactly 86 characters long; any other length fails the request with
        // code 10 before any state changes.
        if (request.l().length != 86) {
            request.m0(b_2(10, "App Id is empty or invalid"))
            return
        }

        // For example, on a "Core" network a non-null "banner_id" or "x_idmrec" value is added,
        // while a "banner_key" parameter is skipped.
        for (info in request.n0()) {
            if (info.z().startsWith("Core")) {
                for (placementParameter in info.d()) {
                    if (placementParameter.endsWith("_id")
                        || placementParameter.endsWith("_idmrec")
                    ) {
                        info.B(placementParameter)?.let {
                            placementIds.add(it)
                        }
                    }
                }
            }
        }
        val hasMax = placementIds.isNotEmpty()

        // A COPPA block fails with code 10 when placements were collected and code 2 when none
        // were, and it returns before the SDK is touched.
        if (request.c0().a() == true) {
            request.m0(
                b_2(
                    if (hasMax) 10 else 2,
                    "Blocked under COPPA restrictions"
                )
            )
            return
        }
        val context = contextService.context
        // Privacy flags are applied before AppLovinSdk.getInstance, so they are already set when
        // initialization begins.
        onUserPrivacyChanged(request.c0())
        val sdk: AppLovinSdk = AppLovinSdk.getInstance(context)
        c_2.h(sdk)
        // "use_preload" defaults to the current c_2.o() state, so when the value is absent that
        // state is kept; only the value 1 turns it on.
        c_2.n(request.s("use_preload", if (c_2.o()) 1 else 0) == 1)
        val sdkSettings = sdk.settings
        val packageName = request.B("override_package")
        // The override applies only to a non-empty name that differs from the host package.
        // request.C() then picks between the SDK extra parameter and a_2.p.
        if (packageName != null && packageName.isNotEmpty()
            && context.applicationContext.packageName != packageName
        ) {
            if (a_2.b.w()) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Override AL App package name to $packageName")
            }
            if (request.C()) {
                sdkSettings.setExtraParameter("package_name_override", packageName)
            } else {
                com.velvovik.adapters.applovin.a_2.p(packageName)
            }
        }

        if (request.p0()) {
            sdkSettings.setVerboseLogging(true)
        } else {
            sdkSettings.setExtraParameter("disable_all_logs", "true")
            sdkSettings.setExtraParameter("run_in_release_mode", "true")
        }
        a_2.c.g()?.let {
            sdkSettings.setUserIdentifier(it)
        }
        sdkSettings.termsAndPrivacyPolicyFlowSettings.setEnabled(false)
        sdkSettings.setMuted(a_2.b.U())
        sdkSettings.setCreativeDebuggerEnabled(false)
        // Errors from a_2.m are only logged at debug level, so initialization still goes ahead.
        if (hasMax) try {
            com.velvovik.adapters.applovin.a_2.m(sdk)
        } catch (e: Throwable) {
            if (a_2.b.w()) {
                Log.println(Log.DEBUG, "CAS.AI", logTag + ": " + e.toString())
            }
        }

        // With placements, the SDK starts as "max" with the collected ad unit IDs; without them it
        // starts as "cas" and reports adapterVersion as the plugin version.
        val initBuilder = AppLovinSdkInitializationConfiguration.builder(request.l())
        if (hasMax) {
            initBuilder.setMediationProvider("max")
                .setAdUnitIds(placementIds.toList())
        } else {
            initBuilder.setMediationProvider("cas")
                .setPluginVersion(adapterVersion)
        }
        sdk.initialize(initBuilder.build(), this)
    }

    /**
     * Returns the ID only if it has 16 characters and was collected by initAds. Otherwise it fails
     * the request with code 10, names the ID in the message, and returns null so the caller
     * creates no loader.
     */
    private fun validPlacementId(request: k_2): String? {
        if (request.h().length != 16) {
            request.m0(b_2(10, "Placement ID '${request.h()}' must be 16 chars long"))
            return null
        }
        if (request.h() in placementIds) {
            return request.h()
        }
        request.m0(b_2(10, "Placement ID '${request.h()}' is not configured"))
        return null
    }

    @Throws(JSONException::class)
    override fun loadAd(request: o_2): f_2? {
        // On "Core" networks, format 3 goes to the base class and other formats need a validated
        // placement. Elsewhere, formats 0 and 1 are built directly and the rest are deferred.
        return if (request.z().startsWith("Core")) {
            if (request.m() == 3) {
                super.loadAd(request)
            } else {
                validPlacementId(request)?.let {
                    com.velvovik.adapters.applovin.core.k_2(it)
                }
            }
        } else {
            when (request.m()) {
                0, 1 -> {
                    com.velvovik.adapters.applovin.c_2(request.h())
                }
                else -> super.loadAd(request)
            }
        }
    }

    override fun loadAd(request: q_2): f_2? {
        // Only "Core" requests are checked against placementIds; other requests pass the raw ID to
        // b_2 without any check.
        return if (request.z().startsWith("Core")) {
            validPlacementId(request)?.let {
                d_2(it, MaxAdFormat.INTERSTITIAL)
            }
        } else {
            com.velvovik.adapters.applovin.b_2(request.h())
        }
    }

    override fun loadAd(request: m_2): f_2? {
        // Same path as the interstitial overload, but with MaxAdFormat.APP_OPEN.
        return if (request.z().startsWith("Core")) {
            validPlacementId(request)?.let {
                d_2(it, MaxAdFormat.APP_OPEN)
            }
        } else {
            com.velvovik.adapters.applovin.b_2(request.h())
        }
    }

    override fun loadAd(request: u_2): f_2? {
        return if (request.z().startsWith("Core")) {
            validPlacementId(request)?.let {
                i_2(it)
            }
        } else {
            com.velvovik.adapters.applovin.d_2(request.h())
        }
    }

    @Throws(JSONException::class)
    override fun loadAd(request: s_2): f_2? {
        if (request.z().startsWith("Core")) {
            validPlacementId(request)?.let {
                // When c_2.c yields nothing for this request, no loader is returned.
                val sdk = c_2.c(request) ?: return null
                // The first loader is kept and reused while the placement stays the same
                val cache = cachedAd
                if (cache == null) {
                    val created = h_2(request, sdk)
                    cachedAd = created
                    return created
                } else if (cache.f() != it)
                    return h_2(request, sdk)
                return cache
            }
            return null
        }
        return super.loadAd(request)
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // The mediation debugger opens only when the "OpenTestSuit" metadata equals "max". Success
        // is reported whatever the configuration contains.
        if (getMetaData("OpenTestSuit") == "max") {
            c_2.b()?.showMediationDebugger()
        }
        c_2.b()?.let {
            com.velvovik.adapters.applovin.a_2.b(it)
        }

        initRequest.onSuccess()
    }

    override fun onMuteAdSoundsChanged(mute: Boolean) {
        c_2.b()?.settings?.setMuted(mute)
    }

    override fun onUserPrivacyChanged(privacy: com.velvovik.mediation.l_2) {
        // Each flag is set only when its value is non-null; otherwise the SDK keeps whatever it
        // had before.
        privacy.b(5)?.let {
            AppLovinPrivacySettings.setHasUserConsent(it)
        }
        privacy.f()?.let {
            AppLovinPrivacySettings.setDoNotSell(it)
        }
    }

    override val activityClass: Class<*>
        get() = AppLovinFullscreenActivity::class.java
}
