/*
 * Pairs a captured body's bytes with its content type; the array is stored as passed, not copied.
 */
package com.meltetro.mobile.network;

public final class CapturedBody {
    public final byte[] bytes;
    public final String contentType;

    public CapturedBody(String contentType, byte[] bytes) {
        this.bytes = bytes;
        this.contentType = contentType;
    }
}
