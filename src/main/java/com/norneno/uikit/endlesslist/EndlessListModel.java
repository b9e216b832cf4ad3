package com.norneno.uikit.endlesslist;

/**
 * State of the loading-status row: all loaded, loading in progress, or the last load's error
 * (empty when there is none).
 */
public class EndlessListModel {

    private boolean lastItemLoaded;
    private boolean loadingInProgress;
    /**
     * Null until it is set, like the other fields, which start false, meaning neither loading nor
     * fully loaded.
     */
    private String errorMessage;

    public boolean isLastItemLoaded() {
        return lastItemLoaded;
    }

    public void setLastItemLoaded(boolean lastItemLoaded) {
        this.lastItemLoaded = lastItemLoaded;
    }

    public boolean isLoadingInProgress() {
        return loadingInProgress;
    }

    public void setLoadingInProgress(boolean loadingInProgress) {
        this.loadingInProgress = loadingInProgress;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
