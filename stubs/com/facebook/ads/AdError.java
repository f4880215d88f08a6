// Stand-in for Facebook's Audience Network SDK: an ad's error, never raised without a network.
package com.facebook.ads;

public class AdError {
}
