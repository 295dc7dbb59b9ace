// Stand-in: only the members this project calls.
package callback

fun interface ScheduleCallback {
    fun onSchedule(error: Exception?)
}
