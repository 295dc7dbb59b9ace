// Stand-in for the sources library: only the members this project calls.
package sources

import streams.Source

/** Forwards reads and records the first read failure, which decoders would otherwise swallow. */
class SourceHolder(private val source: Source) : Source {
    @JvmField var exception: Exception? = null

    override fun read(sink: ByteArray, off: Int, len: Int) =
        try {
            source.read(sink, off, len)
        } catch (e: Exception) {
            exception = e
            throw e
        }

    override fun close() = source.close()
}
