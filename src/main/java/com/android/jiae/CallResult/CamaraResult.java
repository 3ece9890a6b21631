/*
 * Runs a photo flow across onActivityResult calls: a gallery pick or camera capture is sent to
 * CropActivity (request 102), the crop result is passed on to ActivityGallery (request
 * read_filter), and that result is passed on to ShareActivity with the topic. Result stores the
 * given context and every launch casts it to Activity, so it must be an Activity. For camera
 * captures, picUri or picFile must be set before the camera returns. getUpload separately writes
 * the image behind a URI as a JPEG into a new timestamped file under external storage.
 */
package com.android.jiae.CallResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.android.jiae.GloConstants;
import com.android.jiae.ui.FirstTopPaiAcitvity;
import com.android.jiae.ui.ShareActivity;
import com.youku.cropdemo.CropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.sample.activity.ActivityGallery;

/**
 * 相机新建的功能处理
 * <p>
 */
public class CamaraResult {

	/**
	 * Request codes checked in Result; a result for code 0 or code 1 leads on to the crop step.
	 */
	public static int TAKE_PHOTO_REQUEST_CODE = 0;

	public static int SELECT_PHOTO_REQUEST_CODE = 1;

	public static int CUT_PHOTO_REQUEST_CODE = 2;

	public static int LOGIN_REQUEST_CODE = 3;

	public static final String IMAGE_URI = "iamge_uri";

	private File picFile; // 相机拍照文件
	private Uri picUri; // 相片URI

	public static final int RESULT_OK = -1;

	public static final String CROP_IMAGE_URI = "crop_image_uri";

	private Context context;

	/**
	 * Request code for the ActivityGallery step; its result is forwarded to ShareActivity.
	 */
	public static int read_filter = 521;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Uri getPicUri() {
		return picUri;
	}

	public void setPicUri(Uri picUri) {
		this.picUri = picUri;
	}

	public File getPicFile() {
		return picFile;
	}

	public void setPicFile(File picFile) {
		this.picFile = picFile;
	}

	/** 判断resultCode */
	public void Result(int requestCode, int resultCode, Intent data,
			Context context, String topic) {
		// Kept for startPhotoCrop and getInputStream, which both cast it to Activity.
		this.context = context;
		if (requestCode == TAKE_PHOTO_REQUEST_CODE
				|| requestCode == SELECT_PHOTO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// 选择了图片. (拍摄了照片)
				Uri selUri = null;
				// A gallery pick carries the image URI in the result intent, while a capture
				// returns through picUri or picFile as set by the caller.
				if (requestCode == SELECT_PHOTO_REQUEST_CODE) {
					selUri = data.getData(); // 处理选择照片的结果
				} else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
					// 查看是否拍照成功
					if (picUri != null) {
						selUri = picUri; // 得到的照片URI
					} else {
						// Used only when picUri was never set; picFile must then point at the
						// captured file.
						selUri = Uri.fromFile(picFile); // 直接file转换uri
					}
				}
				if (selUri != null) {
					// 请求裁剪照片
					startPhotoCrop(selUri, null, REQ_CODE_PHOTO_CROP); // 请求裁剪照片
				}
			}
		} else if (requestCode == read_filter) {
			if (resultCode == RESULT_OK && data != null) {
				// The returned intent is reused with its extras, retargeted at ShareActivity and
				// given the topic.
				data.setClass(context, ShareActivity.class);
				data.putExtra("topic", topic);
				((Activity) context).startActivityForResult(data, FirstTopPaiAcitvity.FirstTopResult);
			}

		} else {
			// The crop result intent is passed unchanged to ActivityGallery, whose result comes
			// back as read_filter.
			if (requestCode == REQ_CODE_PHOTO_CROP) { // 请求处理照片结果 REQ_CODE_PHOTO_CROP
														// = 102
				if (resultCode == RESULT_OK && data != null) {
					// 裁剪成功, 返回处理后的照片

					data.setClass(context, ActivityGallery.class);
					((Activity) context).startActivityForResult(data,
							read_filter);

				}
			}

		}
	}

	/** 把得到的bitmap存放到指定文件地址 */
	public void getUpload(Uri uri) {
		// The path is the external storage root plus "/jiae/photo" plus "<current millis>.jpg"; if
		// that directory is missing, FileOutputStream throws FileNotFoundException, which the
		// IOException catch handles.
		imageFile = new File(Environment.getExternalStorageDirectory()
				+ GloConstants.DIRECTORY + GloConstants.PHOTO,
				System.currentTimeMillis() + ".jpg");
		FileOutputStream out;
		try {
			out = new FileOutputStream(imageFile);
			Bitmap bitmap = getBitmap(uri);
			// Quality 100 is the maximum for JPEG. An image that cannot be read leaves the file
			// empty.
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * uri转化成bitmap
	 * 
	 * @param uri
	 */
	private Bitmap getBitmap(Uri uri) {
		InputStream is = null;
		Bitmap b = null;
		try {
			is = getInputStream(uri);
			b = BitmapFactory.decodeStream(is);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}
		}
		return b;
	}

	/*
	 * 根据URI返回InputStream对象. Parameters: - mUri 图片Uri
	 */
	private InputStream getInputStream(Uri mUri) throws IOException {
		InputStream is = null;
		try {
			// 根据文档, 文件型Uri有两种架构: "file"跟"content" 分别对相于直接文件和文档内容提供器文件
			if (mUri.getScheme().equals("file")) {
				is = new FileInputStream(mUri.getPath());
			} else {
				is = ((Activity) context).getContentResolver().openInputStream(
						mUri);
			}
		} catch (FileNotFoundException e) {
			// 未找到
		}
		return is;
	}

	/**
	 * Holds the file most recently written by getUpload.
	 */
	private File imageFile;

	public File getImageFile() {
		return imageFile;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

	/** 调用剪切裁剪处理功能 */
	public static final int REQ_CODE_PHOTO_CROP = 102;

	/**
	 * CropActivity reads the image from the IMAGE_URI extra, and its result comes back to Result
	 * under reqCode.
	 */
	private void startPhotoCrop(Uri selUri, String selPath, int reqCode) {
		// 调用剪切功能. 使用自定义.
		Intent intent = new Intent(context, CropActivity.class);
		intent.putExtra(IMAGE_URI, selUri);
		((Activity) context).startActivityForResult(intent, reqCode);
	}

}
