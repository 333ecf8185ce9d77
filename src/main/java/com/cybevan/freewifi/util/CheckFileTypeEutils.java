package com.cybevan.freewifi.util;

import java.util.Locale;

/**
 * File kind by extension, for the file index.
 */
public class CheckFileTypeEutils {

    public static final int TYPE_OTHER = 0;

    /**
     * The extensions of each type, by index: 1 document, 2 video, 3 audio, 4 image, 5 apk,
     * 6 archive.
     */
    private static final String[][] EXTENSIONS = {
            {},
            {"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps"},
            {"mp4", "3gp", "avi", "mkv", "mov", "flv", "rmvb", "wmv"},
            {"mp3", "wav", "aac", "amr", "flac", "ogg", "m4a"},
            {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
            {"apk"},
            {"zip", "rar", "7z", "tar", "gz"}
    };

    /**
     * The type of the name's extension (any case), see EXTENSIONS; TYPE_OTHER (0) for any other.
     */
    public static int getFileType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return TYPE_OTHER;
        }
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (int type = 1; type < EXTENSIONS.length; type++) {
            for (String e : EXTENSIONS[type]) {
                if (e.equals(ext)) {
                    return type;
                }
            }
        }
        return TYPE_OTHER;
    }
}
