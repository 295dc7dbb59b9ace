// Stand-in: only the members this project calls.
package imagedecoder;

import image.DecodedImage;
import image.EncodedImage;
import image.QualityInfo;
import imageoptions.DecodeOptions;

public interface ImageDecoder {
    DecodedImage decodeAnimated(EncodedImage encodedImage, int length, QualityInfo qualityInfo, DecodeOptions options);
}
