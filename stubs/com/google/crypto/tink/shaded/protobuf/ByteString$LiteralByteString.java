/* Stand-in for Tink's shaded protobuf ByteString.LiteralByteString: a ByteString over a byte array. */
package com.google.crypto.tink.shaded.protobuf;

public final class ByteString$LiteralByteString extends ByteString {
    private final byte[] bytes;

    public ByteString$LiteralByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }
}
