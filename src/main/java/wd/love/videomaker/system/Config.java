package wd.love.videomaker.system;

public class Config {
    /** Display width in pixels, set by MyApplication at start. */
    public static int SCREENWIDTH;
}
