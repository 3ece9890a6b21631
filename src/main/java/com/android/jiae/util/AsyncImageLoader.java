/*
 * Loads bitmaps from URLs on a thread pool and delivers them through a callback on the thread that
 * asked. Decoded bitmaps go into a shared in-memory map of soft references keyed by URL. Both
 * public load methods return a still-reachable cached bitmap at once. Otherwise they queue a
 * download, return null and hand the result to the callback later. loadBitMap also keeps a copy on
 * external storage, named by the MD5 of the URL. loadBitMapNoCache reads straight from the network
 * but still fills the memory map.
 */
package com.android.jiae.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class AsyncImageLoader {
	/**
	 * Synchronized because pool threads write to it while the calling thread reads. Soft
	 * references let the garbage collector drop bitmaps under memory pressure, and a dropped entry
	 * is simply downloaded again.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache;
	private ThreadPoolExecutor executor;
	private BlockingQueue<Runnable> queue;

	/**
	 * One options object is shared by every decode on every pool thread.
	 */
	private  BitmapFactory.Options opt = new BitmapFactory.Options();

	public AsyncImageLoader() {
		opt.inDensity = 240;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		queue = new LinkedBlockingQueue<Runnable>();
		// With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads beyond the core
		// size of 10 only when the queue is full, so at most 10 downloads run at once.
		executor = new ThreadPoolExecutor(10, 20, 100, TimeUnit.MILLISECONDS,
				queue);
	}

	public Bitmap loadBitMapNoCache(final Context context,
			final String imageUrl, final ImageCallBack imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			// An entry can exist with a cleared reference; in that case this falls through and the
			// image is loaded again.
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// The no-argument Handler binds to the calling thread's Looper, so the callback runs on
		// that thread, and this method must be called from a thread that has a Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (imageCallback != null)
					imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// A null or empty URL queues no work and the callback is never invoked; the
					// caller has already received null.
					if (imageUrl != null && imageUrl.length() > 0) {
						Bitmap bitmap = loadDataFromUrlNoCache(imageUrl);
						// If decoding failed the bitmap is null; that null is still cached and
						// sent, so the callback receives null and the next request reloads.
						imageCache.put(imageUrl, new SoftReference<Bitmap>(
								bitmap));

						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// Null here means the image is pending; it arrives later through the callback.
		return null;
	}

	@SuppressLint("HandlerLeak")
	public Bitmap loadBitMap(final Context context,
			final String userUri, final ImageCallBack imageCallback) {
		if (imageCache.containsKey(userUri)) {
			SoftReference<Bitmap> softReference = imageCache.get(userUri);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (imageCallback != null)
					imageCallback.imageLoaded((Bitmap) message.obj, userUri);
			}
		};
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					if (userUri != null && userUri.length() > 0) {
						Bitmap bitmap = loadDataFromUrl(context,
								userUri);
						imageCache.put(userUri, new SoftReference<Bitmap>(
								bitmap));

						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}

	/**
	 * Network and decode exceptions are printed and yield null; only closing the stream can throw
	 * IOException out of this method.
	 */
	private Bitmap loadDataFromUrlNoCache(String imageUrl) throws IOException {
		Bitmap bitmap = null;
		if (imageUrl != null) {
			InputStream is = null;
			try {

				is = new URL(imageUrl).openStream();
				if (is != null) {
					bitmap = BitmapFactory.decodeStream(is, null, opt);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}
		return bitmap;
	}

	private Bitmap loadDataFromUrl(Context context, String imageUrl)
			throws IOException {
		Bitmap bitmap = null;
		if (imageUrl == null) {
			return null;
		}
		String url = "";
		if (imageUrl != null && imageUrl.length() != 0) {
			url = imageUrl;
		}
		String path = Environment.getExternalStorageDirectory() + "/jiae/cache/image";
		// Each URL maps to exactly one file, so repeated requests are served from disk.
		File file = new File(path, MD5.getMD5(url));

		// an empty cached file is downloaded again
		if ((file.exists() || file.isDirectory()) && file.length() != 0) {
			bitmap = BitmapFactory.decodeFile(file.toString(), opt);
		} else {

			try {
				// If the download fails partway, the partly written file is deleted, so a later call
				// fetches it again.
				InputStream is = new URL(imageUrl).openStream();
				if (is != null) {
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buff = new byte[1024 * 10];
					int len;
					while ((len = is.read(buff)) != -1) {
						fos.write(buff, 0, len);

					}
					fos.close();
					is.close();
					// Decoding from the saved file rather than the stream means the network bytes
					// are read only once.
					bitmap = BitmapFactory.decodeFile(file.toString(), opt);
				}
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		}
		return bitmap;
	}

	/**
	 * The URL is passed back with the bitmap so the receiver can match each result to its request.
	 */
	public interface ImageCallBack {
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}
}
