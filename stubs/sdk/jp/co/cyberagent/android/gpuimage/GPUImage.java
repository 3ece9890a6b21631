// Stand-in for GPUImage for Android's GPUImage: only the nested save callback that ActivityGallery implements.
package jp.co.cyberagent.android.gpuimage;

import android.net.Uri;

public class GPUImage {

	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}
}
