/* Stand-in for Tink's shaded protobuf GeneratedMessageLite.Builder: edits a message, copying it once built. */
package com.google.crypto.tink.shaded.protobuf;

public class GeneratedMessageLite$Builder {
    public GeneratedMessageLite instance;

    public GeneratedMessageLite$Builder(GeneratedMessageLite instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
        if (instance.built) {
            instance = instance.copy();
        }
    }

    public GeneratedMessageLite build() {
        instance.built = true;
        return instance;
    }
}
