/*
 * Checked exception that PresentationErrorProcessor answers with a blocked-user dialog naming the
 * stored user id, then finishes the activity.
 */
package com.norneno.domain.exception;

public class DeviceBlockedException extends Exception {
    public DeviceBlockedException() {
    }

    public DeviceBlockedException(String detailMessage) {
        super(detailMessage);
    }

    public DeviceBlockedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DeviceBlockedException(Throwable throwable) {
        super(throwable);
    }
}
