/* Stand-in for Tink's proto Keyset.Builder. */
package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite$Builder;

/**
 * Lacks protobuf's addKey and setPrimaryKeyId.
 */
public final class Keyset$Builder extends GeneratedMessageLite$Builder {
    Keyset$Builder(Keyset keyset) {
        super(keyset);
    }
}
