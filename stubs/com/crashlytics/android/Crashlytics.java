// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves: the crash-report kit; it reports nothing here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * No methods here, unlike Crashlytics, which also logs exceptions and messages.
 */
public class Crashlytics extends Kit {
}
