/*
 * Checks the adapter against the stubbed SDK: each test builds and initializes a fresh adapter
 * through start, then reads what it wrote into the shared AppLovinSdk instance, its settings and
 * AppLovinPrivacySettings. Because those objects are singletons, any test that inspects a value a
 * previous test could have set clears or resets it first. The load tests pin which agent class
 * each network and format yields: CoreMax gives the MAX agents in the core package, and AppLovin
 * gives the zone agents.
 */
package com.velvovik.adapters

import android.os.Bundle
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.core.d_2
import com.velvovik.adapters.applovin.core.h_2
import com.velvovik.mediation.core.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.velvovik.mediation.l_2 as Privacy

@RunWith(RobolectricTestRunner::class)
class AppLovinAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sdk = AppLovinSdk.getInstance(context)
    private val id = "b".repeat(16)
    private val mrec = "m".repeat(16)
    /**
     * "other" is a 16-character id that is not under a unit key, so it is left out of the init ad
     * units and refused on load.
     */
    private val core = p_2.Network("CoreMax", mapOf("banner_id" to id, "ad_idmrec" to mrec, "other" to "o".repeat(16)))

    private fun start(
        privacy: Privacy = Privacy(),
        settings: Map<String, String> = emptyMap(),
        c: Boolean = false,
        verbose: Boolean = false,
        networks: List<p_2.Network> = listOf(core),
        appId: String = "k".repeat(86),
    ) = AppLovinAdapter().apply {
        // Both lateinit properties are assigned before initAds, since reading either one
        // unassigned throws.
        contextService = l_2.ContextService(context)
        initRequest = p_2(appId, networks, privacy, settings, c, verbose)
        initAds(initRequest)
    }

    /**
     * Drops the package prefix through "applovin.", so a MAX agent reads "core.k_2 <id>" and a
     * zone agent "c_2 z"; a null agent stays null.
     */
    private fun agent(agent: f_2?) = agent?.run { javaClass.name.substringAfter("applovin.") + " " + f() }

    @Test
    fun initializesInMaxModeWithTheHostSettings() {
        // Host targeting and mute are set before start, and the SDK settings are expected to carry
        // them after init.
        r3.a_2.c.userId = "user"
        r3.a_2.b.muted = true
        val adapter = start(Privacy(consent = true, doNotSell = false), mapOf("use_preload" to "1"))
        assertTrue(adapter.initRequest.succeeded && adapter.isInitialized)
        assertEquals("max", sdk.initConfiguration!!.provider)
        assertEquals(setOf(id, mrec), sdk.initConfiguration!!.units.toSet())
        assertEquals("max", sdk.provider)
        assertTrue(com.velvovik.adapters.applovin.core.c_2.o())
        assertEquals(true to false, AppLovinPrivacySettings.consent to AppLovinPrivacySettings.optOut)
        assertEquals("user", sdk.settings.userId)
        assertTrue(sdk.settings.mute)
        // The stub starts both of these as true, so false here means init switched them off.
        assertFalse(sdk.settings.termsAndPrivacyPolicyFlowSettings.on || sdk.settings.creativeDebugger)
    }

    @Test
    fun initializesWithoutCorePlacementsAsCas() {
        assertTrue(start(networks = listOf(p_2.Network("AppLovin", mapOf("banner_id" to id)))).initRequest.succeeded)
        // Without a CoreMax network the provider is "cas", and the plugin version matches
        // adapterVersion.
        assertEquals("cas", sdk.initConfiguration!!.provider)
        assertEquals("13.3.1.1", sdk.initConfiguration!!.plugin)
    }

    @Test
    fun refusesBadAppIdAndCoppa() {
        // The SDK must not be initialized with the refused key; sdkKey may still be null or left
        // over from an earlier init.
        assertEquals(10, start(appId = "short").initRequest.error!!.code)
        assertNotEquals("short", sdk.initConfiguration?.sdkKey)
        assertEquals(10, start(Privacy(coppa = true)).initRequest.error!!.code)
        // With no networks at all the expected code is 2 rather than the COPPA code 10.
        assertEquals(2, start(Privacy(coppa = true), networks = listOf()).initRequest.error!!.code)
    }

    @Test
    fun releaseModeUnlessVerbose() {
        // Extras persist on the singleton SDK, so they are cleared before checking that verbose
        // mode leaves out disable_all_logs.
        sdk.settings.extras.clear()
        start(verbose = true)
        assertTrue(sdk.settings.verbose)
        assertNull(sdk.settings.extras["disable_all_logs"])
        start()
        assertEquals("true", sdk.settings.extras["disable_all_logs"])
        assertEquals("true", sdk.settings.extras["run_in_release_mode"])
    }

    @Test
    fun packageOverrideGoesThroughCOrIsKeptUntilInit() {
        sdk.settings.extras.clear()
        // With c true, the override is expected in extras right after start; with c false, it is
        // held and applied at init, so it still appears once start returns.
        start(settings = mapOf("override_package" to "p.q"), c = true)
        assertEquals("p.q", sdk.settings.extras["package_name_override"])
        start(settings = mapOf("override_package" to "x.y"))
        assertEquals("x.y", sdk.settings.extras["package_name_override"])
    }

    @Test
    fun opensMediationDebuggerOnlyForMax() {
        context.applicationInfo.metaData = Bundle().apply { putString("OpenTestSuit", "other") }
        // Reset, because an earlier start in the same run could have left the flag true.
        sdk.debuggerShown = false
        start()
        assertFalse(sdk.debuggerShown)
        context.applicationInfo.metaData.putString("OpenTestSuit", "max")
        start()
        assertTrue(sdk.debuggerShown)
    }

    @Test
    fun loadsBanner() {
        val adapter = start()
        assertEquals("core.k_2 $id", agent(adapter.loadAd(o_2("CoreMax", id, 0))))
        // CoreMax accepts size 0 but not 3, while AppLovin accepts sizes 0 and 1 but not 2.
        assertNull(adapter.loadAd(o_2("CoreMax", id, 3)))
        for (size in 0..1) assertEquals("c_2 z", agent(adapter.loadAd(o_2("AppLovin", "z", size))))
        assertNull(adapter.loadAd(o_2("AppLovin", "z", 2)))
    }

    @Test
    fun loadsInterstitial() {
        val adapter = start()
        // A CoreMax interstitial and app-open both yield d_2, distinguished only by format; on
        // AppLovin both yield the fullscreen zone agent b_2.
        val agent = adapter.loadAd(q_2("CoreMax", mrec)) as d_2
        assertEquals(mrec to MaxAdFormat.INTERSTITIAL, agent.f() to agent.format)
        assertEquals("b_2 z", agent(adapter.loadAd(q_2("AppLovin", "z"))))
    }

    @Test
    fun loadsAppOpen() {
        val adapter = start()
        assertEquals(MaxAdFormat.APP_OPEN, (adapter.loadAd(m_2("CoreMax", id)) as d_2).format)
        assertEquals("b_2 z", agent(adapter.loadAd(m_2("AppLovin", "z"))))
    }

    @Test
    fun loadsRewarded() {
        val adapter = start()
        assertEquals("core.i_2 $id", agent(adapter.loadAd(u_2("CoreMax", id))))
        assertEquals("d_2 z", agent(adapter.loadAd(u_2("AppLovin", "z"))))
    }

    @Test
    fun loadsNativeCachingTheFirstPlacement() {
        val adapter = start()
        val first = adapter.loadAd(s_2("CoreMax", id)) as h_2
        assertSame(sdk, first.sdk)
        // The first native agent for an id is kept: the same object comes back even after a
        // different placement has been loaded in between.
        assertSame(first, adapter.loadAd(s_2("CoreMax", id)))
        assertEquals(mrec, adapter.loadAd(s_2("CoreMax", mrec))!!.f())
        assertSame(first, adapter.loadAd(s_2("CoreMax", id)))
        // Native has no AppLovin zone agent, so this load gives null.
        assertNull(adapter.loadAd(s_2("AppLovin", id)))
    }

    @Test
    fun rejectsCorePlacementOfWrongLengthOrNotConfigured() {
        val adapter = start()
        for (placement in listOf("short", "o".repeat(16))) {
            val request = q_2("CoreMax", placement)
            // A short id and a 16-character id that was never configured both give null and leave
            // code 10 on the request.
            assertNull(adapter.loadAd(request))
            assertEquals(10, request.error!!.code)
        }
    }

    @Test
    fun appliesOnlyKnownPrivacyValues() {
        val adapter = start()
        adapter.onUserPrivacyChanged(Privacy(consent = false, doNotSell = true))
        // A privacy object with every value null changes nothing, so the earlier consent and
        // do-not-sell values remain.
        adapter.onUserPrivacyChanged(Privacy())
        assertEquals(false to true, AppLovinPrivacySettings.consent to AppLovinPrivacySettings.optOut)
    }

    @Test
    fun appliesMute() {
        val adapter = start()
        for (mute in listOf(true, false)) {
            adapter.onMuteAdSoundsChanged(mute)
            assertEquals(mute, sdk.settings.mute)
        }
    }

    @Test
    fun reportsVersionsAndState() {
        val adapter = start()
        // The minimum and the current SDK version both equal the stub's VERSION, and the adapter
        // version appends one more part.
        assertEquals(listOf("13.3.1", "13.3.1", "13.3.1.1"), listOf(adapter.minSDKVersion, adapter.getSDKVersion(), adapter.adapterVersion))
        assertTrue(adapter.isInitialized && adapter.activityClass == AppLovinFullscreenActivity::class.java)
    }
}
