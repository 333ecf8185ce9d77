package ks.tools.wifi.api;

import java.util.Locale;

class CpuVideoView$12 implements Runnable {
    final /* synthetic */ CpuVideoView outer;

    CpuVideoView$12(CpuVideoView cpuVideoView) {
        this.outer = cpuVideoView;
    }

    public void run() {
        // Keeps the furthest position reached, so seeking backwards never lowers it.
        this.outer.mCurrentPosition = Math.max(this.outer.mCurrentPosition, this.outer.mVideoView.getCurrentPosition());
        // Converts milliseconds to mm:ss; minutes are not capped, e.g. 3725000 ms gives "62:05".
        int currentPosition = this.outer.mVideoView.getCurrentPosition() / 1000;
        int i = (currentPosition % 60) % 60;
        String format = String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(currentPosition / 60), Integer.valueOf(i)});
        this.outer.mCurtimeTv.setText(format);
        i = this.outer.mVideoView.getDuration() / 1000;
        format = String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(i / 60), Integer.valueOf((i % 60) % 60)});
        this.outer.mDurationTv.setText(format);
        this.outer.mSeekBar.setProgress(this.outer.mVideoView.getCurrentPosition());
        this.outer.mSeekBar.setMax(this.outer.mVideoView.getDuration());
        // Reposts itself every 200 ms until its callbacks are removed from the view.
        this.outer.postDelayed(this, 200);
    }
}
