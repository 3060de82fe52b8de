/* Stand-in for Tink's proto KeyTemplate: key type URL, serialized key format and output prefix type. */
package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;

public final class KeyTemplate {
    private final String typeUrl;
    private final ByteString value;
    private final OutputPrefixType outputPrefixType;

    public KeyTemplate(String typeUrl, ByteString value, OutputPrefixType outputPrefixType) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public ByteString getValue() {
        return value;
    }

    public OutputPrefixType getOutputPrefixType() {
        return outputPrefixType;
    }
}
