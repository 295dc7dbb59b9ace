package app.dispatch

/** Thrown for a value outside the cases a `when` handles; [code] names the site. */
class IllegalArgument(@JvmField val code: Int) : IllegalArgumentException("unexpected value ($code)")
