// Stand-in: only the members this project calls.
package expo.modules.fetch

enum class ResponseState { STARTING, RESPONSE_RECEIVED, BODY_COMPLETED, ERROR_RECEIVED }

class NativeResponse {
    companion object {
        // Whether the response has reached a final state.
        fun d(state: ResponseState) = state == ResponseState.BODY_COMPLETED || state == ResponseState.ERROR_RECEIVED
    }
}
