package wd.love.videomaker;

public class Xezon_Const {
    /** Placeholder placement id: the Facebook stand-in in stubs/ shows nothing. */
    public static final String FB_INTERSTITIAL_AD_PUB_ID_2 = "fb-interstitial-placeholder";
    /** Turns the interstitial and banner ads on. */
    public static boolean isActive_adMob = true;
}
