package com.veltenor.lykit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {


	/**
	 *         create Bitmap
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {

		// If the allocation runs out of memory, the error is logged and null is returned, so
		// callers must check for null.
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			Logger.error(e.getLocalizedMessage());
		}

		return bitmap;
	}

	/**
	 *         scale Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height,
                                     boolean filter) {
		// Same rule as createBitmap: an out-of-memory failure is logged and null is returned.
		Bitmap b = null;
		try {
			b = Bitmap.createScaledBitmap(bitmap, width, height, filter);
		} catch (OutOfMemoryError e) {
			Logger.error(e.getLocalizedMessage());
		}

		return b;
	}

	/**
	 *         load bitmap
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth,
											 int reqHeight, int density) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// The file is decoded twice. The first pass only fills outWidth and outHeight and
		// allocates no pixels. The second pass decodes with the chosen sample size.
		options.inDensity = density;
		options.inJustDecodeBounds = true;
		decodeFile(pathName, options);

		// Calculate inSampleSize
		final int height = options.outHeight;
		final int width = options.outWidth;

		// Each ratio rounds up, and the larger one is used so that both sides fit the request.
		// Example: 3000x2000 into 1080x1920 gives ratios 3 and 2, so inSampleSize is 3.
		final int widthRatio = (int) Math.ceil((float) width / (float) reqWidth);
		final int heightRatio = (int) Math.ceil((float) height
				/ (float) reqHeight);

		// When the image already fits, inSampleSize keeps its default and the full size is
		// decoded.
		if (widthRatio > 1 || heightRatio > 1) {
			if (widthRatio > heightRatio) {
				options.inSampleSize = widthRatio;
			} else {
				options.inSampleSize = heightRatio;
			}
		}

		// This must be reset, or the second decode would again return only the bounds.
		options.inJustDecodeBounds = false;
		return decodeFile(pathName, options);
	}

	/**
	 *         decode Bitmap
	 */
	public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeFile(pathName, opts);
		} catch (OutOfMemoryError e) {
			Logger.error(e.getLocalizedMessage());
		}

		return b;
	}

	/**
	 * compress jpeg image for screen
	 * 
	 * @param desireImageSize
	 *            : desire image size(K bytes)
	 */
	public static String compressForScreen(Context context,
										   String inputFileName, int desireImageSize) {
		// A desired size of zero counts as invalid input and yields null.
		if (context == null || StringUtils.isEmpty(inputFileName)
				|| desireImageSize == 0)
			return null;

		String outputFileName = null;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		outputFileName = BitmapUtils.compressBitmapFile(context, inputFileName,
				dm.widthPixels, dm.heightPixels, dm.densityDpi, desireImageSize);

		return outputFileName;
	}

	/**
	 * Compress jpeg to the desired size
	 * 
	 * @param reqWidth
	 *            : desire image widht
	 * @param reqHeight
	 *            : desire image height
	 * @param desiredImageSize
	 *            : desire image size(K bytes)
	 * @return outputFileName , if input parameters is incorrect, it will return
	 *         null.
	 */
	public static String compressBitmapFile(Context context,
											String inputFileName, int reqWidth, int reqHeight, int density,
											int desiredImageSize) {

		if (context == null || StringUtils.isEmpty(inputFileName)
				|| desiredImageSize == 0)
			return null;

		String outputFileName = null;

		// load the bitmap
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(inputFileName,
				reqWidth, reqHeight, density);

		if (bitmap == null)
			return null;

		// Compress to the desired size, but never below quality 0.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality is lowered before the first compress, so the first attempt uses 90. Sizes are
		// compared in whole kilobytes, so 1500 bytes counts as 1.
		int quality = 100;
		do {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		} while (baos.toByteArray().length / 1024 > desiredImageSize && quality > 0);

		// recycle bitmap
		recycleBitmap(bitmap);

		// output file
		// Without external storage the app's own cache directory takes the file.
		File cacheDir = context.getExternalCacheDir();
		outputFileName = (cacheDir == null ? context.getCacheDir() : cacheDir).getPath() + "/"
				+ FileUtils.getFileName(inputFileName);

		// The output uses the input's file name in the external cache directory, so inputs with
		// equal names overwrite each other there.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFileName);

			baos.writeTo(fos);
		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage());
		} finally {
			closeQuietly(baos);
			closeQuietly(fos);
		}

		return outputFileName;
	}

	/**
	 * recycle Bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		// Null or already recycled bitmaps are ignored, so calling this twice is harmless.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}

		bitmap.recycle();

		// This only requests a collection; the runtime may ignore it.
		System.gc();
	}

	/**
	 * The stream is flushed before it is closed. Errors are logged, not thrown.
	 */
	private static void closeQuietly(OutputStream stream) {
		try {
			stream.flush();
			stream.close();
		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage());
		}
	}
}
