/*
 * Converts the YuvImage's NV21 bytes pixel by pixel to opaque ARGB, builds a Bitmap from them,
 * crops it to the requested rect when that differs from the full image, and writes it as JPEG.
 * Robolectric calls this method in place of the real one, and the @RealObject field gives it the
 * image being shadowed.
 */
package com.obvivia.mcam;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Stand-in for the device's YUV-to-JPEG encoder, which the host lacks: compressToJpeg turns the
 * NV21 bytes into a Bitmap and compresses that. Named in robolectric.properties (shadows=).
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
	@RealObject
	YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
		int w = real.getWidth(), h = real.getHeight();
		int[] strides = real.getStrides();
		byte[] d = real.getYuvData();
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The chroma plane starts after h rows of luma. Each chroma row serves two luma
				// rows, and each V/U byte pair serves two columns, so x & ~1 picks the start of
				// the pair: x = 5 reads from offset 4, with V there and U at 4 + 1.
				int c = h * strides[0] + (y >> 1) * strides[1] + (x & ~1); // V, then U
				int l = d[y * strides[0] + x] & 0xff, v = (d[c] & 0xff) - 128, u = (d[c + 1] & 0xff) - 128;
				px[y * w + x] = 0xff000000 | clamp(l + 1.402 * v) << 16 | clamp(l - 0.344 * u - 0.714 * v) << 8 | clamp(l + 1.772 * u);
			}
		}
		Bitmap bmp = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		if (rect.width() != w || rect.height() != h) bmp = Bitmap.createBitmap(bmp, rect.left, rect.top, rect.width(), rect.height());
		return bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}

	private static int clamp(double c) {
		// The cast drops the fraction before clamping to 0..255, so 300.7 gives 255 and -3.7 gives
		// -3, which then becomes 0.
		return Math.max(0, Math.min(255, (int)c));
	}
}
