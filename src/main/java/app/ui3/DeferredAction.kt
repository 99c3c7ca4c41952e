/*
 * Packs one deferred operation into a mode code and three untyped slots, which invoke casts back.
 * Modes 0 and 2 run side effects: mode 0 calls a string callback and then a thunk, and mode 2
 * pushes a bank selection into the SBP view model and clears a flag. Mode 1 and every other mode
 * return lists, either filtered addons or cleaned certificate chains.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.model.Addon
import app.model.BankInfo
import okhttp3.OkHttpClient as NetClient
import okhttp3.Address as RequestConfig
import okhttp3.Handshake as ServerCertificates
import app.screens.SharedLambdaDispatcher
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import sbp.BankIconLoader
import sbp.IconProvider

internal class DeferredAction private constructor(
    private val mode: Int,
    private val owner: Any?,
    private val extra: Any?,
    private val data: Any?
) : () -> Any {

    /**
     * Maps to mode 3, with the client in owner, the host in extra and the certificate list in
     * data.
     */
    constructor(client: NetClient, certificates: List<*>, host: String) :
        this(3, client, host, certificates)

    constructor(owner: Any?, extra: Any?, data: Any?, mode: Int) :
        this(mode, owner, extra, data)

    // Modes 0 and 2 run an action, the other modes build a list
    override fun invoke(): Any =
        if (mode == 0 || mode == 2) run() else buildList()

    private fun run() {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (owner as (String) -> Unit).invoke(extra as String)
                @Suppress("UNCHECKED_CAST")
                (data as () -> Any?).invoke()
            }
            else -> {
                val provider = (owner as BankIconLoader) as BankIconLoader
                val bank = extra as BankInfo
                provider.activity.getSbpViewModel().updateState(SharedLambdaDispatcher(bank, 3))
                @Suppress("UNCHECKED_CAST")
                (data as MutableState<Boolean>).value = false
            }
        }
    }

    private fun buildList(): List<*> {
        when (mode) {
            3 -> {
                val cleaner = (owner as NetClient).certificateChainCleaner
                // With no chain cleaner on the client, the certificates pass through unchanged,
                // and each is then cast to X509Certificate.
                @Suppress("UNCHECKED_CAST")
                val cleaned = cleaner?.clean(
                    data as List<Certificate>,
                    extra as String
                ) ?: (data as List<Certificate>)
                return cleaned.map { it as X509Certificate }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val source = (owner as MutableState<List<Addon>>).value
                val ownerCode = extra as String
                @Suppress("UNCHECKED_CAST")
                val showCurrentOnly = data as MutableState<Boolean>
                // Drops the addon whose id equals the owner code, and while showCurrentOnly is set
                // also drops addons without packageItemInfo.
                return source.filter { addon ->
                    addon.id != ownerCode && (addon.packageItemInfo != null || !showCurrentOnly.value)
                }
            }
            else -> {
                val cleaner = (owner as NetClient).certificateChainCleaner
                return cleaner!!.clean(
                    (extra as ServerCertificates).peerCertificates,
                    (data as RequestConfig).url.host
                )
            }
        }
    }
}
