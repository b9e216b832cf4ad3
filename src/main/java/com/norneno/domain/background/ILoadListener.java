package com.norneno.domain.background;

/**
 * Result of a NorneNoController request, delivered on the main thread.
 */
public interface ILoadListener<T> {

    void onSuccess(T answer);

    /**
     * Gets either a SpiceException or a domain exception mapped from the server's error.
     */
    void onFailure(Exception exception);
}
