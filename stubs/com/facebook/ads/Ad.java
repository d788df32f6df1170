// Stand-in for the Audience Network SDK (not Meta's code): what the listeners are handed.
package com.facebook.ads;

public interface Ad {
}
