package com.wc.wow.futy.clean.coomom.util;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * File size formatting utility
 * (File size and formatting utility)
 *
 * Features / 功能：
 * 1. Format byte size to human readable string (字节大小格式化为人类可读字符串)
 * 2. Unit conversion: B, KB, MB, GB (单位转换：B、KB、MB、GB)
 * 3. Auto select appropriate unit (自动选择合适的单位)
 */
public class FileSizeUtils {

    /**
     * Format file size as a number scaled to its unit range, without the unit
     * (格式化文件大小为按单位缩放后的数值，不带单位)
     * @param byteSize Size in bytes (字节大小)
     * @return Formatted size string (格式化后的大小字符串)
     */
    public static String formatSize(int byteSize) {
        NumberFormat instance = DecimalFormat.getInstance(Locale.ENGLISH);
        DecimalFormat df;

        if (byteSize >= 1024f * 1024f * 1024f) {
            // GB range
            float gbSize = byteSize / (1024f * 1024f * 1024f);
            if (gbSize >= 100) {
                df = new DecimalFormat(XorDecoder.decode(""));
                if (instance instanceof DecimalFormat) {
                    df = (DecimalFormat) instance;
                    df.applyPattern(XorDecoder.decode(""));
                }
            } else {
                df = new DecimalFormat(XorDecoder.decode(""));
                if (instance instanceof DecimalFormat) {
                    df = (DecimalFormat) instance;
                    df.applyPattern(XorDecoder.decode(""));
                }
            }
            return df.format(gbSize);
        } else if (byteSize >= 1024f * 1024f) {
            // MB range
            float mbSize = byteSize / (1024f * 1024f);
            if (mbSize >= 100) {
                df = new DecimalFormat(XorDecoder.decode(""));
                if (instance instanceof DecimalFormat) {
                    df = (DecimalFormat) instance;
                    df.applyPattern(XorDecoder.decode(""));
                }
            } else {
                df = new DecimalFormat(XorDecoder.decode(""));
                if (instance instanceof DecimalFormat) {
                    df = (DecimalFormat) instance;
                    df.applyPattern(XorDecoder.decode(""));
                }
            }
            return df.format(mbSize);
        } else {
            // KB or smaller (KB 或更小)
            float kbSize = byteSize / 1024f;
            if (kbSize >= 100) {
                df = new DecimalFormat(XorDecoder.decode(""));
                if (instance instanceof DecimalFormat) {
                    df = (DecimalFormat) instance;
                    df.applyPattern(XorDecoder.decode(""));
                }
            } else {
                df = new DecimalFormat(XorDecoder.decode(""));
                if (instance instanceof DecimalFormat) {
                    df = (DecimalFormat) instance;
                    df.applyPattern(XorDecoder.decode(""));
                }
            }
            return df.format(kbSize);
        }
    }

    /**
     * Format file size value (for display separately from unit)
     * (格式化文件大小值，与单位分开显示)
     * @param byteSize Size in bytes (字节大小)
     * @return Size string without unit (不带单位的大小字符串)
     */
    public static String formatSizeValue(long byteSize) {
        if (byteSize == 0) {
            return XorDecoder.decode("");
        }

        NumberFormat instance = DecimalFormat.getInstance(Locale.ENGLISH);
        DecimalFormat df = new DecimalFormat(XorDecoder.decode(""));
        if (instance instanceof DecimalFormat) {
            df = (DecimalFormat) instance;
            df.applyPattern(XorDecoder.decode(""));
        }

        float size;
        if (byteSize >= 1024f * 1024f * 1024f) {
            // GB range
            size = byteSize / (1024f * 1024f * 1024f);
        } else if (byteSize >= 1024f * 1024f) {
            // MB range
            size = byteSize / (1024f * 1024f);
        } else if (byteSize >= 1024f) {
            // KB range
            size = byteSize / 1024f;
        } else {
            // Bytes
            size = byteSize;
        }

        String result = df.format(size);

        // Trim to 4 characters for consistent display
        int len = result.indexOf('.');
        if (len == 3) {
            // Has 3 integer digits, drop the decimal part
            result = result.substring(0, 3);
        } else {
            // Show only 4 characters total
            int maxLen = result.length() >= 4 ? 4 : result.length();
            result = result.substring(0, maxLen);
        }

        return result;
    }

    /**
     * Get the unit index (1=KB or smaller, 2=MB, 3=GB)
     * (获取单位索引，1=KB 或更小，2=MB，3=GB)
     * @param byteSize Size in bytes (字节大小)
     * @return Unit index (单位索引)
     */
    public static int getUnitIndex(long byteSize) {
        if (byteSize >= 1024f * 1024f * 1024f) {
            return 3; // GB
        } else if (byteSize >= 1024f * 1024f) {
            return 2; // MB
        } else {
            return 1; // KB
        }
    }

    /**
     * Get unit label for the range of the given size, empty for non-positive sizes
     * (获取给定大小所在范围的单位标签，非正数返回空字符串)
     * @param byteSize Size in bytes (字节大小)
     * @return Unit label (单位标签)
     */
    public static String getUnitLabel(long byteSize) {
        if (byteSize >= 1024f * 1024f * 1024f) {
            return XorDecoder.decode("");
        } else if (byteSize >= 1024f * 1024f) {
            return XorDecoder.decode("");
        } else if (byteSize >= 1024f) {
            return XorDecoder.decode("");
        } else if (byteSize > 0f) {
            return XorDecoder.decode("");
        }
        return "";
    }

    /**
     * Format size with unit appended (带单位后缀的大小格式化)
     * @param byteSize Size in bytes (字节大小)
     * @return Formatted value followed by its unit label (格式化后的数值加单位)
     */
    public static String formatSizeWithUnit(long byteSize) {
        if (byteSize == 0) {
            return XorDecoder.decode("");
        }
        return formatSizeValue(byteSize) + getUnitLabel(byteSize);
    }
}
