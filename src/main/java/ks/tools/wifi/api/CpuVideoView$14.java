package ks.tools.wifi.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bd.mobpack.internal.ab;

import java.io.InputStream;

class CpuVideoView$14 implements ab.c {
    final /* synthetic */ CpuVideoView outer;

    CpuVideoView$14(CpuVideoView cpuVideoView) {
        this.outer = cpuVideoView;
    }

    /**
     * A stream that cannot be decoded yields a null bitmap, which clears the cover image; onFail
     * leaves the cover unchanged.
     */
    public void onSuccess(InputStream inputStream, String str) {
        Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
        this.outer.mCoverImg.setImageBitmap(decodeStream);
    }

    public void onFail(String str, int i) {
    }
}
