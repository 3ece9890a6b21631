// Stand-in for GPUImage for Android's GPUImageView: a FrameLayout that shows the image unfiltered in an ImageView,
// records the filter, and saves the shown bitmap as a JPEG under the public Pictures directory.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageView extends FrameLayout {
	private ImageView mImageView;
	private Bitmap mBitmap;
	private GPUImageFilter mFilter;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
		requestRender();
	}

	public void requestRender() {
		// No renderer here: the image is shown as it is.
		mImageView.invalidate();
	}

	/**
	 * Writes the shown bitmap to Pictures/folderName/fileName and reports the file's uri on the
	 * main thread; nothing is reported if the file cannot be written.
	 */
	public void saveToPictures(String folderName, String fileName, final GPUImage.OnPictureSavedListener listener) {
		// This stub writes the file on the calling thread; GPUImage for Android's GPUImageView
		// saves in a background task.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
		dir.mkdirs();
		final File file = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPictureSaved(Uri.fromFile(file));
			}
		});
	}
}
