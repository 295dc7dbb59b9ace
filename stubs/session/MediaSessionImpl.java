// Stand-in: only the members this project calls.
package session;

public class MediaSessionImpl {
    public PlayerWrapper playerWrapper = new PlayerWrapper();
    public SessionCallback callback;
    public Object mediaSession;
    public boolean released;
    public final MediaSessionLegacyStub legacyStub;
    public ControllerInfoHolder mediaNotificationController;
    public ControllerInfoHolder mediaButtonController;
    public PlayerListener playerListener;
    public PlaybackStateSnapshot playbackState;
    /** The player commands last pushed to the connected controllers. */
    public common.Commands availableCommands = new common.Commands();

    /** Builds the session with its compat session and that one's platform session. */
    public MediaSessionImpl(android.content.Context context) {
        legacyStub = new MediaSessionLegacyStub(this, context);
    }

    public void onAvailableCommandsChanged(common.Commands commands) {
        availableCommands = commands;
    }

    public Object snapshotResult() {
        return playbackState;
    }

    public ControllerInfoHolder getMediaButtonController() {
        return mediaButtonController;
    }

    /** Applies the key event of a media-button intent; false when the intent carries none. */
    public boolean handleMediaButtonIntent(ControllerInfoHolder controller, android.content.Intent intent) {
        android.view.KeyEvent event = intent.getParcelableExtra(android.content.Intent.EXTRA_KEY_EVENT);
        return android.content.Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && event != null && applyMediaButtonKeyEvent(event, false, false);
    }

    public boolean isMediaNotificationController(ControllerInfoHolder controller) {
        return controller != null && controller == mediaNotificationController;
    }

    /** Applies a play/pause (or headset hook) key; false for other keys. */
    public boolean applyMediaButtonKeyEvent(android.view.KeyEvent event, boolean doubleTap, boolean fromLegacy) {
        int code = event == null ? 0 : event.getKeyCode();
        if (code != android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && code != android.view.KeyEvent.KEYCODE_HEADSETHOOK) {
            return false;
        }
        playPause();
        return true;
    }

    void playPause() {
        playerWrapper.playWhenReady = !playerWrapper.playWhenReady;
    }

    public boolean isReleased() {
        return released;
    }

    public ControllerInfoHolder resolveController(ControllerInfoHolder controller) {
        return controller;
    }
}
