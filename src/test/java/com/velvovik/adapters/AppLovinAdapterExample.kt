/*
 * Gives the adapter a Robolectric application context and one CoreMax network whose parameters
 * name a banner and an MREC unit, initializes it, and prints the init outcome with the provider
 * recorded in the SDK's init configuration. For CoreMax and then AppLovin, it requests banner,
 * interstitial, app-open, rewarded and native ads, and prints the agent's class and id, else the
 * request's error, else "no agent".
 */
package com.velvovik.adapters

import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.core.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Plays the mediation SDK's part: starts the adapter, loads every format and prints the outcome. */
@RunWith(RobolectricTestRunner::class)
class AppLovinAdapterExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // Core ids are 16 characters, because AppLovinAdapterTest expects a shorter CoreMax id to
        // be refused with code 10.
        val (banner, mrec) = "b".repeat(16) to "m".repeat(16)
        val adapter = AppLovinAdapter()
        adapter.contextService = l_2.ContextService(context)
        adapter.initRequest = p_2("k".repeat(86), listOf(p_2.Network("CoreMax", mapOf("banner_id" to banner, "ad_idmrec" to mrec))))
        adapter.initAds(adapter.initRequest)
        println("init: ${adapter.initRequest.error ?: "success"}, provider ${AppLovinSdk.getInstance(context).initConfiguration?.provider}")
        for (network in listOf("CoreMax", "AppLovin")) {
            fun show(request: k_2, agent: f_2?) = println("$network ${request.javaClass.simpleName}: " + (agent?.let { "${it.javaClass.name} ${it.f()}" } ?: request.error ?: "no agent"))
            // Size 0 is one of the banner sizes that the test expects both networks to accept.
            o_2(network, banner, 0).let { show(it, adapter.loadAd(it)) }
            q_2(network, mrec).let { show(it, adapter.loadAd(it)) }
            m_2(network, banner).let { show(it, adapter.loadAd(it)) }
            u_2(network, mrec).let { show(it, adapter.loadAd(it)) }
            s_2(network, banner).let { show(it, adapter.loadAd(it)) }
        }
    }
}
