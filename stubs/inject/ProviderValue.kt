// Stand-in for the injection library: only the members this project calls.
package inject

open class ProviderValue
