// Stand-in: only the members this project calls.
package session;

public interface SessionTask {
    Object handleSetRating(MediaSessionImpl session, ControllerInfoHolder controller, int sequence);
}
