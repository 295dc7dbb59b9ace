// Stand-in: only the members this project calls.
package drm;

import source.MediaPeriodId;

public interface DrmEventListener {
    void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);
}
