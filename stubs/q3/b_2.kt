// Stand-in for the host mediation SDK: an error with its code and message.
package q3

data class b_2(val code: Int, val message: String)
