package ks.tools.wifi.api;

import android.widget.SeekBar;

class CpuVideoView$6 implements SeekBar.OnSeekBarChangeListener {
    final /* synthetic */ CpuVideoView outer;

    CpuVideoView$6(CpuVideoView cpuVideoView) {
        this.outer = cpuVideoView;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only drags by the user seek; the 200 ms ticker's setProgress calls must not feed back
        // into seekTo.
        if (z) {
            this.outer.mVideoView.seekTo(i);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
