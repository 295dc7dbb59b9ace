// Stand-in: only the members this project calls.
package image;

import references.CloseableRef;

public class EncodedImage {
    public CloseableRef bytesRef;
    public Object imageInfo;
}
