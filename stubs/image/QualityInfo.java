// Stand-in: only the members this project calls.
package image;

public class QualityInfo {
}
