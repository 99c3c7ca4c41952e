/*
 * Turns OkHttp protocol lists into ALPN names and into the length-prefixed byte form of those
 * names.
 */
package platform;

import okio.Buffer;

import kotlin.collections.CollectionsKt;

import okhttp3.Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProtocolNames {

    public static ArrayList filterAndMapProtocols(List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        Iterable<Protocol> iterable = list;
        ArrayList arrayList = new ArrayList();
        // HTTP_1_0 is dropped before mapping. For example, [HTTP_1_0, HTTP_1_1, HTTP_2] becomes
        // ["http/1.1", "h2"], with order kept.
        for (Object obj : iterable) {
            if (((Protocol) obj) != Protocol.HTTP_1_0) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((Protocol) it.next()).toString());
        }
        return arrayList2;
    }

    public static byte[] encodeProtocols(List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        Buffer textBuilder = new Buffer();
        // Each protocol name is written as a length byte followed by its text
        for (String str : (ArrayList<String>) filterAndMapProtocols(list)) {
            // For ["h2"] the result is 3 bytes: length 2, then 'h' and '2'. The length counts
            // chars, which equals the byte count for these ASCII names, and writeByte keeps only
            // the low 8 bits.
            textBuilder.writeByte(str.length());
            textBuilder.writeUtf8(str);
        }
        return textBuilder.readByteArray();
    }
}
