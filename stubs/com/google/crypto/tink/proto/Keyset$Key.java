/* Stand-in for Tink's proto Keyset.Key: key data, status, key id and output prefix type. */
package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite$Builder;

public final class Keyset$Key extends GeneratedMessageLite {
    public static GeneratedMessageLite$Builder newBuilder() {
        return new GeneratedMessageLite$Builder(new Keyset$Key());
    }

    public int getKeyId() {
        Integer keyId = (Integer) get(3);
        return keyId == null ? 0 : keyId;
    }

    public static void _access$100(Keyset$Key key, KeyData keyData) {
        key.set(1, keyData);
    }

    /** Marks the key enabled (status 1), the status a new key takes. */
    public static void _access$500(Keyset$Key key) {
        key.set(2, 1);
    }

    public static void _access$700(Keyset$Key key, int keyId) {
        key.set(3, keyId);
    }

    public static void _access$1000(Keyset$Key key, OutputPrefixType outputPrefixType) {
        key.set(4, outputPrefixType);
    }
}
