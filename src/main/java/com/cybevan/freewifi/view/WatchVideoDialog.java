/*
 * Dialog that offers a video. Cancel only closes it; confirm closes it and then calls the listener
 * given to the constructor, which must not be null.
 */
package com.cybevan.freewifi.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.cybevan.freewifi.R;

/**
 * Offers a video to watch before the deep speed-up; "看视频" hands over to the listener.
 */
public class WatchVideoDialog extends Dialog {

    private final OnWatchVideoListener mListener;

    public interface OnWatchVideoListener {
        void onWatchVideo();
    }

    public WatchVideoDialog(Activity activity, OnWatchVideoListener listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_watch_video);
        findViewById(R.id.tv_watch_video_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_watch_video_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so it is already closing when the
            // listener starts its work.
            dismiss();
            mListener.onWatchVideo();
        });
    }
}
