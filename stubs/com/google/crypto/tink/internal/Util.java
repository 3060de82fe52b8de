/* Stand-in for Tink's internal.Util: random key ids. */
package com.google.crypto.tink.internal;

import java.security.SecureRandom;

public final class Util {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static int randKeyId() {
        return RANDOM.nextInt();
    }
}
