// Stand-in for the exif library: only the members this project calls.
package exif

import java.io.FilterInputStream
import java.io.InputStream

class ExifStream(stream: InputStream) : FilterInputStream(stream)
