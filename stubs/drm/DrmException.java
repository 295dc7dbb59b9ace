// Stand-in: only the members this project calls.
package drm;

public class DrmException extends Exception {
}
