// Stand-in: only the members this project calls.
package metadata;

public class Metadata {
}
