package app.dispatch

/** A timeline whose periods, keyed by uid, start at the given position in the window (µs). */
open class Timeline(val periods: Map<Any?, Long> = emptyMap()) {
    class Period {
        @JvmField var uid: Any? = null
        @JvmField var positionInWindowUs = 0L
    }

    fun isEmpty() = periods.isEmpty()

    /** Fills [period] for the period with [uid]; throws NoSuchElementException for an unknown uid. */
    fun getPeriodByUid(uid: Any?, period: Period) = period.apply { this.uid = uid; positionInWindowUs = periods.getValue(uid) }
}

/** A playlist: the child timelines, in order, concatenated. */
class PlaylistTimeline(val timelines: Array<Timeline>) : Timeline(timelines.fold(emptyMap()) { all, t -> all + t.periods })
