package app.search

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Factories for NetInfo's lazily created process-wide event flows (lazyInfoA..D, lazyConfig).
 * Each flow keeps no replay, so a value reaches only the collectors active when it is emitted.
 */
object Initializers {
    @JvmField
    val infoA: () -> Any = { MutableSharedFlow<Any?>() }

    /** Profile data loads (fetchCoroutine emits ObjectRequestPair values into it). */
    @JvmField
    val infoB: () -> Any = { MutableSharedFlow<Any?>() }

    @JvmField
    val infoC: () -> Any = { MutableSharedFlow<Any?>() }

    @JvmField
    val infoD: () -> Any = { MutableSharedFlow<Any?>() }

    @JvmField
    val config: () -> Any = { MutableSharedFlow<Any?>() }
}
