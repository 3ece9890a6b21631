/*
 * Offers photo themes in a list. Tapping one stores the theme in topicName and opens the camera,
 * which writes the shot to a new temp file under jiae/photo on external storage. Camera and album
 * results go to CamaraResult with the theme wrapped in '#' marks, while a RESULT_OK for
 * FirstTopResult closes this screen. A slide-up menu with camera, album and cancel buttons closes
 * when its backdrop is touched.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.jiae.CallResult.CamaraResult;
import com.android.jiae.R;
import com.android.jiae.adapter.FirstTopAdapter;
import com.android.jiae.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class FirstTopPaiAcitvity extends Activity implements AdapterView.OnItemClickListener, View.OnTouchListener, View.OnClickListener{
private ListView listview;
private FirstTopAdapter adapter;
/**
 * There are nine row images but seven names in themeNames; onItemClick handles the positions past
 * the names itself.
 */
private int[] themeDrawables = {R.drawable.first_top_zipai,R.drawable.first_top_chongwu,R.drawable.first_top_xuexiao,R.drawable.first_top_bangongshi,
		R.drawable.first_top_wodejia,R.drawable.first_top_canting,R.drawable.first_top_dujia,R.drawable.first_top_suibianpai,R.drawable.first_top_xinqingcha};
private String [] themeNames={"我的自拍","我的宠物","我的学校","我的办公室","我的家","我的餐厅","我的假期"};
private Animation menu_up, menu_down;
private LinearLayout chooes_menu_layout;// 上菜单
private RelativeLayout menu_rela;
private String topicName;
private Button menu_cancel;// 取消菜单
private Button MenuTakePhoto;// 拍照
private Button MenuTakeAlbums;// 相册
private CamaraResult cameraResult;// 拍照获取地址
/**
 * Request code checked in onActivityResult; an OK result with this code finishes the activity.
 */
public static final int FirstTopResult=5061;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_top_pai);
		
		init();
		// The theme and the camera's file outlive a recreation while the camera is in front.
		if (savedInstanceState != null) {
			topicName = savedInstanceState.getString("title");
			cameraResult.setPicFile((File) savedInstanceState.getSerializable("picFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", topicName);
		outState.putSerializable("picFile", cameraResult.getPicFile());
	}
	private void init(){
		
		cameraResult = new CamaraResult();
		listview = (ListView) findViewById(R.id.first_top_pai_listview);
		adapter = new FirstTopAdapter(themeNames, themeDrawables);
		listview.setAdapter(adapter);
		
		menu_rela = (RelativeLayout)findViewById(R.id.topoic_menu_relative);
		chooes_menu_layout = (LinearLayout) findViewById(R.id.topic_menu_layout);// 菜单
		MenuTakePhoto = (Button) findViewById(R.id.menu_take_photo);// 拍照
		MenuTakeAlbums = (Button) findViewById(R.id.menu_from_albums);// 相册
		menu_cancel = (Button) findViewById(R.id.menu_share_cancel);// 取消
		
		menu_up = AnimationUtils.loadAnimation(this, R.anim.menu_up);
		menu_down = AnimationUtils.loadAnimation(this, R.anim.menu_down);
		
		menu_rela.setOnTouchListener(this);
		listview.setOnItemClickListener(this);
		menu_cancel.setOnClickListener(this);
		MenuTakeAlbums.setOnClickListener(this);
		MenuTakePhoto.setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 6 use a theme name, position 7 uses a fixed name, position 8 closes the
		// screen, and any later position does nothing.
		if(position<themeNames.length){
			topicName = themeNames[position];
			takePhoto();
		}else if(themeNames.length==position){
			topicName = "随便拍点儿啥";
			takePhoto();
			
		}
		else if(themeNames.length+1==position){
			finish();
		}
		
	}
	 // 出现菜单
 	 private void showMenu() {
 		 menu_rela.setVisibility(View.VISIBLE);
 		chooes_menu_layout.setVisibility(View.VISIBLE);
 		chooes_menu_layout.startAnimation(menu_up);
 	 }
 	// 消失菜单
 	private void dismissMenu() {
 		 // The backdrop is hidden at once while the slide-down animation runs on the menu.
 		 menu_rela.setVisibility(View.GONE);
 		 chooes_menu_layout.startAnimation(menu_down);
 		 chooes_menu_layout.setVisibility(View.GONE);
 	 }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v==menu_rela){
			dismissMenu();
		}
		// Returning false leaves the touch unconsumed by this listener.
		return false;
	}
	
	

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_take_photo:
			File imagFile = null;
			try {
				// The jiae/photo directory on external storage is made first if missing; if
				// creation still fails, imagFile stays null and goes to Uri.fromFile.
				FileUtil.makeDir(Environment.getExternalStorageDirectory() + "/jiae/photo");
				// createTempFile builds the name from the current time in milliseconds, then
				// generated characters, then ".jpg", so each shot gets a new file.
				imagFile = File
						.createTempFile(
								System.currentTimeMillis() + "",
								".jpg",
								new File(
										Environment
												.getExternalStorageDirectory()
												+ "/jiae/photo"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			cameraResult.setPicUri(Uri.fromFile(imagFile));
			// Both the Uri and the File are kept: the Uri goes to the camera through EXTRA_OUTPUT,
			// and the File is what onSaveInstanceState stores.
			cameraResult.setPicFile(imagFile);

			Intent i = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT,
					cameraResult.getPicUri());
			startActivityForResult(i,
					CamaraResult.TAKE_PHOTO_REQUEST_CODE);
			dismissMenu();
			break;
		case R.id.menu_from_albums:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					intent,
					CamaraResult.SELECT_PHOTO_REQUEST_CODE);
			dismissMenu();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Repeats the menu's camera steps, called directly from onItemClick: it creates the temp file,
	 * records it in cameraResult, starts the camera and then hides the menu.
	 */
	void takePhoto(){
		
		File imagFile = null;
		try {
			FileUtil.makeDir(Environment.getExternalStorageDirectory() + "/jiae/photo");
			imagFile = File
					.createTempFile(
							System.currentTimeMillis() + "",
							".jpg",
							new File(
									Environment
											.getExternalStorageDirectory()
											+ "/jiae/photo"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		cameraResult.setPicUri(Uri.fromFile(imagFile));
		cameraResult.setPicFile(imagFile);

		Intent i = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT,
				cameraResult.getPicUri());
		startActivityForResult(i,
				CamaraResult.TAKE_PHOTO_REQUEST_CODE);
		dismissMenu();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println(requestCode+"ooooo");
		if(FirstTopResult==requestCode&&resultCode==RESULT_OK){
			System.out.println("tttttttttttttttttttt");
			finish();
		}else{
			// For topicName "我的宠物", the text passed is "#我的宠物#". Every result except an OK
			// FirstTopResult comes here, including canceled ones.
			cameraResult.Result(requestCode, resultCode, data, this, "#"+topicName+"#");
		}
	}
}
