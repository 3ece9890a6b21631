// Stand-in for the GPUImage sample's GPUImageFilterTools, in the form ActivityGallery calls it: showDialog takes
// the filter type the user already picked by its thumbnail and hands that filter on; with no type it lists them.
package jp.co.cyberagent.android.gpuimage.sample;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageFilterTools {

	public enum FilterType {
		EXPOSURE, TONE_CUVER_SAMPLE, TONE_AQUA, TONE_CROSSPROCESS, GRAYSCALE, TONE_PURPLE_GREEN, TONE_A06, TONE_A02, TONE_YELLOW_RED
	}

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/** The stand-in renderer draws no effect, so every type gets a plain filter. */
	public static void showDialog(Context context, final OnGpuImageFilterChosenListener listener, FilterType type) {
		if (type != null) {
			listener.onGpuImageFilterChosenListener(new GPUImageFilter());
			return;
		}
		FilterType[] types = FilterType.values();
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].name();
		}
		new AlertDialog.Builder(context).setTitle("Choose a filter").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onGpuImageFilterChosenListener(new GPUImageFilter());
			}
		}).create().show();
	}

	public static class FilterAdjuster {
		public FilterAdjuster(GPUImageFilter filter) {
		}

		public void adjust(int percentage) {
			// Nothing is rendered, so the percentage has nothing to change.
		}
	}
}
