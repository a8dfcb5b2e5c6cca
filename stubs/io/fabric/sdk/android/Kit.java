// Stand-in for Fabric's SDK, which the registry does not serve: the base type of the kits
// handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
