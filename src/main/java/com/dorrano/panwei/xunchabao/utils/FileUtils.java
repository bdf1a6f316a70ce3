package com.dorrano.panwei.xunchabao.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类. Directory names given to createFiles and createFile are relative to the SD card
 * root, e.g. "xunchabao/1590000000000/case/pic".
 */
public class FileUtils {

    /**
     * 创建多级文件夹 under the SD card root.
     */
    public void createFiles(String dirs) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirs);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 创建文件夹 under the SD card root that a file (such as a zip) is then written into.
     */
    public void createFile(String dir) {
        createFiles(dir);
    }

    /**
     * 复制文件 srcPath to destDir + newName; destDir is created if missing. True when the copy
     * was written completely.
     */
    public static boolean copyFile(String srcPath, String destDir, String newName) {
        File src = srcPath == null ? null : new File(srcPath);
        if (src == null || !src.isFile()) {
            return false;
        }
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(new File(dir, newName));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件 at path; nothing happens if it does not exist.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
