// Stand-in: only the members this project calls.
package markers

interface KMarker
