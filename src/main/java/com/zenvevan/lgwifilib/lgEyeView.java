package com.zenvevan.lgwifilib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the board's video: DrawYUV turns an I420 frame into pixels and the view draws them
 * scaled to its size.
 */
public class lgEyeView extends View {
	private Bitmap frame;
	private int[] pixels;

	public lgEyeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Converts an I420 frame (Y plane, then U and V at quarter size) and draws it. */
	public void DrawYUV(byte[] yuv, int width, int height) {
		if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) return;
		if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
			frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			pixels = new int[width * height];
		}
		int uBase = width * height, vBase = uBase + uBase / 4;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = (yuv[y * width + x] & 0xff) - 16;
				int chroma = (y / 2) * (width / 2) + x / 2;
				int d = (yuv[uBase + chroma] & 0xff) - 128;
				int e = (yuv[vBase + chroma] & 0xff) - 128;
				int r = clamp((298 * c + 409 * e + 128) >> 8);
				int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
				int b = clamp((298 * c + 516 * d + 128) >> 8);
				pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		frame.setPixels(pixels, 0, width, 0, 0, width, height);
		invalidate();
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame != null) {
			canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
