// Stand-in: only the members this project calls.
package codec;

public interface ScoreProvider {
    int evaluate(Object candidate);
}
