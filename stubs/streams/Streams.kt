// Stand-in for the streams library: only the members this project calls.
package streams

import java.io.Closeable
import java.io.InputStream

interface Source : Closeable {
    /** Reads up to [len] bytes; -1 at the end. */
    fun read(sink: ByteArray, off: Int, len: Int): Int
}

object PeekSources {
    fun buffer(source: Source) = BufferedSource(source)
}

/** Cursor over a shared buffer; [peek] gives an independent cursor that consumes nothing here. */
class BufferedSource private constructor(private val buf: Buf, private var pos: Int, private val owner: Boolean) : Source {
    constructor(upstream: Source) : this(Buf(upstream), 0, true)

    private class Buf(val upstream: Source) {
        var data = ByteArray(8192)
        var count = 0

        /** Pulls from upstream until [need] bytes are held; false at the end. */
        fun fill(need: Int): Boolean {
            while (count < need) {
                if (count == data.size) data = data.copyOf(count * 2)
                val n = upstream.read(data, count, data.size - count)
                if (n < 0) return false
                count += n
            }
            return true
        }
    }

    fun peek() = BufferedSource(buf, pos, false)

    override fun read(sink: ByteArray, off: Int, len: Int): Int {
        if (len == 0) return 0
        if (!buf.fill(pos + 1)) return -1
        val n = minOf(len, buf.count - pos)
        System.arraycopy(buf.data, pos, sink, off, n)
        pos += n
        return n
    }

    override fun close() { if (owner) buf.upstream.close() }
}

class SourceStream(private val source: Source, @JvmField val mode: Int) : InputStream() {
    override fun read(): Int {
        val one = ByteArray(1)
        return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xff
    }

    override fun read(b: ByteArray, off: Int, len: Int) = source.read(b, off, len)

    override fun close() = source.close()
}
