package wd.love.videomaker.asyncloader;

/** A task for BaseActivity_Xezon.doBackGround: the first part runs off the UI thread, the second on it. */
public interface IDoBackGround {
    void onDoBackGround(boolean pIsLoadingGoogleplay);

    void onCompleted();
}
