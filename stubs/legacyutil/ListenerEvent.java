// Stand-in: only the members this project calls.
package legacyutil;

public interface ListenerEvent {
    void invoke(Object listener);
}
