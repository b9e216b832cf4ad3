/*
 * Checked exception with the four usual constructors; PresentationErrorProcessor answers it with
 * the firm-off dialog, then finishes the activity.
 */
package com.norneno.domain.exception;

public class ChainNotWorkException extends Exception {
    public ChainNotWorkException() {
    }

    public ChainNotWorkException(String detailMessage) {
        super(detailMessage);
    }

    public ChainNotWorkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ChainNotWorkException(Throwable throwable) {
        super(throwable);
    }
}
