/*
 * Holds four optional Runnables that a request chain runs at its stages. The loaders and listeners
 * alongside it run onSuccess without a null check, so it must be set before the object is passed
 * in; onStart and onError are checked for null before they run.
 */
package com.midevan.vkfastmessenger.messages;

public class Callbacks {
    private Runnable onSuccess;
    private Runnable onStart;
    private Runnable onError;
    private Runnable onFinish;

    public Runnable getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(Runnable onSuccess) {
        this.onSuccess = onSuccess;
    }

    public Runnable getOnStart() {
        return onStart;
    }

    public void setOnStart(Runnable onStart) {
        this.onStart = onStart;
    }

    public Runnable getOnError() {
        return onError;
    }

    public void setOnError(Runnable onError) {
        this.onError = onError;
    }

    public Runnable getOnFinish() {
        return onFinish;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }
}
