/*
 * Shows chat message pictures and profile head images in ImageViews. Each lookup tries the
 * CacheManager image or head cache first and falls back to a network download, whose decoded
 * bitmap is put back into that cache. Message images pass through loadMessageImage,
 * fetchMessageImage and decodeBitmap, keyed by message id plus a flag. Head images pass through
 * HeadLoadTask, keyed by URL, and pendingHeadUrls keeps a URL from being downloaded twice while a
 * download is in flight. The class also saves cached or downloaded pictures into a caller's folder
 * with result toasts, and copies files into the temp image directory, all through one shared
 * instance.
 */
package com.evdavan.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.pay.helper.PathUtils;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.CacheEntry;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.cache.CacheManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.pay.util.ExpandableByteStream;
import com.evdavan.sdk.util.BitmapUtil;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.FileUtils;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class ImageLoader {
	private static final String TAG = "g";

	private static ImageLoader instance;

	private Context context;

	/**
	 * Holds each URL whose HeadLoadTask has started but not yet reached onPostExecute. The display
	 * methods start no task for a URL in this set, and onPostExecute removes the URL whether or
	 * not the download worked, so a failed URL can be tried again on a later call.
	 */
	private Set<String> pendingHeadUrls = new HashSet<String>(20);

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Creates the instance lazily under the class lock. Every call overwrites the stored context
	 * with the caller's application context, so the instance keeps no Activity.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * The thumb flag here receives loadMessageImage's withoutThumb value. When it is true the
	 * bitmap goes through BitmapUtil.adjustBitmap for the isSender side; otherwise it is set
	 * unchanged.
	 */
	private void applyBitmap(Bitmap bitmap, boolean thumb, ImageView iv, boolean isSender) {
		if (thumb) {
			iv.setImageBitmap(BitmapUtil.adjustBitmap(context, bitmap, isSender));
		} else {
			iv.setImageBitmap(bitmap);
		}
	}

	/**
	 * Shows the small variant: withoutThumb is true, so the cache is asked for a bitmap bounded to
	 * 120dp and the result is adjusted for the sender side.
	 */
	public final void displayMessageImage(ImageView iv, Message message, boolean requestSever, boolean isSender) {
		loadMessageImage(iv, message, requestSever, true, isSender);
	}

	/**
	 * Shows the full variant and always asks the server, because requestSever is true; isSender
	 * only matters on the small-variant paths.
	 */
	public final void displayMessageImage(ImageView iv, Message message) {
		loadMessageImage(iv, message, true, false, false);
	}

	private void loadMessageImage(ImageView iv, Message message, boolean requestSever, boolean withoutThumb,
			boolean isSender) {
		if (message == null) {
			return;
		}
		// A bound of 0 by 0 asks getScaled for no scaling; with withoutThumb the bound is 120dp
		// converted to pixels for this screen.
		int reqWidth = 0;
		if (withoutThumb) {
			reqWidth = DensityUtil.dipToPx(context, 120);
		}
		// The key is the message id followed by the flag: id 42 gives "42true" for the small
		// variant and "42false" for the full one. decodeBitmap and cacheMessageBitmap write
		// entries with the same scheme.
		CacheEntry entry = CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE)
				.getScaled("image", message.getId() + "" + withoutThumb, reqWidth, reqWidth);
		if (entry != null) {
			applyBitmap(entry.getBitmap(), withoutThumb, iv, isSender);
			return;
		}
		// On a miss for the full variant, the small "true" entry is shown in the meantime. There
		// is no return here, so the server request below still runs when requestSever is set.
		if (!withoutThumb) {
			// Fall back to the other size of the same image
			entry = CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE)
					.get("image", message.getId() + "" + !withoutThumb);
			if (entry != null) {
				applyBitmap(entry.getBitmap(), withoutThumb, iv, isSender);
			}
		} else {
			// On a miss for the small variant, a placeholder bubble drawable is shown instead,
			// chosen by isSender.
			if (isSender) {
				iv.setImageResource(ResourceHelper.getDrawableId(context,
						"lib_image_message_other_to_me_background"));
			} else {
				iv.setImageResource(ResourceHelper.getDrawableId(context,
						"lib_image_message_me_to_other_background"));
			}
		}
		// With requestSever false, a miss leaves the view showing only the fallback bitmap or the
		// placeholder.
		if (requestSever) {
			fetchMessageImage(iv, message, withoutThumb, isSender);
		}
	}

	/**
	 * Copies the cached file of the full variant (key id + "false") to path followed by the
	 * current millis and ".jpg". Because path is used as a prefix, it needs a trailing separator
	 * for the file to land inside a folder. Returns without any toast when nothing is cached or
	 * path is empty.
	 */
	public final void saveMessageImage(Message message, final String path) {
		final String filePath = CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE)
				.contains("image", message.getId() + "" + false);
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(path)) {
			return;
		}
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// Result 1 means the copy finished and 0 means an IOException stopped it; each
				// value shows its own toast.
				switch (result) {
				case 0:
					WelcomeToast.showToast(
							context,
							ResourceHelper.getStringText(context, "lib_forum_save_pic_failed"));
					break;
				case 1:
					WelcomeToast.showToast(
							context,
							ResourceHelper.getStringText(context, "lib_forum_save_pic_to")
									+ path);
					break;
				default:
					break;
				}
			}

			@Override
			protected Integer doInBackground(Void... params) {
				InputStream in = null;
				OutputStream out = null;
				try {
					File f = new File(filePath);
					File file = new File(path + System.currentTimeMillis() + ".jpg");
					try {
						in = new FileInputStream(f);
						if (!file.exists()) {
							file.createNewFile();
						}
						out = new FileOutputStream(file);

						// Transfer bytes from input to output
						FileUtils.copy(in, out);
						return 1;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} finally {
					// Both streams are closed whether or not the copy worked; a failure while
					// closing is only printed.
					try {
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return 0;
			}
		}.execute();
	}

	/**
	 * Runs ApiClient.downloadMessageImage through RequestManager. The listener receives the raw
	 * bytes as the result object, decodes them and caches them under the same id-plus-flag key,
	 * then shows them if decoding produced a bitmap.
	 */
	private void fetchMessageImage(final ImageView iv, final Message message, final boolean thumb,
			final boolean isSender) {
		Request.Builder builder = new Request.Builder();
		builder.setNetworkInterface(new RequestManager.NetworkExecutor() {
			@Override
			public StandardBaseResult onExecuteEvdavanNetworkInterface() {
				return new ApiClient(context).downloadMessageImage(CorePlatform.getInstance().getAccount(
						context), message, thumb);
			}
		}).setListener(new RequestManager.EmptyResponseCallback() {
			@Override
			public void onSuccess(StandardBaseResult result) {
				super.onSuccess(result);
				// The result object is cast straight to byte[]; a null result is handled by
				// decodeBitmap returning null.
				byte[] data = (byte[]) result.getResult();
				Bitmap bitmap = decodeBitmap(data, message, thumb);
				if (iv != null && bitmap != null) {
					applyBitmap(bitmap, thumb, iv, isSender);
				}
			}
		});
		RequestManager.getInstance().request(context, builder.build(), true);
	}

	/**
	 * Null or empty data returns null without touching the cache. Otherwise the decoded bitmap is
	 * cached before it is returned, so the next loadMessageImage call finds it.
	 */
	private Bitmap decodeBitmap(byte[] data, Message message, boolean thumb) {
		if (data == null || data.length == 0) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		cacheMessageBitmap(message, thumb, bitmap);
		return bitmap;
	}

	/**
	 * Stores the bitmap with the current time under id plus flag. loadLocalMessageImage and
	 * cacheMessageFile also write here, using the flag true.
	 */
	private void cacheMessageBitmap(Message message, boolean thumb, Bitmap bitmap) {
		CacheEntry entry = new CacheEntry();
		entry.setBitmap(bitmap);
		entry.setTime(System.currentTimeMillis());
		CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE)
				.put("image", message.getId() + "" + thumb, entry);
	}

	/**
	 * Unlike displayHeadImage, a miss neither clears the view nor binds it to the task. The task
	 * is built without a view and, on success, calls notifyAccountChanged for the current account,
	 * so the picture appears only when account listeners redraw from the cache.
	 */
	public final void displayHeadImageLazy(ImageView iv, String headImageUrl) {
		if (TextUtils.isEmpty(headImageUrl) || null == iv) {
			return;
		}

		CacheEntry entry = CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD)
				.get("head", headImageUrl);
		if (entry != null) {
			iv.setImageBitmap(BitmapUtil.adjustBitmap(context, entry.getBitmap()));
			return;
		}

		if (!pendingHeadUrls.contains(headImageUrl)) {
			pendingHeadUrls.add(headImageUrl);
			new HeadLoadTask(headImageUrl).startTask();
		}
	}

	public final void displayHeadImage(ImageView iv, String headImageUrl) {
		displayHeadImage(iv, headImageUrl, true);
	}

	/**
	 * A miss clears the view and, with requestServer set, starts a task bound to this view. If the
	 * URL is already pending, no task starts, so this view stays blank until it is displayed again
	 * after that download finishes.
	 */
	public final void displayHeadImage(ImageView iv, String headImageUrl, boolean requestServer) {
		if (TextUtils.isEmpty(headImageUrl) || null == iv) {
			if (iv != null) {
				iv.setImageBitmap(null);
			}
			return;
		}

		CacheEntry entry = CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD)
				.get("head", headImageUrl);
		if (entry != null) {
			iv.setImageBitmap(BitmapUtil.adjustBitmap(context, entry.getBitmap()));
			return;
		}

		// Reset the head image.
		iv.setImageBitmap(null);

		if (requestServer && !pendingHeadUrls.contains(headImageUrl)) {
			pendingHeadUrls.add(headImageUrl);
			new HeadLoadTask(iv, headImageUrl).startTask();
		}
	}

	public final void displayHeadImage(ImageView iv, String headImageUrl, BaseAdapter adapter) {
		if (TextUtils.isEmpty(headImageUrl) || null == iv) {
			if (iv != null) {
				iv.setImageBitmap(null);
			}
			return;
		}
		CacheEntry entry = CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD)
				.get("head", headImageUrl);
		long currentTime = System.currentTimeMillis();
		// A cache hit counts only while the entry is at most 7 days old: 7*24*3600*1000 =
		// 604,800,000 ms, which still fits in an int. An older entry is treated like a miss and
		// downloaded again.
		if (null != entry && currentTime - entry.getTime() <= 7 * 24 * 3600 * 1000) {
			iv.setImageBitmap(BitmapUtil.adjustBitmap(context, entry.getBitmap()));
			return;
		}
		// Reset the head image.
		iv.setImageBitmap(null);
		if (!pendingHeadUrls.contains(headImageUrl)) {
			pendingHeadUrls.add(headImageUrl);
			// On success the task calls notifyDataSetChanged, so the adapter rebinds its rows and
			// they find the fresh entry; this also covers rows whose URL was already pending.
			new HeadLoadTask(iv, headImageUrl, adapter).startTask();
		}
	}

	public final void saveImageAsync(String url, String path) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
			return;
		}
		// With no network nothing happens, and no toast is shown.
		if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
			new SaveImageTask(url, path).execute();
		}
	}

	private final class SaveImageTask extends AsyncTask<Integer, Void, Integer> {
		private String url;

		private String path;

		public SaveImageTask(String url, String path) {
			this.url = url;
			this.path = path;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				WelcomeToast.showToast(
						context,
						ResourceHelper.getStringText(context, "lib_forum_save_pic_failed"));
				break;
			case 1:
				WelcomeToast.showToast(
						context,
						ResourceHelper.getStringText(context, "lib_forum_save_pic_to") + path);
				break;
			default:
				break;
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			byte[] data = new ApiClient(context).downloadRaw(url);
			if (data == null || data.length == 0) {
				return 0;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			PathUtils.createDir(path);
			BitmapUtil.saveBitmap(bitmap, path + System.currentTimeMillis() + ".jpg");
			return 1;
		}

	}

	/**
	 * The constructor used decides what happens with the result. onPostExecute prefers the
	 * adapter, then the fromNetWork flag set by the URL-only constructor, then the target view.
	 */
	private final class HeadLoadTask extends AsyncTask<Integer, Void, Bitmap> {
		private ImageView targetView;

		private String url;

		private BaseAdapter adapter;

		private boolean fromNetWork;

		public HeadLoadTask(ImageView targetView, String headImageUrl) {
			this.targetView = targetView;
			this.url = headImageUrl;
		}

		public HeadLoadTask(ImageView targetView, String headImageUrl, BaseAdapter adapter) {
			this.targetView = targetView;
			this.url = headImageUrl;
			this.adapter = adapter;
		}

		public HeadLoadTask(String headUrl) {
			fromNetWork = true;
			url = headUrl;
		}

		@SuppressWarnings("deprecation")
		public final void startTask() {
			// From Honeycomb on, plain execute runs tasks one at a time, so the pool executor lets
			// several head downloads run at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] {});
			} else {
				execute(new Integer[] {});
			}
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			// Runs off the main thread. The bitmap is cached under its URL before onPostExecute
			// runs, so the adapter and account paths can read it from the cache.
			byte[] data = new ApiClient(context).downloadRaw(url);
			if (data == null || data.length == 0) {
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			CacheEntry entry = new CacheEntry();
			entry.setBitmap(bitmap);
			entry.setTime(System.currentTimeMillis());
			CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD)
					.put("head", url, entry);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The URL is removed before the null check, so a failed download does not block later
			// attempts for the same URL.
			pendingHeadUrls.remove(url);
			if (result == null) {
				return;
			}
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			} else {
				if (fromNetWork) {
					AccountManager.getInstance().notifyAccountChanged(
							CorePlatform.getInstance().getAccount(context));
				} else if (targetView != null) {
					targetView.setImageBitmap(BitmapUtil.adjustBitmap(context, result));
				}
			}
		}
	}

	/**
	 * Does nothing when the small variant (key id + true, the same string as id + "" + true) is
	 * already cached, or when path is empty. Otherwise it reads the file byte by byte into memory
	 * and caches it through decodeBitmap with the flag true. Any exception is logged, not thrown.
	 */
	public final void loadLocalMessageImage(String path, Message msg) {
		InputStream aIn = null;
		ExpandableByteStream aOut = null;
		try {
			String filePath = CacheManager.getInstance(context)
					.getCache(CacheManager.CacheType.IMAGE)
					.contains("image", "" + msg.getId() + true);
			if (!TextUtils.isEmpty(filePath)) {
				return;
			}
			if (TextUtils.isEmpty(path)) {
				return;
			}
			File f = new File(path);
			aIn = new FileInputStream(f);
			aOut = new ExpandableByteStream();
			// Transfer bytes from input to output
			int read = -1;
			while ((read = aIn.read()) != -1) {
				aOut.write(read);
			}
			decodeBitmap(aOut.toByteArray(), msg, true);
		} catch (Exception e) {
			Logger2.log(TAG, e.getMessage());
		} finally {
			try {
				if (null != aOut) {
					aOut.close();
				}
				if (aIn != null) {
					aIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void cacheMessageFile(Message msg, String path) {
		// Decodes the file sampled to fit a 120dp square, the same bound loadMessageImage asks
		// for, and caches it as the small variant.
		int maxSize = DensityUtil.dipToPx(context, 120);
		Bitmap bitmap = BitmapUtil.decodeSampledFile(path, maxSize, maxSize);
		cacheMessageBitmap(msg, true, bitmap);
	}

	public static void deleteFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Copies filePath in 1 KB chunks into a new millis-named .jpg in the temp image folder and
	 * returns the new file's absolute path. Returns null if that name already exists, if filePath
	 * is empty, or if any exception occurs.
	 */
	public final String copyImageToPictures(String filePath) {
		InputStream aIn = null;
		OutputStream aOut = null;
		try {
			File f = new File(PathUtils.getTempImageDir(context) + System.currentTimeMillis() + ".jpg");
			boolean aWrite = f.createNewFile();
			if (!aWrite) {
				return null;
			}
			if (TextUtils.isEmpty(filePath)) {
				return null;
			}
			aIn = new FileInputStream(new File(filePath));
			aOut = new FileOutputStream(f);
			// Transfer bytes from input to output
			int read = -1;
			byte[] buffer = new byte[1024];
			while ((read = aIn.read(buffer)) != -1) {
				aOut.write(buffer, 0, read);
			}
			aOut.flush();
			return f.getAbsolutePath();
		} catch (Exception e) {
			Logger2.log(TAG, e.getMessage());
		} finally {
			try {
				if (aOut != null) {
					aOut.close();
				}
				if (aIn != null) {
					aIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public interface Callback {
		void onResult(int result);
	}

	/** The upload progress callback under the name the chat screen uses. */
	public interface ResultListener extends Callback {
	}

}
