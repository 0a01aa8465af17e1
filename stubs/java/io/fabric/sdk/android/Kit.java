/* Stand-in for Crashlytics (Fabric), which is not served here: reports go to the log under the tag Crashlytics. */
package io.fabric.sdk.android;

public abstract class Kit {
}
