/* Stand-in for Tink's internal.KeyTypeManager: a key type, its primitive factories and its key factory. */
package com.google.crypto.tink.internal;

import androidx.core.app.NotificationCompat$Style;
import com.google.crypto.tink.proto.KeyData$KeyMaterialType;
import java.util.Map;

public abstract class KeyTypeManager {
    /** Primitive factories by the primitive class they make. */
    public final Map<Class<?>, Object> factories;

    protected KeyTypeManager(Map<Class<?>, Object> factories) {
        this.factories = factories;
    }

    public abstract String getKeyType();

    public abstract KeyData$KeyMaterialType keyMaterialType();

    public abstract NotificationCompat$Style keyFactory();
}
