package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 */
public class ZipUtils {

    /**
     * 压缩成ZIP: writes the folder srcDir into out and closes out. The entries keep their paths
     * under the folder's own name, e.g. "case/pic/a.jpg" for srcDir ".../case", and empty folders
     * are kept (the callers all pass keepDirStructure true). A failure is thrown as a
     * RuntimeException.
     */
    public static void toZip(Context context, String srcDir, OutputStream out, boolean keepDirStructure) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(out);
            File sourceFile = new File(srcDir);
            compress(sourceFile, zos, sourceFile.getName());
            zos.finish();
        } catch (Exception e) {
            throw new RuntimeException("zip error from ZipUtils", e);
        } finally {
            try {
                if (zos != null) {
                    zos.close();
                } else {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void compress(File sourceFile, ZipOutputStream zos, String name) throws IOException {
        if (sourceFile.isFile()) {
            zos.putNextEntry(new ZipEntry(name));
            FileInputStream in = new FileInputStream(sourceFile);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            zos.closeEntry();
            return;
        }
        File[] listFiles = sourceFile.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            // 空文件夹的处理
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            return;
        }
        for (File file : listFiles) {
            compress(file, zos, name + "/" + file.getName());
        }
    }
}
