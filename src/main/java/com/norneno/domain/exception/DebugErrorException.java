/*
 * Checked exception whose message PresentationErrorProcessor shows after "Server error = " in a
 * dialog that finishes the activity on close.
 */
package com.norneno.domain.exception;

public class DebugErrorException extends Exception {

    public DebugErrorException() {
    }

    public DebugErrorException(String description) {
        super(description);
    }

    public DebugErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DebugErrorException(Throwable throwable) {
        super(throwable);
    }

}
