// Stand-in: only the members this project calls.
package support;

public class ContentInfoWrapper {
    public Object impl;
}
