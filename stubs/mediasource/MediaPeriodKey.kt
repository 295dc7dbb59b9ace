// Stand-in for the media source library: only the members this project calls.
package mediasource

data class MediaPeriodKey(val periodUid: Any?, val adGroupIndex: Int = -1) {
    fun isAd() = adGroupIndex != -1
}
