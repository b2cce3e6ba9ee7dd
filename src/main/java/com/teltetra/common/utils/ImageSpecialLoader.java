/*
 * Serves each image from memory, then from a file under cachePath, then over HTTP. show() writes
 * the url into the view's tag and applies memory hits at once. On a miss, load() runs getBitmap on
 * the shared pool and posts the bitmap to the main looper, where it is applied only if the tag
 * still matches. While locked, list requests wait in pending, and unlock() replays those positions
 * inside the limits.
 */
package com.teltetra.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.elvomex.galaxy360.utils.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：后台线程下载并缓存到本地目录(FileUtils.getImgPath)，
 * 完成后在UI线程显示。列表滑动时lock()暂停加载，停下后setLoadLimit()+unlock()
 * 只加载可见范围内的图片。
 */
public class ImageSpecialLoader {

	/** 所有加载器共用的下载线程 */
	private static final ExecutorService executor = Executors
			.newFixedThreadPool(3);

	private String cachePath;
	private Handler handler;
	/**
	 * Without a sizeOf override this counts entries, so each loader keeps at most 30 bitmaps
	 * whatever their size.
	 */
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(30);
	/** 锁住期间请求的图片：ImageView -> 列表位置(url在ImageView的tag中) */
	private HashMap<ImageView, Integer> pending = new HashMap<ImageView, Integer>();
	private boolean locked = false;
	private int startLimit = 0;
	/**
	 * Defaults admit every position until setLoadLimit is called.
	 */
	private int endLimit = Integer.MAX_VALUE;

	public ImageSpecialLoader(Context context, String cachePath) {
		this.cachePath = cachePath;
		this.handler = new Handler(context.getMainLooper());
	}

	/**
	 * 列表中使用：锁住时先记下，解锁后只加载可见范围内的
	 */
	public void loadImage(int position, ImageView imageView, String url) {
		// A memory hit returns early; on a miss the tag still holds the new url, so late results
		// for older urls are dropped.
		if (show(imageView, url)) {
			return;
		}
		if (locked) {
			// Keyed by view, so a view requested again while locked keeps only its latest
			// position; the url is read from the tag on unlock.
			pending.put(imageView, position);
		} else {
			// A size of 0 means a full-size decode.
			load(imageView, url, 0, 0);
		}
	}

	/**
	 * 按指定宽高(像素)缩小加载
	 */
	public void loadImage(ImageView imageView, String url, int width,
			int height) {
		// This variant ignores the lock and always loads at once.
		if (!show(imageView, url)) {
			load(imageView, url, width, height);
		}
	}

	/**
	 * Both ends are inclusive. Example: setLoadLimit(5, 12) replays positions 5 through 12.
	 */
	public void setLoadLimit(int start, int end) {
		startLimit = start;
		endLimit = end;
	}

	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
		// The current tag is used, so a view rebound while locked loads its newest url.
		for (Map.Entry<ImageView, Integer> entry : pending.entrySet()) {
			if (entry.getValue() >= startLimit && entry.getValue() <= endLimit) {
				load(entry.getKey(), (String) entry.getKey().getTag(), 0, 0);
			}
		}
		// Out-of-range entries are dropped too; they load only on a fresh loadImage call.
		pending.clear();
	}

	/**
	 * 记下ImageView当前要显示的url；内存中已有时直接显示
	 */
	private boolean show(ImageView imageView, String url) {
		imageView.setTag(url);
		// A null url always misses; getBitmap then fails inside its try and returns null, so
		// nothing is shown.
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		return bitmap != null;
	}

	private void load(final ImageView imageView, final String url,
			final int width, final int height) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread. A null result leaves the view's current image untouched
				// and caches nothing.
				final Bitmap bitmap = getBitmap(url, width, height);
				if (bitmap == null) {
					return;
				}
				// The key is the url alone, so whatever size was decoded here is what later memory
				// hits for that url receive.
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 行被复用后url已变的不再显示
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 本地无缓存时先下载(先写临时文件再改名)，再解码(给了宽高时按宽高缩小)；失败返回null
	 */
	private Bitmap getBitmap(String url, int width, int height) {
		try {
			// The name is the hex of url.hashCode(); for example a hash of 255 gives "ff".
			File file = new File(cachePath, Integer.toHexString(url.hashCode()));
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				// Milliseconds, matching the connect and read timeouts used in NetWorkUtils.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				// The temp file is created in the cache directory itself, which must already
				// exist, or this throws and null is returned. A partial download never sits under
				// the final name.
				File tmp = File.createTempFile("img", ".tmp",
						file.getParentFile());
				try {
					FileUtils.inStreamToFile(conn.getInputStream(), tmp.getPath());
					tmp.renameTo(file);
				} finally {
					// After a successful rename the temp path no longer exists, so this only
					// removes leftovers from a failed download or rename.
					tmp.delete();
					conn.disconnect();
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				// Example: 1000x800 for 200x200 gives min(5, 4) = 4; a smaller image gives 0,
				// which is clamped to 1.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth
						/ width, options.outHeight / height));
				options.inJustDecodeBounds = false;
			}
			// Without a size the options are defaults, so the file decodes at full size.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			if (bitmap == null) {
				// 不是图片的内容不留在缓存里
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			// Network, file and null-url failures all end here as null.
			e.printStackTrace();
			return null;
		}
	}

}
