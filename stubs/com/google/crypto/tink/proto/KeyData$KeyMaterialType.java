/* Stand-in for Tink's proto KeyData.KeyMaterialType (wire value = ordinal). */
package com.google.crypto.tink.proto;

public enum KeyData$KeyMaterialType {
    UNKNOWN_KEYMATERIAL,
    SYMMETRIC
}
