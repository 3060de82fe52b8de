/* Stand-in for Tink's proto KeyData: key type URL, serialized key and key material type. */
package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite$Builder;

public final class KeyData extends GeneratedMessageLite {
    public static GeneratedMessageLite$Builder newBuilder() {
        return new GeneratedMessageLite$Builder(new KeyData());
    }

    /**
     * Unset fields give null here, where protobuf's getters give the field's default value
     * instead.
     */
    public String getTypeUrl() {
        return (String) get(1);
    }

    public ByteString getValue() {
        return (ByteString) get(2);
    }

    public KeyData$KeyMaterialType getKeyMaterialType() {
        return (KeyData$KeyMaterialType) get(3);
    }

    public static void _access$100(KeyData keyData, String typeUrl) {
        keyData.set(1, typeUrl);
    }

    public static void _access$400(KeyData keyData, ByteString value) {
        keyData.set(2, value);
    }

    public static void _access$700(KeyData keyData, KeyData$KeyMaterialType type) {
        keyData.set(3, type);
    }
}
