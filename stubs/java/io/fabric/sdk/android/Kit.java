/*
 * Stand-in for Fabric's Kit (crash-report service, not served here): a part started by
 * Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
