// Stand-in for the media source library: only the members this project calls.
package source

import extractor.SeekMap

class MediaPeriodLoader {
    var seekMap: SeekMap? = null
    var durationUs = -9223372036854775807L

    fun onSeekMap(seekMap: SeekMap) { this.seekMap = seekMap; durationUs = seekMap.durationUs }
}
