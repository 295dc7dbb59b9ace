// Stand-in for the HTTP codec: only the members this project calls, plus a plain HTTP/1.1 codec.
package http

import client.Request
import client.ResponseBuilder
import connection.RealConnection
import java.io.EOFException
import java.io.OutputStream
import java.net.ProtocolException

interface ExchangeCodec {
    fun connection(): RealConnection
    fun createRequestBody(request: Request, contentLength: Long): OutputStream
    fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder?
}

class Http1ExchangeCodec(private val connection: RealConnection) : ExchangeCodec {
    override fun connection() = connection

    // Writes the request line and headers, then hands out the socket's sink for the body.
    override fun createRequestBody(request: Request, contentLength: Long): OutputStream {
        val head = StringBuilder("${request.method} ${request.url.rawPath.ifEmpty { "/" }}${request.url.rawQuery?.let { "?$it" } ?: ""} HTTP/1.1\r\nHost: ${request.url.authority}\r\n")
        if (contentLength >= 0) head.append("Content-Length: $contentLength\r\n")
        return connection.sink!!.apply { write(head.append("\r\n").toString().toByteArray()) }
    }

    override fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        val status = line()
        val parts = status.split(' ', limit = 3)
        val code = parts.getOrNull(1)?.toIntOrNull()
        if (!status.startsWith("HTTP/1.") || code == null) throw ProtocolException("Unexpected status line: $status")
        val b = ResponseBuilder(code, parts.getOrElse(2) { "" })
        while (true) {
            val h = line().ifEmpty { break }
            b.headers += h.substringBefore(':').trim() to h.substringAfter(':').trim()
        }
        return if (expectContinue && code == 100) null else b
    }

    // Reads byte by byte so the response body stays unread on the stream.
    private fun line(): String {
        val s = StringBuilder()
        while (true) {
            val c = connection.source!!.read()
            if (c < 0) throw EOFException("unexpected end of stream")
            if (c == '\n'.code) return s.trimEnd('\r').toString()
            s.append(c.toChar())
        }
    }
}
