/* Stand-in for Tink's shaded protobuf CodedOutputStream: a protobuf wire-format writer over a byte sink. */
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class CodedOutputStream {
    abstract void write(byte b) throws IOException;

    private void writeVarint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            write((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        write((byte) value);
    }

    /** Integers (as uint32) and enums (by ordinal) are varints; strings, bytes and messages are length-delimited. */
    void writeField(int number, Object value) throws IOException {
        if (value instanceof Integer || value instanceof Enum) {
            writeVarint(number << 3);
            writeVarint(value instanceof Enum ? ((Enum<?>) value).ordinal() : Integer.toUnsignedLong((Integer) value));
            return;
        }
        writeVarint(number << 3 | 2);
        if (value instanceof GeneratedMessageLite) {
            GeneratedMessageLite message = (GeneratedMessageLite) value;
            writeVarint(message.getSerializedSize(null));
            message.writeTo(this);
            return;
        }
        byte[] bytes = value instanceof String
                ? ((String) value).getBytes(StandardCharsets.UTF_8) : ((ByteString) value).toByteArray();
        writeVarint(bytes.length);
        for (byte b : bytes) {
            write(b);
        }
    }
}
