package com.sdk.clean.utils;

import android.os.Environment;
import android.os.StatFs;

import com.sdk.clean.model.SDCardInfo;

public class StorageUtil {

    /**
     * Free and total bytes of the external storage; null when it is not mounted or unreadable.
     */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            SDCardInfo info = new SDCardInfo();
            info.total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            info.free = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
            return info;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
