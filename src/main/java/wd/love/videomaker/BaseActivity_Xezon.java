package wd.love.videomaker;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import wd.love.videomaker.asyncloader.IDoBackGround;

public class BaseActivity_Xezon extends FragmentActivity implements View.OnClickListener {
    protected MyApplication myApplication;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
    }

    /** Subclasses handle their own views and call this first. */
    @Override
    public void onClick(View v) {
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissLoading() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /** Runs onDoBackGround off the UI thread, then onCompleted on it. */
    public void doBackGround(final IDoBackGround task) {
        new Thread(() -> {
            task.onDoBackGround(false);
            runOnUiThread(task::onCompleted);
        }).start();
    }

    /** Asks the media scanner to add the file at path. */
    public void updateMedia(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }
}
