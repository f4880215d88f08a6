package wd.love.videomaker;

/**
 * The next step of the video maker, which the photo editor opens after the last frame is saved.
 * That step lies outside this screen: here it is only a registered activity.
 */
public class Duration_Activity_Xezon extends BaseActivity_Xezon {
}
