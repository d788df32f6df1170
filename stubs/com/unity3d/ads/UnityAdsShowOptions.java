// Stand-in for the Unity Ads SDK (not Unity's code): no show options are used.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
