package com.galvoro.dualspace.abs.ui;

import org.jdeferred.DeferredManager;
import org.jdeferred.impl.DefaultDeferredManager;

public class VUiKit {
    private static final DeferredManager gDM = new DefaultDeferredManager();

    /** Runs the task given to {@code when} off the main thread and hands back its promise. */
    public static DeferredManager defer() {
        return gDM;
    }

    public static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
