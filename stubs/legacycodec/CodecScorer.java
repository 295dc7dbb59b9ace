// Stand-in: only the members this project calls.
package legacycodec;

public interface CodecScorer {
    int evaluate(Object candidate);
}
