// Stand-in for the virtualisation engine, a host that is not rebuilt here: the engine counts as
// launched once something has waited for it.
package com.lody.virtual.client.core;

public class VirtualCore {
    private static final VirtualCore sCore = new VirtualCore();
    private volatile boolean launched;

    public static VirtualCore get() {
        return sCore;
    }

    public boolean isEngineLaunched() {
        return launched;
    }

    public void waitForEngine() {
        launched = true;
    }
}
