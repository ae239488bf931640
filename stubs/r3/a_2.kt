// Stand-in for the host mediation SDK: its global settings and targeting.
package r3

object a_2 {
    val b = Settings()
    val c = Targeting()

    class Settings(var debug: Boolean = false, var muted: Boolean = false) {
        fun w() = debug
        fun U() = muted
    }

    class Targeting(var userId: String? = null) {
        fun g() = userId
    }
}
