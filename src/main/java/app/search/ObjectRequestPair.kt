package app.search

/**
 * A loaded value (null when loading failed) with the state of the request that loaded it, as the
 * screens' shared flows carry it from the loader to the collector.
 */
class ObjectRequestPair(@JvmField val value: Any?, @JvmField val request: CodecState)
