// Stand-in: only the members this project calls.
package session;

public class MediaSessionStub {
    public final ControllerManager controllerManager = new ControllerManager();

    public static void sendSessionResult(MediaSessionImpl session, ControllerInfoHolder controller, int sequence, SessionResultHolder result) {
        controller.results.put(sequence, result);
    }
}
