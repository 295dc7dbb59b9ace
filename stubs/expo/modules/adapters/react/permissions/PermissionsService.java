// Stand-in: only the members this project calls.
package expo.modules.adapters.react.permissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionsService {
    /** Pending request codes, mapped to their grant results once answered. */
    public final Map<Integer, int[]> requests = new HashMap<>();

    public static boolean d(PermissionsService service, int requestCode, String[] permissions, int[] grantResults) {
        return service.requests.containsKey(requestCode) && service.requests.put(requestCode, grantResults) == null;
    }
}
