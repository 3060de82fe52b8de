/* Stand-in for Tink's Registry: key managers by key type, making new key data from a template. */
package com.google.crypto.tink;

import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyTemplate;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
    private static final Map<String, KeyStatus> managers = new ConcurrentHashMap<>();

    /** Registers a key manager (a KeyStatus built from a KeyTypeManager) under its key type. */
    public static void registerKeyManager(KeyStatus manager) {
        managers.put(((KeyTypeManager) manager.name).getKeyType(), manager);
    }

    public static KeyData newKeyData(KeyTemplate keyTemplate) throws GeneralSecurityException {
        KeyStatus manager = managers.get(keyTemplate.getTypeUrl());
        if (manager == null) {
            throw new GeneralSecurityException("No key manager for " + keyTemplate.getTypeUrl());
        }
        return manager.newKeyData(keyTemplate.getValue());
    }
}
