// Stand-in: only the members this project calls.
package subtitle;

/** Creates subtitle parsers for the transcoding output; no member is called here. */
public interface ParserFactory {
}
