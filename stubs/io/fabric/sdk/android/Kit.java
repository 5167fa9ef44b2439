// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: a crash-report service kit; it does nothing here.
package io.fabric.sdk.android;

public abstract class Kit {
}
