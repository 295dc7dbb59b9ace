// Stand-in for the legacy session library: only the members this project calls.
package legacy;

/** A remote user: package, process id and user id. */
public class SessionToken {
    public final String packageName;
    public final int pid, uid;

    public SessionToken(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }
}
