// Stand-in for the AdMob SDK (not Google's code): the status handed to the initialization listener.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
