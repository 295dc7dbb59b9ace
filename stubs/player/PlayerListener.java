// Stand-in: only the members this project calls.
package player;

import metadata.Metadata;
import text.CueGroup;

public interface PlayerListener {
    default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    default void onCues(CueGroup cues) {
    }

    default void onMetadata(Metadata metadata) {
    }

    default void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }
}
