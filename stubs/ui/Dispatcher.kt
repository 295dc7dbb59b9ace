// Stand-in: only the members this project calls.
package ui

class Event

class Dispatcher(private val handler: (Event) -> Unit) {
    companion object {
        fun onEvent(dispatcher: Dispatcher, event: Event) = dispatcher.handler(event)
    }
}
