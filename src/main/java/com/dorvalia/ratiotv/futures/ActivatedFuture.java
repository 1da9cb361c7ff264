package com.dorvalia.ratiotv.futures;

import com.google.common.util.concurrent.AbstractFuture;

import java.util.concurrent.Executor;

/**
 * run() starts the work at most once, just before the first listener is registered. Later
 * listeners only register.
 */
public abstract class ActivatedFuture<V> extends AbstractFuture<V>{

    private boolean hasRun = false;

    public ActivatedFuture(){

        super();
    }

    /**
     * Must eventually complete this future with set or setException, or listeners never fire.
     */
    protected abstract void run();

    // The work is started lazily, the first time a listener is attached
    @Override
    public void addListener(Runnable listener, Executor exec) {

        if(!hasRun) {
            hasRun = true;
            this.run();
        }

        super.addListener(listener, exec);
    }
}
