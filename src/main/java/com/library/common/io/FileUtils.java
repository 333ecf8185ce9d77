package com.library.common.io;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String filePath) {
        return filePath != null && deleteFile(new File(filePath));
    }

    /**
     * Deletes a plain file; true when it is gone afterwards.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Deletes a directory with everything under it; true when it is gone afterwards.
     */
    public static boolean deleteDir(String dirPath) {
        return dirPath != null && deleteDir(new File(dirPath));
    }

    private static boolean deleteDir(File dir) {
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                boolean ok = f.isDirectory() ? deleteDir(f) : f.delete();
                if (!ok) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
