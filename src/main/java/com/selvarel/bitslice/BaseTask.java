/*
 * run is final, so subclasses supply only the three steps. onException receives Errors as well as
 * Exceptions. onFinish still runs when onException itself throws.
 */
package com.selvarel.bitslice;

/**
 * A unit of background work: doRequest runs; anything it throws goes to onException; onFinish
 * runs last either way.
 */
public abstract class BaseTask implements Runnable {

    @Override
    public final void run() {
        try {
            doRequest();
        } catch (Throwable t) {
            onException(t);
        } finally {
            onFinish();
        }
    }

    protected abstract void doRequest();

    protected abstract void onException(Throwable ex);

    protected abstract void onFinish();
}
