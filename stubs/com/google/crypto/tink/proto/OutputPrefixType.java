/* Stand-in for Tink's proto OutputPrefixType (wire value = ordinal). */
package com.google.crypto.tink.proto;

public enum OutputPrefixType {
    UNKNOWN_PREFIX,
    TINK
}
