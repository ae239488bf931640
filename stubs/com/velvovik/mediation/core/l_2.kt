// Stand-in for the host mediation SDK: the adapter base, its requests (which keep the error or success
// they get) and the agents it gets back.
package com.velvovik.mediation.core

import android.content.Context
import com.velvovik.mediation.l_2 as Privacy
import q3.b_2

abstract class l_2 {
    class ContextService(val context: Context)

    lateinit var contextService: ContextService
    lateinit var initRequest: p_2
    val logTag: String get() = javaClass.simpleName

    abstract val minSDKVersion: String
    abstract val adapterVersion: String
    abstract val isInitialized: Boolean
    abstract val activityClass: Class<*>
    abstract fun getSDKVersion(): String
    abstract fun initAds(request: p_2)

    open fun loadAd(request: o_2): f_2? = null
    open fun loadAd(request: q_2): f_2? = null
    open fun loadAd(request: m_2): f_2? = null
    open fun loadAd(request: u_2): f_2? = null
    open fun loadAd(request: s_2): f_2? = null
    open fun onMuteAdSoundsChanged(mute: Boolean) {}
    open fun onUserPrivacyChanged(privacy: Privacy) {}

    fun getMetaData(key: String) = contextService.context.applicationInfo.metaData?.getString(key)
}

open class f_2(private val id: String) {
    fun f() = id
}

open class k_2(private val network: String, private val id: String) {
    var error: b_2? = null

    fun z() = network
    fun h() = id
    fun m0(error: b_2) { this.error = error }
}

class o_2(network: String, id: String, private val size: Int) : k_2(network, id) {
    fun m() = size
}

class q_2(network: String, id: String) : k_2(network, id)
class m_2(network: String, id: String) : k_2(network, id)
class u_2(network: String, id: String) : k_2(network, id)
class s_2(network: String, id: String) : k_2(network, id)

class p_2(
    private val appId: String,
    private val networks: List<Network>,
    private val privacy: Privacy = Privacy(),
    private val settings: Map<String, String> = emptyMap(),
    private val c: Boolean = false,
    private val verbose: Boolean = false,
) {
    class Network(private val name: String, private val parameters: Map<String, String>) {
        fun z() = name
        fun d() = parameters.keys
        fun B(key: String) = parameters[key]
    }

    var error: b_2? = null
    var succeeded = false

    fun l() = appId
    fun n0() = networks
    fun c0() = privacy
    fun s(key: String, default: Int) = settings[key]?.toIntOrNull() ?: default
    fun B(key: String) = settings[key]
    fun C() = c
    fun p0() = verbose
    fun m0(error: b_2) { this.error = error }
    fun onSuccess() { succeeded = true }
}
