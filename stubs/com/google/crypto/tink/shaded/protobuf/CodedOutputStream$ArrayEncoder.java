/* Stand-in for Tink's shaded protobuf CodedOutputStream.ArrayEncoder: writes into a byte array up to limit. */
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public final class CodedOutputStream$ArrayEncoder extends CodedOutputStream {
    private final byte[] buffer;
    public final int limit;
    public int position;

    public CodedOutputStream$ArrayEncoder(byte[] buffer, int limit) {
        this.buffer = buffer;
        this.limit = limit;
    }

    @Override
    void write(byte b) throws IOException {
        if (position >= limit) {
            throw new IOException("Out of space: limit " + limit);
        }
        buffer[position++] = b;
    }
}
