// Stand-in for Facebook's Audience Network SDK, which is not rebuilt here: see InterstitialAd.
package com.facebook.ads;

public interface Ad {
}
