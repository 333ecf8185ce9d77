package ks.tools.wifi.api;

class CpuVideoView$10 implements Runnable {
    final /* synthetic */ CpuVideoView outer;

    CpuVideoView$10(CpuVideoView cpuVideoView) {
        this.outer = cpuVideoView;
    }

    /**
     * Hides the play button only if playback has actually started by now; otherwise it stays
     * visible.
     */
    public void run() {
        if (this.outer.mVideoView.isPlaying()) {
            this.outer.mPlayImg.setVisibility(8);
        }
    }
}
