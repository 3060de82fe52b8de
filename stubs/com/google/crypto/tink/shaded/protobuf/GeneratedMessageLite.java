/* Stand-in for Tink's shaded protobuf GeneratedMessageLite: numbered fields, written in protobuf wire format. */
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class GeneratedMessageLite extends AbstractMessageLite {
    private final TreeMap<Integer, Object> fields = new TreeMap<>();
    boolean built;

    protected final Object get(int number) {
        return fields.get(number);
    }

    protected final void set(int number, Object value) {
        fields.put(number, value);
    }

    @SuppressWarnings("unchecked")
    protected final List<Object> list(int number) {
        return (List<Object>) fields.computeIfAbsent(number, n -> new ArrayList<>());
    }

    GeneratedMessageLite copy() {
        try {
            GeneratedMessageLite copy = getClass().getDeclaredConstructor().newInstance();
            for (Map.Entry<Integer, Object> e : fields.entrySet()) {
                Object v = e.getValue();
                copy.fields.put(e.getKey(), v instanceof List ? new ArrayList<>((List<?>) v) : v);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Counts bytes by encoding the whole message on every call, where protobuf caches the size
     * once computed.
     */
    public int getSerializedSize(Object schema) {
        final int[] size = {0};
        try {
            writeTo(new CodedOutputStream() {
                @Override
                void write(byte b) {
                    size[0]++;
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return size[0];
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (Map.Entry<Integer, Object> e : fields.entrySet()) {
            for (Object v : e.getValue() instanceof List ? (List<?>) e.getValue() : List.of(e.getValue())) {
                output.writeField(e.getKey(), v);
            }
        }
    }
}
