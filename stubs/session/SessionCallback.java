// Stand-in: only the members this project calls.
package session;

import common.Rating;
import concurrent.ResultFuture;

public interface SessionCallback {
    ResultFuture onSetRating(Object session, ControllerInfoHolder controller, Rating rating);
}
