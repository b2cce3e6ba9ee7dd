/*
 * Decodes local or content-Uri images into cropped thumbnails, resolves gallery Uris to file
 * paths, and writes bitmaps as JPEG. Both thumbnail methods decode twice: first for bounds only,
 * then with a sample size from sampleSize(), and finally pass the result through ThumbnailUtils
 * for scaling and center-cropping.
 */
package com.elvomex.galaxy360.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理
 */
public class ImageUtils {

	/**
	 * 取本地图片的缩略图(按宽高缩放并居中裁剪，解码失败返回null)
	 */
	public static Bitmap getImageThumbnail(String imagePath, int width,
			int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// width and height must be positive, or the division in sampleSize fails.
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		// OPTIONS_RECYCLE_INPUT frees the decoded bitmap once the cropped copy is made.
		return ThumbnailUtils.extractThumbnail(
				BitmapFactory.decodeFile(imagePath, options), width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 取Uri对应图片的缩略图
	 */
	public static Bitmap getImageThumbnail(Uri uri, int width, int height,
			Context context) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Each decodeUri call opens a fresh stream, because the bounds pass has already consumed
		// the first one.
		decodeUri(context, uri, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return ThumbnailUtils.extractThumbnail(
				decodeUri(context, uri, options), width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 取图库Uri对应的文件路径
	 */
	public static String getBitmapPath(Context context, Uri uri) {
		String path = uri.getPath();
		// If the query returns null or no rows, the raw uri.getPath() from above is returned
		// unchanged.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 保存图片为jpg文件
	 */
	public static void saveFile(Bitmap bm, String path) throws IOException {
		File file = new File(path);
		// The path must have a parent directory, since it is created before the file is opened.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// JPEG quality 80 on a 0 to 100 scale.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.flush();
		out.close();
	}

	private static Bitmap decodeUri(Context context, Uri uri,
			BitmapFactory.Options options) throws FileNotFoundException {
		// Throws FileNotFoundException when the Uri cannot be opened; the exception reaches the
		// caller.
		InputStream in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		try {
			in.close();
		} catch (IOException e) {
			// A failure to close is only logged; the decoded bitmap is still returned.
			e.printStackTrace();
		}
		return bitmap;
	}

	private static int sampleSize(BitmapFactory.Options options, int width,
			int height) {
		// Example: 4000x3000 to 200x200 gives min(20, 15) = 15, which the decoder rounds down to
		// the power of two 8.
		int size = Math.min(options.outWidth / width, options.outHeight
				/ height);
		// An image smaller than the target yields 0 here, which becomes 1, meaning no subsampling.
		return size < 1 ? 1 : size;
	}

}
