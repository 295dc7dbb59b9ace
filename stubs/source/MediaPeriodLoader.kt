// Stand-in for the media source library: only the members this project calls.
package source

import extractor.SeekMap

class MediaPeriodLoader {
    var durationUs = -9223372036854775807L

    fun onSeekMap(seekMap: SeekMap) { durationUs = seekMap.durationUs }
}
