// Stand-in for the schema library: only the members this project calls.
package schema

class SchemaBuilder
