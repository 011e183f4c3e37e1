// Stand-ins for the data store library's types under their obfuscated names: Paintbrush_2 for a data
// store of T, holding what it was built from (no file is read or written), and Superdiplomacy_2 for the
// stores that the ad SDK's data stores are built from, registered by name.
package androidx.datastore.core

class Paintbrush_2<T>(val builtFrom: List<Any>)

class Superdiplomacy_2
