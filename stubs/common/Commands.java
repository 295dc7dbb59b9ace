// Stand-in: only the members this project calls.
package common;

import java.util.HashSet;
import java.util.Set;

public class Commands {
    public final Set<Integer> codes = new HashSet<>();

    public Commands(int... codes) {
        for (int code : codes) {
            this.codes.add(code);
        }
    }
}
