package ks.tools.wifi.api;

/**
 * Lets one CpuVideoView play at a time.
 */
public class VideoViewManager {

    private static VideoViewManager sInstance;
    private CpuVideoView mCurrent;

    public static synchronized VideoViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /** True when a view is playing. */
    public boolean isExistedOtherPlay() {
        return mCurrent != null && mCurrent.mVideoView.isPlaying();
    }

    /** Pauses the view playing before, then plays this one. */
    public void manageItem(CpuVideoView view) {
        if (mCurrent != null && mCurrent != view) {
            mCurrent.pause();
        }
        mCurrent = view;
        view.play();
    }

    void release(CpuVideoView view) {
        if (mCurrent == view) {
            mCurrent = null;
        }
    }
}
