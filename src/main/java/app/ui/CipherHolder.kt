/*
 * Holds four untyped slots whose meaning depends on the constructor used, which also sets kind.
 * The slots can hold cipher settings for CipherHandlerFactory (kind 1, from the no-argument and
 * key-store constructors), the parsed parts of a compact JWS (kind 3), or views of a progress
 * layout found by styleChildren (kind 0). When kind is 4, they hold four arrays whose sizes
 * toString reports. For cipher use the order is: assign key, call setIv to turn raw IV bytes into
 * a spec matching cipherAlg, then call createCipher. Each reader casts the slots to the types its
 * own mode stores, so a method used in another mode fails with a cast exception.
 */
package app.ui

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bytes.ByteArrays
import app.crypto.CipherAlgorithm
import android.util.Base64
import app.credential.JwsHeader
import app.crypto2.CipherHandlerFactory
import app.crypto2.CipherModeMap
import app.jws.JwsPayload
import app.keystore.KeyStoreType
import app.resources.ResourceIds
import app.ui4.TypefaceHelper.scaleRegular
import app.ui4.TypefaceHelper.scaleTitle
import com.huawei.wisesecurity.kfs.exception.CryptoException
import com.huawei.wisesecurity.ucs.common.exception.UcsException
import java.nio.charset.StandardCharsets
import java.security.Key
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CipherHolder {

    /**
     * The slots are reused per mode: after the JWS constructor, cipherAlg holds a JwsHeader, key a
     * JwsPayload, paramSpec the signature bytes and keyStore the signed text; after the view
     * constructor, cipherAlg and key hold TextViews.
     */
    var cipherAlg: Any? = null
    var keyStore: Any? = null
    var key: Any? = null
    var paramSpec: Any? = null
    /**
     * Fixed at construction; toString formats specially only when it is 4.
     */
    val kind: Int


    constructor() {
        kind = 1
        cipherAlg = CipherAlgorithm.AES_GCM
        keyStore = KeyStoreType.ANDROID_KEYSTORE
    }

    /**
     * Sets only the mode and leaves all four slots null, so a caller must fill them, for example
     * with the arrays toString expects for kind 4.
     */
    constructor(i: Int) {
        kind = i
    }

    /**
     * Same defaults as the no-argument constructor except the key store, which may be null and is
     * handed to CipherHandlerFactory unchanged.
     */
    constructor(keyStore: KeyStoreType?) {
        kind = 1
        cipherAlg = CipherAlgorithm.AES_GCM
        this.keyStore = keyStore
    }

    // Parses a compact JWS: header, payload and signature parts.
    @Throws(UcsException::class)
    constructor(jws: String?) {
        kind = 3
        if (TextUtils.isEmpty(jws)) {
            throw UcsException(1012L, "ComponentJws is empty.")
        }
        // Splitting "h.p.s" gives three parts, and trailing empty parts are dropped, so "h.p.s."
        // still gives three; a string with fewer parts makes a later index lookup throw a runtime
        // exception, which the catch blocks below wrap.
        val jwsArr: Array<String> = jws!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        try {
            // The header JSON is decoded from the first part as UTF-8. A missing x5c array fails
            // the non-null declaration with a runtime exception, and only the first two x5c
            // entries are kept.
            val headerStr = String(Base64.decode(jwsArr[0], 8), StandardCharsets.UTF_8)
            val headerObject = JSONObject(headerStr)
            val x5c: JSONArray = headerObject.optJSONArray("x5c")
            val x5cs = arrayOf(
                x5c.optString(0),
                x5c.optString(1)
            )
            // The header goes into cipherAlg, with alg in secondaryBuffer and the two x5c strings
            // in primaryBuffer.
            this.cipherAlg = JwsHeader(8)
            (cipherAlg as JwsHeader).secondaryBuffer = headerObject.getString("alg")
            (cipherAlg as JwsHeader).primaryBuffer = x5cs
        } catch (e: RuntimeException) {
            // Both catches wrap the error with the same code, so callers see one exception type
            // for any header failure.
            throw UcsException(1012L, "Fail to convert jws string to header, " + e.message)
        } catch (e: JSONException) {
            throw UcsException(1012L, "Fail to convert jws string to header, " + e.message)
        }

        try {
            val payloadStr = String(Base64.decode(jwsArr[1], 8), StandardCharsets.UTF_8)
            val payloadObject = JSONObject(payloadStr)
            // The payload needs both component (a string) and version (an int); getString and
            // getInt throw JSONException when either is absent, and that exception is wrapped
            // below.
            this.key =  JwsPayload()
            (key as JwsPayload).component =  payloadObject.getString("component")
            (key as JwsPayload).version =  payloadObject.getInt("version")

        } catch (e: RuntimeException) {
            throw UcsException(1012L, "Fail to convert jws string to payload, " + e.message)
        } catch (e: JSONException) {
            throw UcsException(1012L, "Fail to convert jws string to payload, " + e.message)
        }

        try {
            // The signature bytes go into paramSpec and the signed text into keyStore, cut at the
            // last dot: for "a.b.c", keyStore becomes "a.b".
            this.paramSpec = Base64.decode(jwsArr[2], 8)
            this.keyStore = jws.substring(0, jws.lastIndexOf("."))
        } catch (e: RuntimeException) {
            throw UcsException(1012L, "Fail to convert jws string to Content, " + e.message)
        }
    }

    /**
     * View mode stores the progress holder in keyStore and fills the other three slots from the
     * container's children; the container must be a ViewGroup, or the cast throws.
     */
    constructor(progress: ProgressHolder?, container: View, selectedTextScale: Float) {
        kind = 0
        keyStore = progress
        styleChildren(selectedTextScale, container as ViewGroup)
    }

    @Throws(CryptoException::class)
    fun createCipher(): CipherHandlerFactory {
        // key and paramSpec must both be non-null and castable to Key and AlgorithmParameterSpec;
        // keyStore and cipherAlg may be null and are passed to the factory as they are.
        val key = key as Key?
        if (key != null) {
            val paramSpec = paramSpec as AlgorithmParameterSpec?
            if (paramSpec != null) return CipherHandlerFactory(
                keyStore as KeyStoreType?,
                cipherAlg as CipherAlgorithm?,
                key,
                paramSpec
            )
        }
        throw CryptoException("key | parameterSpec cannot be null")
    }

    fun styleChildren(selectedTextScale: Float, container: ViewGroup) {
        // Children are visited from last to first, so with repeated ids the earliest child in
        // layout order is assigned last and wins. Matched children are not searched further; any
        // other ViewGroup is searched recursively.
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.Top) {
                cipherAlg = (child as TextView).also { scaleTitle(selectedTextScale, it) }
            } else if (id == ResourceIds.Bottom) {
                key = (child as TextView).also { scaleRegular(selectedTextScale, it) }
            } else if (id == ResourceIds.Progress) {
                paramSpec = child
            } else if (child is ViewGroup) {
                styleChildren(selectedTextScale, child)
            }
        }
    }

    @Throws(CryptoException::class)
    fun setIv(paramSpec: ByteArray?) {
        // cipherAlg's ordinal is looked up in the switch table: entry 1 builds a GCMParameterSpec
        // with a 128-bit tag, entries 2 and 3 build an IvParameterSpec, and any other entry
        // throws. A null cipherAlg fails at the !! before the lookup.
        val key: Any = when (CipherModeMap.`$SwitchMap$app$crypto$CipherAlgorithm`[(cipherAlg as CipherAlgorithm?)!!.ordinal]) {
            2, 3 -> IvParameterSpec(ByteArrays.copy(paramSpec))
            1 -> GCMParameterSpec(128, ByteArrays.copy(paramSpec))
            else -> throw CryptoException("unsupported cipher alg")
        }
        // The local named key holds the spec; storing it in paramSpec is what lets createCipher
        // proceed.
        this.paramSpec = key
    }



    override fun toString(): String {

        return when (kind) {

            // Kind 4 needs IntArrays in cipherAlg, paramSpec and keyStore and a LongArray in key;
            // with sizes 2, 5 and 2, the text reads "StreamMap with indices of 2 folders, offsets
            // of 5 packed streams, first files of 2 folders and folder indices for ", and
            // Utils2.appendIntString receives the keyStore size and " files".
            4 -> {
                val sb = StringBuilder()
                sb.append("StreamMap with indices of ")
                Utils2.appendIntString(
                    sb.append((cipherAlg as IntArray).size)
                        .append(" folders, offsets of ")
                        .append((key as LongArray).size)
                        .append(" packed streams, first files of ")
                        .append((paramSpec as IntArray).size)
                        .append(" folders and folder indices for "),
                    (keyStore as IntArray).size,
                    " files"
                )
            }

            else -> {
                // Every other kind falls back to Object's default text.
                super.toString()
            }
        }
    }
}
