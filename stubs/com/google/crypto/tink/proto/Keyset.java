/* Stand-in for Tink's proto Keyset: the list of keys (field 2). */
package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import java.util.List;

/**
 * No primary key id (field 1), unlike Tink's Keyset.
 */
public final class Keyset extends GeneratedMessageLite {
    public static Keyset$Builder newBuilder() {
        return new Keyset$Builder(new Keyset());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Keyset$Key> getKeyList() {
        return (List) list(2);
    }

    public static void _access$1700(Keyset keyset, Keyset$Key key) {
        keyset.list(2).add(key);
    }
}
