// Stand-in for the HTTP client's request/response types: only the members this project calls.
package client

import app.dispatch.Exchange
import java.net.InetSocketAddress
import java.net.URI

class Request(@JvmField val method: String, @JvmField val url: URI, @JvmField val body: RequestBody?)

class RequestBody(@JvmField val content: ByteArray) {
    fun contentLength() = content.size.toLong()
}

class ResponseBuilder(@JvmField val code: Int, @JvmField val message: String) {
    @JvmField val headers = mutableListOf<Pair<String, String>>()
    @JvmField var exchange: Exchange? = null
}

class Route(@JvmField val address: InetSocketAddress)

// Keeps the routes that failed to connect, so they can be avoided.
class HttpClient {
    @JvmField val failedRoutes = mutableSetOf<Route>()
}
