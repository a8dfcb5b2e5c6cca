package io.fabric.sdk.android;

// Stand-in for Fabric's SDK, which the registry does not serve: the base type of the kits
// handed to Fabric.with.
public abstract class Kit {
}
