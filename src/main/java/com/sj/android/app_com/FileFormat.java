package com.sj.android.app_com;

/**
 * Binary size units: each step is 1024 times the previous.
 */
public class FileFormat {
    private static final long T = 1024L * 1024L * 1024L * 1024L;
    private static final long G = 1024L * 1024L * 1024L;
    private static final long M = 1024L * 1024L;
    private static final long K = 1024L;

    /**
     * File size conversion, shows differently according to the size
     * @param size the size
     * @return the file size string
     */
    public static String convert(long size) {
        long divider;
        String unit;

        long[] nums = new long[]{T, G, M, K, 1};
        String[] units = {"TB", "GB", "MB", "KB", "B",};

        // Zero and negative sizes all render as "0 B".
        if (size < 1) {
            return "0 B";
        }

        // Units are tried from largest down, so the first divisor not exceeding size wins; 1536
        // gives "1.5 KB". The divisor 1 always matches, so null is unreachable for size 1 or more.
        for (int i = 0; i < nums.length; i++) {
            divider = nums[i];
            unit = units[i];

            if (size >= divider) {
                return format(size, divider, unit);
            }
        }

        return null;
    }

    /**
     * Returns the size in kb.
     *
     * @param size
     * @return size in kb
     */
    public static long getSizeInKB(long size) {
        // Integer division truncates: 2047 gives 1.
        return size / 1024L;
    }

    private static String format(long size, long divider, String unit) {
        double result = divider > 1 ? (double) size / (double) divider : (double) size;
        // One decimal in the default locale, so the separator may be a comma.
        return String.format("%.1f %s", result, unit);
    }
}
