// Stand-in for GPUImage for Android's GPUImageFilter: a filter handle that is chosen, recorded and passed on; nothing renders it.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
