/* Stand-in for Google Play services app indexing (com.google.android.gms), which no registry serves: the client connects to nothing and index actions are dropped. */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
