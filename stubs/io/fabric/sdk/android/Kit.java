// Stand-in for the Fabric SDK, which no registry here serves: a kit that Fabric.Builder.kits takes.
package io.fabric.sdk.android;

/**
 * A part of the crash-reporting stand-in that is handed to {@link Fabric.Builder#kits(Kit...)}.
 */
public abstract class Kit {
}
