// Stand-in for the host mediation SDK: the user's privacy, null while unknown.
package com.velvovik.mediation

class l_2(private val coppa: Boolean? = null, private val consent: Boolean? = null, private val doNotSell: Boolean? = null) {
    fun a() = coppa
    fun b(network: Int) = consent
    fun f() = doNotSell
}
