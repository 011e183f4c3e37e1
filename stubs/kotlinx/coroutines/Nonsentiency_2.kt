// Stand-in for kotlinx.coroutines' dispatchers under an obfuscated name: hands on to Dispatchers.
package kotlinx.coroutines

object Nonsentiency_2 {
    /** The dispatcher for blocking loads. */
    fun Superdiplomacy(): CoroutineDispatcher = Dispatchers.IO
}
