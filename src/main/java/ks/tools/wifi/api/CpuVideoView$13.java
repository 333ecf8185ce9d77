package ks.tools.wifi.api;

class CpuVideoView$13 implements Runnable {
    final /* synthetic */ CpuVideoView outer;

    CpuVideoView$13(CpuVideoView cpuVideoView) {
        this.outer = cpuVideoView;
    }

    public void run() {
        // Autoplay needs every condition here, including no pause by the user (status 2) and no
        // other view playing.
        if (!this.outer.mVideoView.isPlaying() && this.outer.mCPUData.isAutoplay() && this.outer.mHasWindowFocus && this.outer.mPlayStatusByUser != 2 && !VideoViewManager.getInstance().isExistedOtherPlay() && this.outer.monitor()) {
            VideoViewManager.getInstance().manageItem(this.outer);
        } else if (!this.outer.monitor() && this.outer.mVideoView.isPlaying() && this.outer.mPlayStatusByUser == 0) {
            this.outer.pause();
        }
        // Polls every 200 ms for as long as it stays posted.
        this.outer.postDelayed(this, 200);
    }
}
