package ks.tools.wifi.api;

import android.view.MotionEvent;
import android.view.View;

class CpuVideoView$5 implements View.OnTouchListener {
    final /* synthetic */ CpuVideoView outer;

    CpuVideoView$5(CpuVideoView cpuVideoView) {
        this.outer = cpuVideoView;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, so touches are swallowed while the video is stopped
        // and pass through while it plays.
        return !this.outer.mVideoView.isPlaying();
    }
}
