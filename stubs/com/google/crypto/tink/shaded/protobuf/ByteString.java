/* Stand-in for Tink's shaded protobuf ByteString: an immutable run of bytes. */
package com.google.crypto.tink.shaded.protobuf;

public abstract class ByteString {
    public abstract byte[] toByteArray();
}
