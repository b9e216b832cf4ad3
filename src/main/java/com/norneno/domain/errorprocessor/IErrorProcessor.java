/*
 * Single entry point that receives a caught throwable for app-specific handling.
 */
package com.norneno.domain.errorprocessor;

public interface IErrorProcessor {
    void processError(Throwable throwable);
}
