/*
 * Checked exception for a REUSE marker whose id is absent from the previous tree; the id is kept
 * in a public field and also put in the message.
 */
package com.meltetro.mobile.ui.nativerender;


public final class MissingReuseException extends Exception {
    public final int id;

    public MissingReuseException(int id) {
        super("REUSE marker for id=" + id + ", which the previous tree doesn't have");
        this.id = id;
    }
}
