/*
 * Measures the disk usage of a path by running an external command and parsing its output, and can
 * also read the first entry of a zip file as text. getSizeBytes wraps readDiskUsage, treats its
 * number as 1024-byte units and turns any failure into 0. getInstance hands out one shared
 * instance.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class DiskUsageReader {

    private static DiskUsageReader sInstance;
    String mCommandPrefix = XorDecoder.decode("");

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static DiskUsageReader getInstance() {
        if (sInstance == null) {
            sInstance = new DiskUsageReader();
        }
        return sInstance;
    }

    private long readDiskUsage(String path) {
        long ret = 0;
        Process nativeProcess = null;

        try {
            // The decoded command prefix and the path are joined into one command string.
            nativeProcess = Runtime.getRuntime().exec(XorDecoder.decode("") + path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            InputStream inputStream = nativeProcess.getInputStream();
            byte[] buf = new byte[1024];
            int len = 0;

            while ((len = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }

            baos.flush();
            String content = new String(baos.toByteArray());
            if (!TextUtils.isEmpty(content)) {
                // the size is the first tab-separated column of the output
                String[] contentInfo = content.split("\t");

                if (contentInfo != null && contentInfo.length > 0) {
                    // A first column that is not a number throws NumberFormatException, which this
                    // method does not catch; getSizeBytes turns that failure into 0.
                    ret = Long.parseLong(contentInfo[0]);
                } else {
                    ret = 0;
                }
            }
        } catch (IOException e) {
            ret = 0;
        } finally {
            // also closes the process's streams
            if (nativeProcess != null) {
                nativeProcess.destroy();
            }
        }

        return ret;
    }

    private String readZipEntry(String zipPath) {

        ZipInputStream zipInputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(zipPath));
            zipInputStream = new ZipInputStream(fileInputStream);
            // Only the first entry is read; with no entries the read loop ends at once and the
            // result is empty.
            zipInputStream.getNextEntry();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int len = 0;

            while ((len = zipInputStream.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }

            baos.flush();
            baos.close();

            // The bytes are decoded with the platform default charset.
            return baos.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return XorDecoder.decode("");
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    String readContent(String path) {

        return readZipEntry(path);
    }

    /**
     * Synchronized, so at most one command runs at a time per instance; a reading of 8 units gives
     * 8 × 1024 = 8192 bytes.
     */
    public synchronized long getSizeBytes(String path) {

        long bytes = 0;

        try {
            bytes = readDiskUsage(path) * 1024;
        } catch (Exception e) {
            bytes = 0;
            e.printStackTrace();
        }

        return bytes;
    }

}
