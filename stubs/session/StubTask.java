// Stand-in: only the members this project calls.
package session;

/** Kind 1: play/pause through the legacy stub. */
public class StubTask {
    final MediaSessionLegacyStub stub;
    final int kind;

    public StubTask(MediaSessionLegacyStub stub, int kind) {
        this.stub = stub;
        this.kind = kind;
    }

    public void run() {
        if (kind == 1) {
            stub.session.playPause();
        }
    }
}
