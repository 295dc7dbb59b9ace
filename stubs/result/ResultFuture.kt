// Stand-in for the decoder result library: only the members this project calls.
package result

import decoder.DecoderCounters

/** Decoder counters, published once the decoder's result is in. */
class ResultFuture : DecoderCounters()
