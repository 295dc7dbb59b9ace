// Stand-in: only the members this project calls.
package common

class Format(@JvmField val sampleMimeType: String?)
