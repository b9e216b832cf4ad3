/*
 * Checked exception that PresentationErrorProcessor answers with a not-supported dialog, then
 * sends the user to the app's store page.
 */
package com.norneno.domain.exception;

public class DeprecatedApiException extends Exception {
    public DeprecatedApiException() {
    }

    public DeprecatedApiException(String detailMessage) {
        super(detailMessage);
    }

    public DeprecatedApiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DeprecatedApiException(Throwable throwable) {
        super(throwable);
    }
}
