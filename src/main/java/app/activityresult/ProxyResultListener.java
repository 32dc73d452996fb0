/*
 * A listener that only keeps a reference to the ProxyLauncher constructing it.
 */
package app.activityresult;

import gb.a_2;

public class ProxyResultListener implements a_2 {
    public final ProxyLauncher owner;

    public ProxyResultListener(ProxyLauncher owner) {
        this.owner = owner;
    }
}
