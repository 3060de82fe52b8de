/* Stand-in for Tink's shaded protobuf AbstractMessageLite: a message that writes itself in wire format. */
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public abstract class AbstractMessageLite {
    public abstract void writeTo(CodedOutputStream output) throws IOException;

    public String getSerializingExceptionMessage(String target) {
        return "Serializing " + getClass().getName() + " to a " + target + " failed";
    }
}
