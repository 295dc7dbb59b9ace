// Stand-in: only the members this project calls.
package permissions;

public interface PermissionsListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
