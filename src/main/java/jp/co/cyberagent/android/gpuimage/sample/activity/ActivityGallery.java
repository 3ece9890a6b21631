/*
 * Shows one image, loaded from the URI passed in under CROP_IMAGE_URI, in a square GPUImageView,
 * and lets the user pick one of nine filter thumbnails, tune the filter with a seek bar and save
 * the result. A thumbnail click highlights it and hands a filter type to the GPUImageFilterTools
 * dialog; the filter delivered back replaces mFilter and gets a fresh adjuster that the seek bar
 * drives. Saving puts up an overlay window and writes a picture, and the saved callback removes
 * the overlay and returns the new URI as an OK result.
 */
package jp.co.cyberagent.android.gpuimage.sample.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.jiae.MainApplication;
import com.android.jiae.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools;

public class ActivityGallery
        extends Activity
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, GPUImage.OnPictureSavedListener {
    /**
     * Extra key used both for the incoming image URI and for the saved image URI in the result.
     */
    public static final String CROP_IMAGE_URI = "crop_image_uri";
    private static final int REQUEST_PICK_IMAGE = 1;

    private GPUImageFilter mFilter;
    /**
     * Null until the first filter is chosen; onProgressChanged checks for that before adjusting.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private GPUImageView mGPUImageView;
    private ImageView image_yuantu; //原图
    private ImageView image_xiaoguozengqiang;//效果增强
    private ImageView image_xiangcun;//乡村
    private ImageView image_jiaopian;//胶片
    private ImageView image_huaijiu;//怀旧
    private ImageView image_heibai;//黑白
    private ImageView image_feilin;//肥绿
    private ImageView image_dushi;//都市
    private ImageView image_dianqing;//电清
    /**
     * Overlay view, its WindowManager and its layout params are set only by progress_windows and
     * read by onPictureSaved to remove the overlay.
     */
    private LinearLayout convertView;
    private WindowManager vm;
    private WindowManager.LayoutParams vmParams;
    /**
     * Holds the nine thumbnails only for highlighting, so their order does not matter.
     */
    private List<ImageView> imageList;
    private int read_filter = 0x00000209;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(this);
        findViewById(R.id.button_choose_filter).setOnClickListener(this);
        findViewById(R.id.button_save).setOnClickListener(this);

        // initImageID must run first, because initListImage copies the field values, which are
        // still null before the views are looked up.
        initImageID();
        initListImage();

        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Using the width for both sides gives a square preview, e.g. a 1080-pixel-wide display
        // yields a 1080 by 1080 view.
        mGPUImageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));

        Uri uri = getIntent().getParcelableExtra(CROP_IMAGE_URI);
        handleImage(uri);
    }

    private void initListImage() {
        imageList = new ArrayList<ImageView>();
        imageList.add(image_yuantu);
        imageList.add(image_xiaoguozengqiang);
        imageList.add(image_huaijiu);
        imageList.add(image_jiaopian);
        imageList.add(image_heibai);
        imageList.add(image_dianqing);
        imageList.add(image_feilin);
        imageList.add(image_dushi);
        imageList.add(image_xiangcun);
    }

    private void initImageID() {
        image_yuantu = (ImageView) findViewById(R.id.image_yuantu); //原图
        image_dianqing = (ImageView) findViewById(R.id.iamge_dingqing); //电清
        image_dushi = (ImageView) findViewById(R.id.image_dushi); //都市
        image_feilin = (ImageView) findViewById(R.id.image_feilin);//肥绿
        image_heibai = (ImageView) findViewById(R.id.image_heibai);//黑白
        image_huaijiu = (ImageView) findViewById(R.id.image_huanjiu);//怀旧
        image_jiaopian = (ImageView) findViewById(R.id.image_jiaopian);//胶片
        image_xiangcun = (ImageView) findViewById(R.id.image_xiangcun);//乡村
        image_xiaoguozengqiang = (ImageView) findViewById(R.id.image_xiaoguozengqiang);//效果增强
        //绑定监听
        image_yuantu.setOnClickListener(this);
        image_xiaoguozengqiang.setOnClickListener(this);
        image_xiangcun.setOnClickListener(this);
        image_jiaopian.setOnClickListener(this);
        image_huaijiu.setOnClickListener(this);
        image_heibai.setOnClickListener(this);
        image_feilin.setOnClickListener(this);
        image_dushi.setOnClickListener(this);
        image_dianqing.setOnClickListener(this);
    }

    /**
     * Compares by reference: the clicked view turns white and every other thumbnail transparent,
     * so at most one stays highlighted; a view not in the list clears them all.
     */
    private void imageClick(View view) {
        for (int i = 0; i < imageList.size(); i++) {
            if (view == imageList.get(i)) {
                view.setBackgroundColor(Color.WHITE);
            } else {
                imageList.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Adds a progress overlay as its own window, full display width and display height less
     * MainApplication.statiheight, e.g. 1920 minus 75 gives 1845.
     */
    private void progress_windows() {
        convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.progress_layout_windows, null);
        vmParams = new WindowManager.LayoutParams();
        vm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // An application window over this screen, which needs no overlay permission.
        vmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // 设置window type
        vmParams.format = PixelFormat.RGBA_8888;
        // 设置图片格式，效果为背景透明
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        vmParams.gravity = Gravity.CENTER;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input away from it.
        vmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        vmParams.width = width;
        vmParams.height = height - MainApplication.statiheight;
        // 设置悬浮窗口长宽数据
        vm.addView(convertView, vmParams);
    }

    @Override
    public void onClick(View v) {
        // Each thumbnail id maps to one filter type; the choose-filter button finishes without
        // setting a result, so the caller gets the Activity default RESULT_CANCELED.
        switch (v.getId()) {
        case R.id.image_yuantu://原图
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.EXPOSURE);
            break;
        case R.id.image_xiaoguozengqiang://效果增强
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.TONE_CUVER_SAMPLE);
            break;
        case R.id.image_huanjiu://怀旧
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.TONE_AQUA);
            break;
        case R.id.image_jiaopian://胶片
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.TONE_CROSSPROCESS);
            break;
        case R.id.image_heibai://黑白
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.GRAYSCALE);
            break;
        case R.id.iamge_dingqing://电清
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.TONE_PURPLE_GREEN);
            break;
        case R.id.image_feilin://肥绿
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.TONE_A06);
            break;
        case R.id.image_dushi://都市
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.TONE_A02);
            break;
        case R.id.image_xiangcun://乡村
            imageClick(v);
            GpuFilter(GPUImageFilterTools.FilterType.TONE_YELLOW_RED);
            break;
        case R.id.button_choose_filter:
            finish();
            break;
        case R.id.button_save:
            saveImage();
            break;
        }
    }

    /**
     * The dialog gets the listener and the type; when it delivers a filter, that filter is swapped
     * in and a render is requested so the preview redraws at once.
     */
    public void GpuFilter(final GPUImageFilterTools.FilterType filterType) {
        GPUImageFilterTools.showDialog(this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                switchFilterTo(filter);
                mGPUImageView.requestRender();
            }
        }, filterType);
    }

    @Override
    public void onPictureSaved(Uri uri) {
        // Removes the overlay added by progress_windows, so saveImage must have run first, since
        // vm and convertView are only set there.
        vm.removeView(convertView);
        // The result intent carries the saved URI under CROP_IMAGE_URI, the same key the caller
        // used to pass the source image.
        Intent intent = new Intent("inline-data");
        intent.putExtra(CROP_IMAGE_URI, uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveImage() {
        // The overlay goes up before saving starts and stays until onPictureSaved removes it.
        progress_windows();
        // A millisecond timestamp as the name keeps successive saves from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        mGPUImageView.saveToPictures("jiae/jiaegpu", fileName, this);
    }

    /**
     * A new adjuster is built for every filter, so the seek bar always tunes the current one and
     * earlier settings do not carry over.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        mFilter = filter;
        mGPUImageView.setFilter(mFilter);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
        }

        // Render is requested even with no adjuster yet, which just redraws the current image.
        mGPUImageView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void handleImage(final Uri selectedImage) {
        mGPUImageView.setImage(getBitmap(selectedImage));
    }

    /**
     * Returns null when no stream could be opened or decoding fails; an IOException is only
     * printed and a failure to close is ignored.
     */
    private Bitmap getBitmap(Uri uri) {
        Bitmap result = null;
        InputStream input = null;
        try {
            input = getInputStream(uri);
            result = BitmapFactory.decodeStream(input);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // input stays null when getInputStream found no file, so closing is skipped.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    private InputStream getInputStream(Uri mUri) throws IOException {
        InputStream inputStream = null;
        try {
            // file URIs are opened straight from their path and every other scheme through the
            // ContentResolver; a FileNotFoundException is swallowed, leaving null for the caller.
            inputStream = mUri.getScheme().equals("file") ? new FileInputStream(mUri.getPath())
                    : getContentResolver().openInputStream(mUri);
        } catch (FileNotFoundException e) {
        }
        return inputStream;
    }
}
