// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: starts crash-report kits; it does nothing here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
