package com.norneno.domain.background;

import android.app.Activity;

import com.norneno.domain.errorprocessor.PresentationErrorProcessor;

/**
 * Listener of a screen: a failure is logged and, for the domain exceptions, shown to the user
 * before the subclass reacts.
 */
public abstract class ErrorLoadListener<T> implements ILoadListener<T> {

    private final Activity activity;

    public ErrorLoadListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Subclasses that override this should call super, so the error is still logged and shown.
     */
    @Override
    public void onFailure(Exception exception) {
        new PresentationErrorProcessor(activity).processError(exception);
    }
}
