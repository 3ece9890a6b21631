// Stand-in for the crop screen com.youku.cropdemo.CropActivity: shows the image given under "iamge_uri" and, on
// confirm, writes its centre square as a JPEG and returns that file's uri under "crop_image_uri".
package com.youku.cropdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropActivity extends Activity implements View.OnClickListener {
	private static final String IMAGE_URI = "iamge_uri";
	private static final String CROP_IMAGE_URI = "crop_image_uri";
	private Bitmap mBitmap;
	private Button mConfirm, mCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getParcelableExtra(IMAGE_URI);
		mBitmap = uri == null ? null : readBitmap(uri);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xff000000);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(mBitmap);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout buttons = new LinearLayout(this);
		mCancel = new Button(this);
		mCancel.setText("取消");
		mCancel.setOnClickListener(this);
		buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		mConfirm = new Button(this);
		mConfirm.setText("确定");
		mConfirm.setOnClickListener(this);
		mConfirm.setEnabled(mBitmap != null);
		buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == mConfirm) {
			File file = writeCrop();
			if (file != null) {
				setResult(RESULT_OK, new Intent().putExtra(CROP_IMAGE_URI, Uri.fromFile(file)));
			} else {
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The largest centred square of the image, as a JPEG in the cache dir; null if it cannot be written. */
	private File writeCrop() {
		int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
				(mBitmap.getHeight() - side) / 2, side, side);
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** file: uris are read from their path, others through the content resolver; null if unreadable. */
	private Bitmap readBitmap(Uri uri) {
		InputStream in = null;
		try {
			in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
					: getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
