// Stand-in: only the members this project calls.
package imageoptions;

public class DecodeOptions {
}
