/*
 * Static helpers for the ad SDK. They read string values from the app's manifest meta-data, scale
 * sizes from a 720-pixel design base to the device's shorter screen side, and load images from
 * URLs or from classpath resources under one image folder. They also format Korean cell numbers,
 * open a market page and cancel an AsyncTask after a fixed delay. getRate computes one
 * process-wide ratio on first use and reuses it, so getSize, getFontSize and getResizedBitmap all
 * depend on it. Most image and stream failures are printed and returned as null rather than
 * thrown.
 */
package kr.co.talnovex.sdk.ad.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Utils {


    /**
     * Ten seconds, the wait before taskTimer's runnable cancels the task.
     */
    private static final long TASK_TIMER_DELAY = 10 * 1000L;
    public static int COUPON_ISSUE_NOTIF_ID = 437389467;
    /**
     * Absolute classpath folder; the file-name loaders append the file name and resolve it through
     * the Context's class.
     */
    private static final String PATH_IMG_RES = "/kr/co/talnovex/sdk/ad/img/";
    /**
     * Shared client that both URL loaders close in their finally blocks when it is non-null.
     */
    static AndroidHttpClient httpclient = null;


    /**
     * Returns the manifest meta-data string under "token"; getMetaData explains when it is empty
     * or null.
     */
    public static String getToken(Context c) {
        return getMetaData(c, "token");
    }

    public static String getTabName(Context c) {
        return getMetaData(c, "tab_name");
    }

    /**
     * Divides by the cached rate (720 over the shorter screen side), truncates the result and
     * never returns less than 1. For a 1080-pixel shorter side the rate is 720/1080, so 110
     * becomes 165; on a 480-pixel side it becomes 73.
     */
    public static int getSize(Context c, double originSize) {
        long i = (int) (originSize / getRate(c));
        if (1L > i) i = 1;
        return (int) i;
    }

    /**
     * Scales the design size as getSize does, then converts those pixels to sp by dividing by
     * scaledDensity; 165 pixels at scaledDensity 3.0 gives 55.
     */
    public static float getFontSize(Context c, double originSize) {
        int resizedSize = getSize(c, originSize);
        return pixelsToSp(c, resizedSize);
    }


    /**
     * Downloads and decodes an image from a URL. Any exception, including a malformed URL or a
     * failed connection, is printed and null is returned; BitmapFactory may also return null for
     * data it cannot decode.
     */
    public static Bitmap getBitmap(String aURLStr) {
        Bitmap bm = null;
        try {
            URL url = new URL(aURLStr);
            URLConnection uconn = url.openConnection();
            uconn.connect();

            InputStream is = uconn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // Decoding goes through FlushedInputStream over the connection stream, so that skips
            // made while decoding advance the full count.
            bm = BitmapFactory.decodeStream(new FlushedInputStream(is));
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) httpclient.close();
        }

        return bm;
    }

    /**
     * Downloads an image. When it is wider than 110 px, it is scaled to a square of getSize(110)
     * on each side and the original, unless it already is that square, is recycled. Narrower
     * images are returned as decoded. Any failure gives null.
     */
    public static Bitmap getResizedBitmap(String aURLStr, Context context) {
        Bitmap bm = null;
        try {
            URL url = new URL(aURLStr);
            URLConnection uconn = url.openConnection();
            uconn.connect();

            InputStream is = uconn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            Bitmap bitmap = BitmapFactory.decodeStream(new FlushedInputStream(is));
            bis.close();
            is.close();

            // A null decode result throws here, and the catch turns that into a null return.
            int width = bitmap.getWidth();
            double standardWidth = 110.0d;
            int resizedWidth = getSize(context, standardWidth);

            // The test uses the raw 110-pixel width, not the scaled one. With a 1080 shorter side,
            // a 200-wide image becomes a 165 by 165 square, while a 100-wide image comes back
            // unchanged even though 165 is larger. Height is ignored, so non-square sources are
            // stretched to a square.
            if (width > standardWidth) {
                bm = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedWidth, true);
                if (bitmap != null && bm != bitmap) bitmap.recycle();
            } else {
                bm = bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) httpclient.close();
        }

        return bm;
    }


    /**
     * Builds a nine-patch drawable from a classpath image and closes the stream after decoding. If
     * the file is missing or cannot be decoded, imageBitmap is null and the return line throws
     * NullPointerException.
     */
    public static NinePatchDrawable get9Drawable(Context c, String fileName) {
        InputStream is = c.getClass().getResourceAsStream(PATH_IMG_RES + fileName);
        Bitmap imageBitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new NinePatchDrawable(c.getResources(), imageBitmap, imageBitmap.getNinePatchChunk(), null, null);
    }

    /**
     * Decodes a classpath image into a generic Drawable named after the file; a missing file gives
     * null, and the stream is closed either way.
     */
    public static Drawable getDrawable(Context c, String fileName) {
        InputStream is = c.getClass().getResourceAsStream(PATH_IMG_RES + fileName);
        Drawable drawable = Drawable.createFromStream(is, fileName);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * Returns a scaled copy and recycles the decoded source; at the source's own size the source
     * itself comes back. A missing file makes
     * createScaledBitmap throw NullPointerException.
     */
    public static Bitmap getBitmap(Context c, String fileName, int width, int height) {
        InputStream is = c.getClass().getResourceAsStream(PATH_IMG_RES + fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        Bitmap bitmap_scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (bitmap_scaled != bitmap) bitmap.recycle();

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap_scaled;
    }

    /**
     * Loads a classpath image at its own size; a missing or undecodable file returns null.
     */
    public static Bitmap getBitmap(Context c, String fileName) {
        InputStream is = c.getClass().getResourceAsStream(PATH_IMG_RES + fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The argument is a package name placed after details?id=. If no installed app handles market
     * URIs, startActivity throws ActivityNotFoundException.
     */
    public static void openMarketAppPage(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + uri));
        context.startActivity(intent);
    }


    /**
     * Expects yyyyMMdd order. The first four characters become the year, the next two the month,
     * and everything after the sixth the day, each followed by the Korean year, month or day
     * marker. Input shorter than six characters throws StringIndexOutOfBoundsException.
     */
    public static String getCookedDate(String rowDate) {
        String yyyy = rowDate.substring(0, 4);
        String mm = rowDate.substring(4, 6);
        String dd = rowDate.substring(6);
        String retDate = yyyy + "년" + mm + "월" + dd + "일";
        return retDate;
    }

    /**
     * Converts an international Korean number to local form by replacing +82 with a leading 0, so
     * +821012345678 becomes 01012345678. Null or empty input and any other + country code give
     * null; numbers without a + come back unchanged.
     */
    public static String getLocalCell(String rawNum) {
        if (null == rawNum || rawNum.equals("")) {
            rawNum = null;
        } else if (rawNum.startsWith("+")) {
            if (rawNum.startsWith("+82")) {
                rawNum = rawNum.replace("+82", "0");
            } else {
                rawNum = null;
            }
        }

        return rawNum;
    }

    /**
     * Masks and dashes a number after the same +82 handling as getLocalCell. With 11 digits it
     * keeps three, one and four digits around three stars, so 01012345678 becomes 010-1***-5678.
     * With 10 digits it uses two stars, so 0111234567 becomes 011-1**-4567. Any other length, null
     * or empty gives null.
     */
    public static String getDashedCellHide(String rawNum) {
        String dashedNumber = null;
        if (null == rawNum || rawNum.equals("")) {
            dashedNumber = null;
        } else {
            if (rawNum.startsWith("+")) {
                if (rawNum.startsWith("+82")) {
                    rawNum = rawNum.replace("+82", "0");
                } else {
                    return null;
                }
            }

            int cellLength = rawNum.length();

            if (cellLength == 11) {
                String part1 = rawNum.substring(0, 3);
                String part2 = "***";
                String part3 = rawNum.substring(3, 4);
                String part4 = rawNum.substring(7, 11);

                dashedNumber = part1 + "-" + part3 + part2 + "-" + part4;
            } else if (cellLength == 10) {
                String part1 = rawNum.substring(0, 3);
                String part2 = "**";
                String part3 = rawNum.substring(3, 4);
                String part4 = rawNum.substring(6, 10);

                dashedNumber = part1 + "-" + part3 + part2 + "-" + part4;
            }
        }

        return dashedNumber;
    }

    /**
     * Dashes a number without masking: 11 digits split 3-4-4 (010-1234-5678) and 10 digits split
     * 3-3-4 (011-123-4567). Other lengths, null, empty or a non-+82 international prefix give
     * null.
     */
    public static String getDashedCell(String rawNum) {
        String dashedNumber = null;
        if (null == rawNum || rawNum.equals("")) {
            dashedNumber = null;
        } else {
            if (rawNum.startsWith("+")) {
                if (rawNum.startsWith("+82")) {
                    rawNum = rawNum.replace("+82", "0");
                } else {
                    return null;
                }
            }

            int cellLength = rawNum.length();

            if (cellLength == 11) {
                String part1 = rawNum.substring(0, 3);
                String part2 = rawNum.substring(3, 7);
                String part3 = rawNum.substring(7, 11);

                dashedNumber = part1 + "-" + part2 + "-" + part3;
            } else if (cellLength == 10) {
                String part1 = rawNum.substring(0, 3);
                String part2 = rawNum.substring(3, 6);
                String part3 = rawNum.substring(6, 10);

                dashedNumber = part1 + "-" + part2 + "-" + part3;
            }
        }

        return dashedNumber;
    }

    /**
     * Schedules a cancel of the task ten seconds from now. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the main thread, or the
     * constructor throws.
     */
    public static void taskTimer(AsyncTask<?, ?, ?> task) {
        TaskTimerRunnable runnable = new TaskTimerRunnable(task);
        new Handler().postDelayed(runnable, TASK_TIMER_DELAY);
    }

    // Cancels the task if it is still running when the delay runs out.
    private static class TaskTimerRunnable implements Runnable {
        AsyncTask<?, ?, ?> mTask;

        public TaskTimerRunnable(AsyncTask<?, ?, ?> task) {
            mTask = task;
        }

        @Override
        public void run() {
            // cancel(true) may interrupt the worker thread; clearing mTask afterwards releases the
            // task reference held by the posted runnable.
            if (!mTask.isCancelled()) mTask.cancel(true);
            mTask = null;
        }
    }

    /**
     * Reads a string from the application's manifest meta-data. With no meta-data bundle it
     * returns the empty string. A missing key or a non-string value gives null from
     * Bundle.getString, and a printed NameNotFoundException also leaves null.
     */
    private static String getMetaData(Context c, String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                value = "";
            } else {
                value = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    private static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }


    /**
     * Returns the shorter of the display's pixel width and height, so the scaling ratio does not
     * change with orientation.
     */
    private static double getScreenWith(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics m = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(m);
        int screenWidth = m.widthPixels;
        int screenHeight = m.heightPixels;
        int realWith;

        if (screenWidth <= screenHeight) realWith = screenWidth;
        else realWith = screenHeight;

        return realWith;
    }

    /**
     * Decodes a raw resource, looked up by id through the application context, into a
     * BitmapDrawable and then closes the stream.
     */
    private static BitmapDrawable getDrawable(Context c, int res) {
        InputStream is = c.getApplicationContext().getResources().openRawResource(res);
        BitmapDrawable bd = new BitmapDrawable(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bd;
    }


    /**
     * -1 marks the ratio as not yet computed. Once getRate sets it, it stays for the life of the
     * process, computed from whichever Context asked first.
     */
    private static double sRate = -1.0d;
    /**
     * Design reference width in pixels; every size passed to getSize is expressed against it.
     */
    private static double sOriginalSize = 720.0d;

    private static double getRate(Context c) {
        if (sRate == -1.0d) sRate = sOriginalSize / getScreenWith(c);
        return sRate;
    }


    // Skips reliably even when the underlying stream's skip() returns 0 before the end.
    private static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            // When the wrapped stream skips nothing, one byte is read to tell a stall from the
            // end: a byte counts as one skipped, while -1 stops the loop and returns fewer than n.
            // Asking for 100 while skip keeps returning 0 reads byte by byte until 100 are counted
            // or the data ends.
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) break;
                    else bytesSkipped = 1;
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }


}
