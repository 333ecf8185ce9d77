/*
 * Walks external storage recursively, starting from its root directory. getFiles classifies each
 * regular file with CheckFileTypeEutils.getFileType, skips type 0, and inserts the others into the
 * database through FileDBHelper. The list it returns comes back empty, because nothing in that
 * walk adds to it. getAllFilesPath collects the path of every regular file, and transformToMB
 * compares a byte count with a size in megabytes. A single instance is created on the first
 * getInstance call.
 */
package com.cybevan.freewifi.util;

import android.content.Context;
import android.os.Environment;

import com.cybevan.freewifi.bean.FileItemEntity;
import com.cybevan.freewifi.db.FileDBHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DataScanUtils {


    private DataScanUtils() {
    }

    private static DataScanUtils instance;

    public static DataScanUtils getInstance() {
        if (instance == null) {
            instance = new DataScanUtils();
        }
        return instance;
    }

    public List<FileItemEntity> getFiles(Context context) {
        File directory = Environment.getExternalStorageDirectory();
        List<FileItemEntity> elems = new ArrayList<>();
        recursionFile(context, directory, elems);
        return elems;
    }

    // matching files are written to the database, not added to elems
    private void recursionFile(Context context, File dir, List<FileItemEntity> elems) {
        // listFiles returns null for a directory that cannot be read, and the walk then skips that
        // branch rather than failing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                recursionFile(context, f, elems);
            } else {
                // An entity is created for every file, even one whose type turns out to be 0 and
                // is skipped.
                FileItemEntity info = new FileItemEntity();
                int type = CheckFileTypeEutils.getFileType(f.getName());
                if (type == 0) {
                    continue;
                } else {
                    getItemEntity(f, info, type, context);
                }
            }
        }
    }

    /**
     * Fills the name, the path, the size (stored as both length and fileSize), the last-modified
     * time as createTime, and the type, then inserts the row. The entity passed in is filled in
     * place and a new one is made only for null.
     */
    private FileItemEntity getItemEntity(File f, FileItemEntity info, int type, Context context) {
        FileItemEntity dataBean = info;
        if (dataBean == null) {
            dataBean = new FileItemEntity();
        }
        dataBean.setName(f.getName());
        dataBean.setPath(f.getAbsolutePath());
        dataBean.setLength(String.valueOf(f.length()));
        dataBean.setFileSize(String.valueOf(f.length()));
        dataBean.setCreateTime(String.valueOf(f.lastModified()));
        dataBean.setType(String.valueOf(type));
        FileDBHelper.insertData(context, dataBean);
        return dataBean;
    }

    private void addData(String type, FileItemEntity entity, File f, List<FileItemEntity> elems) {
        entity.setType(type);
        entity.setName(f.getName());
        entity.setPath(f.getAbsolutePath());
        entity.setFileSize(String.valueOf(f.length()));
        elems.add(entity);
    }

    // whole megabytes, compared against cacheSize
    public  boolean transformToMB(int cacheSize, long cacheBytes) {
        // Integer division drops any part of a megabyte: 1,572,864 bytes gives 1, so the rounding
        // to one decimal has nothing to round, and with cacheSize 1 the test 1.0 > 1 is false.
        long cacheData = cacheBytes / 1024L / 1024L;
        return Float.parseFloat(new BigDecimal(Double.toString(cacheData)).setScale(1, BigDecimal.ROUND_HALF_UP).toString()) > cacheSize;
    }
    //获取磁盘数据列表
    public List<String> getAllFilesPath() {
        File directory = Environment.getExternalStorageDirectory();
        List<String> elems = new ArrayList<>();
        resourcePath(directory, elems);
        return elems;
    }

    private void resourcePath(File dir, List<String> elems) {
        // A null listing stops the walk here, as in recursionFile.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                resourcePath(f, elems);
            } else {
                elems.add(f.getPath());
            }
        }
    }
}
