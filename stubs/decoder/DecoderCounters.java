// Stand-in: only the members this project calls.
package decoder;

public class DecoderCounters {
    public int droppedBuffers, renderedBuffers;
}
