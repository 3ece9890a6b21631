/*
 * Shows the signed-in user's profile from MainApplication.userinfo and lets the user edit name,
 * description, gender, location and avatar before uploading them. Edits go into a ModifyBean
 * rather than the shared profile; each editor panel swaps places with the summary panel
 * linear_show by visibility, and the back and confirm buttons in onClick act on whichever panel is
 * showing. Location choices come from assets/city.json, which MynotifyListLocationTask parses and
 * hands back through setonNotifyBack, then drills down level by level. An avatar passes through
 * camera or gallery, CropActivity and ActivityGallery before getUpload saves it as a JPEG.
 * Confirming on the summary runs UserInforPutTask, and setInforTaskBack copies the bean into the
 * shared profile.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.UserInfoAdapter;
import com.android.jiae.asynctask.MynotifyListLocationTask;
import com.android.jiae.asynctask.UserInforPutTask;
import com.android.jiae.entity.ModifyBean;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.FileUtil;
import com.youku.cropdemo.CropActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.sample.activity.ActivityGallery;

public class UserInfomationActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
        MynotifyListLocationTask.NotifyOnCallBack, UserInforPutTask.UserInforPutTaskCallBack {

	/**
	 * Shows one level of the location tree at a time; while visible it replaces linear_show.
	 */
	private ListView InforListview;

	/**
	 * Summary panel, hidden whenever an editor, the gender picker or the location list is open and
	 * shown again when that panel closes.
	 */
	private LinearLayout linear_show;

	private TextView textview_username;

	/**
	 * Slide animations played by showMenu and dismissMenu on the avatar source menu.
	 */
	private Animation menu_up;
	private Animation menu_down;

	private TextView textview_gender;

	private TextView textview_location;

	private TextView textview_desc;

	private ImageView image_touxiang;

	private LinearLayout chooes_menu_layout;

	private Button MenuTakePhoto;
	private Button MenuTakeAlbums;

	private Button menu_cancel;
	private LinearLayout linear_gender;

	private LinearLayout linear_desc;

	private LinearLayout linear_touxiang;

	private LinearLayout linear_location;

	private LinearLayout linear_username;

	private Button image_fanhui;
	private Button image_queding;

	/**
	 * Progress overlay, shown while the location data loads and while uploads run, and hidden by
	 * the task callbacks.
	 */
	private LinearLayout layout;

	/**
	 * Top level of the location tree, null until the parsing task calls back and then kept so
	 * later openings skip the reload; each row maps "t" to its display text and, if it has
	 * children, "s" to them.
	 */
	private ArrayList<Map<String, Object>> listdata;
	/**
	 * Adapter for the level on screen; onItemClick reads the tapped row from its list.
	 */
	public UserInfoAdapter adapter;

	private MynotifyListLocationTask locationTask;

	/**
	 * Row position picked at each depth, indexed by posint_2, with room for three levels; back
	 * navigation uses these to rebuild a parent level.
	 */
	private int posint[] = { 1000, 1000, 1000 };
	/**
	 * Number of picks made so far, which is also the depth being shown; it returns to 0 whenever
	 * the top level is shown.
	 */
	private int posint_2 = 0;
	/**
	 * Display text of each pick, in the same slots as posint.
	 */
	private String[] slocation = new String[3];

	private LinearLayout linear_gender_nv;

	private LinearLayout linear_gender_nan;

	private ImageView image_nan;

	private ImageView image_nv;

	private LinearLayout linear_gender_layout_show;

	private LinearLayout linear_username_editext;

	private EditText username_editext;

	private LinearLayout linear_desc_editext;

	private EditText desc_editext;

	/**
	 * Target of the camera capture, set just before the camera starts and read back in
	 * onActivityResult.
	 */
	private Uri picUri;
	private File picFile;

	private final int TAKE_PHOTO_REQUEST_CODE = 0;
	private final int SELECT_PHOTO_REQUEST_CODE = 1;
	private final int CUT_PHOTO_REQUEST_CODE = 2;

	private final int LOGIN_REQUEST_CODE = 3;

	/**
	 * Pending profile edits, seeded from the shared profile in initdata and written back only by
	 * setInforTaskBack.
	 */
	private ModifyBean Bean;
	/**
	 * Separate tasks: one sends the profile fields, the other sends the avatar file path.
	 */
	private UserInforPutTask PutTASK;
	private UserInforPutTask putImageTask;

	private AsyncImageLoader imageloader;

	/**
	 * Request code for the ActivityGallery step that follows cropping.
	 */
	private final int read_filter = 521;

	private File imageFile;

	/**
	 * Extra key under which the source picture is sent to CropActivity.
	 */
	public static final String IMAGE_URI = "iamge_uri";

	/**
	 * Extra key read from the ActivityGallery result for the final picture.
	 */
	public static final String CROP_IMAGE_URI = "crop_image_uri";

	public static final int REQ_CODE_PHOTO_CROP = 102;

	private void showMenu() {
		// The menu is made visible first so the slide-up plays on a visible view.
		chooes_menu_layout.setVisibility(View.VISIBLE);
		chooes_menu_layout.startAnimation(menu_up);
	}

	private void dismissMenu() {
		// The view is set to GONE right after the slide-down starts.
		chooes_menu_layout.startAnimation(menu_down);
		chooes_menu_layout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before initdata, because initdata writes into the views that init looks
		// up.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.userinfomation);
		InforListview = (ListView) this.findViewById(R.id.userinformation_listview);
		imageloader = new AsyncImageLoader();
		init();
		initdata();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initdata() {
		// Copies the shared profile into both the summary views and a fresh Bean, so every later
		// edit starts from the stored values.
		Bean = new ModifyBean();
		
		// Descriptions longer than 8 characters show only their first 6 plus "..."; a 10-character
		// text shows 6 characters and the ellipsis, while the Bean keeps the full text.
		if (MainApplication.userinfo.getDesc().length() > 8) {
			textview_desc.setText(MainApplication.userinfo.getDesc().substring(0, 6) + "...");
		} else {
			textview_desc.setText(MainApplication.userinfo.getDesc());
		}
		Bean.desc = MainApplication.userinfo.getDesc();
		// Gender 1 and 2 have their own labels, and every other value gets the third label;
		// show_gender uses the same mapping.
		if (MainApplication.userinfo.getGender() == 1) {
			textview_gender.setText("  男   ");
		} else if (MainApplication.userinfo.getGender() == 2) {
			textview_gender.setText("  女  ");
		} else {
			textview_gender.setText("  不难不女  ");
		}
		Bean.gendenr = MainApplication.userinfo.getGender();
		textview_location.setText(MainApplication.userinfo.getLocation());
		Bean.Location = MainApplication.userinfo.getLocation();
		
		textview_username.setText(MainApplication.userinfo.getName());
		Bean.username = MainApplication.userinfo.getName();
		
		String imageUrl = MainApplication.userinfo.getAvatar();
		// The URL is stored as the view's tag so the load callback can find the view by tag under
		// linear_show; a view whose tag no longer matches is left alone.
		image_touxiang.setTag(imageUrl);
		Bitmap bmp = imageloader.loadBitMap(this, imageUrl, new AsyncImageLoader.ImageCallBack() {
			@Override
			public void imageLoaded(Bitmap data, String imageUrl) {
				View imageByTag = linear_show.findViewWithTag(imageUrl);
				if ((imageByTag != null) && (data != null)) {
					imageByTag.setBackgroundDrawable(convertBitmap2Drawable(data));
				} else if (imageByTag != null) {
					imageByTag.setBackgroundResource(R.drawable.home_default_img);
				}
			}
		});

		// A bitmap returned at once is shown right away; otherwise the default image stays until
		// the callback runs.
		if (bmp != null) {
			image_touxiang.setBackgroundDrawable(convertBitmap2Drawable(bmp));
		} else {
			image_touxiang.setBackgroundResource(R.drawable.home_default_img);
		}
		// With no new picture chosen, confirming uploads only the profile fields.
		Bean.imageURL = null;

	}

	private void init() {
		// Looks up every view, loads the menu animations, attaches the length limits to both
		// editors and makes this activity the click handler, so onClick dispatches on view id.
		chooes_menu_layout = (LinearLayout) this.findViewById(R.id.userinfor_chooes_menu_layout);// 头像选择菜单按钮
		InforListview = (ListView) this.findViewById(R.id.userinformation_listview);
		linear_username = (LinearLayout) this.findViewById(R.id.userinfomation_username);// 查看用户名布局
		linear_desc = (LinearLayout) this.findViewById(R.id.userinfomation_userdesc);// 显示描述布局
		linear_gender = (LinearLayout) this.findViewById(R.id.userinfomation_gender);
		linear_location = (LinearLayout) this.findViewById(R.id.userinfomation_location);
		linear_touxiang = (LinearLayout) this.findViewById(R.id.userinfomation_touxiang);
		menu_cancel = (Button) this.findViewById(R.id.menu_share_cancel);
		layout = (LinearLayout) this.findViewById(R.id.progress_layout);
		MenuTakePhoto = (Button) this.findViewById(R.id.menu_take_photo);
		MenuTakeAlbums = (Button) this.findViewById(R.id.menu_from_albums);
		textview_desc = (TextView) this.findViewById(R.id.userinfor_decse);
		textview_gender = (TextView) this.findViewById(R.id.userinfor_gender);
		textview_location = (TextView) this.findViewById(R.id.userinfor_location);
		textview_username = (TextView) this.findViewById(R.id.userinfor_username);
		image_touxiang = (ImageView) this.findViewById(R.id.userinfor_touxiang);
		image_fanhui = (Button) this.findViewById(R.id.userinfo_fanhui);
		image_queding = (Button) this.findViewById(R.id.userinfo_queding);
		linear_gender_nv = (LinearLayout) this.findViewById(R.id.userinfor_gender_image_layout_nv);
		linear_gender_nan = (LinearLayout) this.findViewById(R.id.userinfor_gender_image_layout_nan);
		image_nan = (ImageView) this.findViewById(R.id.userinfor_gender_image_nan);
		image_nv = (ImageView) this.findViewById(R.id.userinfor_gender_image_nv);
		linear_gender_layout_show = (LinearLayout) this.findViewById(R.id.userinfor_gender_layout_show);
		linear_show = (LinearLayout) this.findViewById(R.id.userinfor_layout_show);
		linear_username_editext = (LinearLayout) this.findViewById(R.id.userinfor_linear_username_editext);
		username_editext = (EditText) this.findViewById(R.id.userinfo_editext_username);
		linear_desc_editext = (LinearLayout) this.findViewById(R.id.userinfor_linear_desc_editext);
		desc_editext = (EditText) this.findViewById(R.id.userinfo_editext_desc);

		menu_up = AnimationUtils.loadAnimation(this, R.anim.menu_up);
		menu_down = AnimationUtils.loadAnimation(this, R.anim.menu_down);

		desc_editext.addTextChangedListener(descWatcher);
		username_editext.addTextChangedListener(usernameWatcher);

		linear_gender_nan.setOnClickListener(this);
		linear_gender_nv.setOnClickListener(this);
		menu_cancel.setOnClickListener(this);
		InforListview.setOnItemClickListener(this);
		linear_username.setOnClickListener(this);
		linear_gender.setOnClickListener(this);
		linear_desc.setOnClickListener(this);
		linear_location.setOnClickListener(this);
		linear_touxiang.setOnClickListener(this);
		image_fanhui.setOnClickListener(this);
		image_queding.setOnClickListener(this);
		MenuTakeAlbums.setOnClickListener(this);
		MenuTakePhoto.setOnClickListener(this);

	}

	private final TextWatcher usernameWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Enforces 15 characters by deleting the last one; deleting from inside
			// afterTextChanged calls it again, so 16 characters drop to 15, and pasted text of 20
			// is cut back one character at a time, with a toast each time.
			if (s.length() > 0) {
				int index = s.length() - 1;
				if (s.length() > 15) {
					// drop the last typed character once the limit is exceeded
					s.delete(index, index + 1);
					Toast.makeText(UserInfomationActivity.this, "抱歉不能超过15个字", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private final TextWatcher descWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// Same trimming as usernameWatcher, with a limit of 45.
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				int index = s.length() - 1;
				if (s.length() > 45) {
					// drop the last typed character once the limit is exceeded
					s.delete(index, index + 1);
					Toast.makeText(UserInfomationActivity.this, "抱歉不能超过45个字", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	void show_gender() {
		// Toggles the gender picker: opening it marks the current Bean value with a check image,
		// and closing it writes the matching label and returns to the summary.
		if (linear_gender_layout_show.getVisibility() == View.GONE) {
			linear_show.setVisibility(View.GONE);
			linear_gender_layout_show.setVisibility(View.VISIBLE);

			if (Bean.gendenr == 1) {
				image_nan.setVisibility(View.VISIBLE);
				image_nv.setVisibility(View.GONE);
			} else if (Bean.gendenr == 2) {
				image_nan.setVisibility(View.GONE);
				image_nv.setVisibility(View.VISIBLE);
			} else {
				image_nan.setVisibility(View.GONE);
				image_nv.setVisibility(View.GONE);
			}

		} else {

			if (Bean.gendenr == 1) {
				textview_gender.setText("  男   ");
			} else if (Bean.gendenr == 2) {
				textview_gender.setText("  女  ");
			} else {
				textview_gender.setText("  不难不女  ");
			}

			linear_gender_layout_show.setVisibility(View.GONE);
			linear_show.setVisibility(View.VISIBLE);
		}
	}

	public String convertStreamToString(InputStream is) {
		// Reads line by line and appends "\n" after every line, the last included; a read error
		// returns whatever was read so far, and the stream is closed in every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();

		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();

	}

	void initlistview() {
		// The list replaces the summary at once; on the first call the overlay shows while the
		// parsing task fills listdata, and later calls reuse listdata and restart at the top
		// level.
		InforListview.setVisibility(View.VISIBLE);
		linear_show.setVisibility(View.GONE);
		if (listdata == null) {
			layout.setVisibility(View.VISIBLE);
			try {
				InputStream in = getAssets().open("city.json");
				locationTask = new MynotifyListLocationTask();
				locationTask.setonCallback(this);
				locationTask.execute(convertStreamToString(in));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			adapter = new UserInfoAdapter(listdata);
			InforListview.setAdapter(adapter);
			posint_2 = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the pick at the current depth before deciding whether the row ends the selection
		// or opens a deeper level.
		posint[posint_2] = position;
		slocation[posint_2] = (String) adapter.list.get(position).get("t");
		posint_2++;

		// A row without children ends the selection. The location joins the entries picked so far
		// with spaces, e.g. "A B" after two picks.
		if (adapter.list.get(position).get("s") == null) {

			Bean.Location = "";
			for (int i = 0; i < posint_2; i++) {
				Bean.Location = Bean.Location + (i > 0 ? " " : "") + slocation[i];
			}
			InforListview.setVisibility(View.GONE);
			linear_show.setVisibility(View.VISIBLE);
			textview_location.setText(Bean.Location);
		} else {
			// Descends one level by building the adapter from the tapped row's "s" children.
			adapter = new UserInfoAdapter(adapter.list.get(position).get("s"));
			InforListview.setAdapter(adapter);
		}
	}

	void showUsername() {
		// The editor is filled from the Bean, so text confirmed earlier but not yet uploaded shows
		// again.
		username_editext.setText(Bean.username);
		linear_show.setVisibility(View.GONE);
		linear_username_editext.setVisibility(View.VISIBLE);

	}

	void showdesc() {
		desc_editext.setText(Bean.desc);
		linear_show.setVisibility(View.GONE);
		linear_desc_editext.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every click first resets the confirm label; the branches that return to the summary
		// switch it back to the upload label.
		image_queding.setText("确定");
		switch (v.getId()) {
		case R.id.menu_take_photo:
			File imagFile = null;
			try {
				// The photo file is created first so the camera has a file to write into through
				// EXTRA_OUTPUT.
				FileUtil.makeDir(Environment.getExternalStorageDirectory() + "/jiae/photo");
				imagFile = File.createTempFile("" + System.currentTimeMillis(), ".jpg", new File(Environment.getExternalStorageDirectory() + "/jiae/photo"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			picUri = Uri.fromFile(imagFile);
			picFile = imagFile;

			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
			startActivityForResult(i, TAKE_PHOTO_REQUEST_CODE);
			dismissMenu();
			break;
		case R.id.menu_from_albums:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, SELECT_PHOTO_REQUEST_CODE);
			dismissMenu();
			break;
		case R.id.menu_share_cancel:
			dismissMenu();
			break;
		case R.id.userinfo_fanhui:
			// Back closes the innermost open panel in this order: location list, name editor,
			// description editor, gender picker; with none open it finishes the activity.
			if (InforListview.getVisibility() == View.VISIBLE) {
				if (posint_2 == 0) {
					InforListview.setVisibility(View.GONE);
					linear_show.setVisibility(View.VISIBLE);
					image_queding.setText("上传");
				} else {
					// Steps one level up; with two picks made (posint_2 = 2), posint_2 becomes 1
					// and the list shows the children of top-level row posint[0].
					posint_2--;
					if (posint_2 == 0) {
						adapter = new UserInfoAdapter(listdata);
						InforListview.setAdapter(adapter);
					} else {
						adapter = new UserInfoAdapter(listdata.get(posint[posint_2 - 1]).get("s"));
						InforListview.setAdapter(adapter);
					}
				}
			} else if (linear_username_editext.getVisibility() == View.VISIBLE) {
				image_queding.setText("上传");
				linear_username_editext.setVisibility(View.GONE);
				linear_show.setVisibility(View.VISIBLE);
			} else if (linear_desc_editext.getVisibility() == View.VISIBLE) {
				image_queding.setText("上传");
				linear_desc_editext.setVisibility(View.GONE);
				linear_show.setVisibility(View.VISIBLE);
			} else if (linear_gender_layout_show.getVisibility() == View.VISIBLE) {
				image_queding.setText("上传");
				show_gender();
			} else {
				this.finish();
			}
			break;
		case R.id.userinfo_queding:
			// Confirm in an editor commits its text to the Bean and the summary; in the location
			// list it accepts the picks so far; on the summary it uploads.
			if (linear_username_editext.getVisibility() == View.VISIBLE) {
				image_queding.setText("上传");
				Bean.username = username_editext.getText().toString();
				textview_username.setText(Bean.username);
				linear_username_editext.setVisibility(View.GONE);
				linear_show.setVisibility(View.VISIBLE);
			} else if (linear_desc_editext.getVisibility() == View.VISIBLE) {
				image_queding.setText("上传");
				Bean.desc = desc_editext.getText().toString();
				textview_desc.setText(Bean.desc);
				linear_desc_editext.setVisibility(View.GONE);
				linear_show.setVisibility(View.VISIBLE);
			} else if (InforListview.getVisibility() == View.VISIBLE) {
				// The list can only be confirmed after at least two picks.
				if (posint_2 == 0) {
					Toast.makeText(this, "你还没有选择。。", Toast.LENGTH_LONG).show();
				} else if (posint_2 == 1) {
					Toast.makeText(this, "还得的在详细一点点。。", Toast.LENGTH_LONG).show();
				} else {
					image_queding.setText("上传");
					Bean.Location = "";
					// Only the first two picks are kept, e.g. picks "A" and "B" give "A B", even
					// when more levels exist.
					Bean.Location = slocation[0] + " " + slocation[1];
					InforListview.setVisibility(View.GONE);
					linear_show.setVisibility(View.VISIBLE);
					textview_location.setText(Bean.Location);
				}
			} else if (linear_gender_layout_show.getVisibility() == View.VISIBLE) {
				image_queding.setText("上传");
				show_gender();
			} else {
				// Both tasks report through setInforTaskBack, and the first callback hides the
				// overlay.
				layout.setVisibility(View.VISIBLE);
				PutTASK = new UserInforPutTask();
				PutTASK.setBean(Bean);
				PutTASK.setcallback(this);
				PutTASK.execute();
				if (Bean.imageURL != null) {
					putImageTask = new UserInforPutTask();
					putImageTask.setBean(Bean);
					putImageTask.setcallback(this);
					putImageTask.execute(Bean.imageURL);
				}
			}

			break;
		case R.id.userinfomation_touxiang:
			image_queding.setText("上传");
			if (chooes_menu_layout.getVisibility() == View.GONE) {
				this.showMenu();
			} else {
				this.dismissMenu();
			}
			break;
		case R.id.userinfomation_username:
			showUsername();
			break;
		case R.id.userinfomation_userdesc:
			showdesc();
			break;
		case R.id.userinfomation_gender:
			show_gender();
			break;
		case R.id.userinfomation_location:
			initlistview();
			dimiss();
			break;
		case R.id.userinfor_gender_image_layout_nan:
			image_queding.setText("上传");
			Bean.gendenr = 1;
			show_gender();
			break;
		case R.id.userinfor_gender_image_layout_nv:
			image_queding.setText("上传");
			Bean.gendenr = 2;
			show_gender();

			break;
		}
	}

	private void dimiss() {
	}

	@Override
	public void setonNotifyBack(ArrayList<Map<String, Object>> listdata) {
		layout.setVisibility(View.GONE);
		this.listdata = listdata;
		adapter = new UserInfoAdapter(listdata);
		InforListview.setAdapter(adapter);
		posint_2 = 0;
	}

	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Runs the avatar chain: a camera or gallery result goes to cropping, the crop result goes
		// to ActivityGallery under read_filter, and that result reaches getUpload; a result other
		// than RESULT_OK ends the chain at that step.
		if (requestCode == TAKE_PHOTO_REQUEST_CODE || requestCode == SELECT_PHOTO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Uri uri = null;
				if (requestCode == SELECT_PHOTO_REQUEST_CODE) {
					uri = intent.getData();
				} else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
					// The camera returns no data when EXTRA_OUTPUT is set, so the target set
					// before launching it is used.
					if (picUri != null) {
						uri = picUri;
					} else {
						uri = Uri.fromFile(picFile);
					}
				}
				if (uri != null) {
					startPhotoCrop(uri, null, REQ_CODE_PHOTO_CROP);
				}
			}
		} else if (requestCode == read_filter) {
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					 Uri uri = intent.getParcelableExtra(CROP_IMAGE_URI);
					getUpload(uri);
				}
			}
		} else if (requestCode == REQ_CODE_PHOTO_CROP) {
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					// Reusing the crop result intent and only changing its target class passes the
					// crop's extras on to ActivityGallery.
					intent.setClass(UserInfomationActivity.this, ActivityGallery.class);
					startActivityForResult(intent, read_filter);
				}
			}
		}
	}

	public void getUpload(Uri uri) {
		// Each picture gets a new file named by the current time in milliseconds under the app's
		// photo folder on external storage.
		imageFile = new File(Environment.getExternalStorageDirectory()+ "/jiae/photo", System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(imageFile);
			Bitmap bmp = getBitmap(uri);
			// A picture that cannot be read leaves the avatar and its upload as they were.
			if (bmp == null) {
				fos.close();
				return;
			}
			image_touxiang.setBackgroundDrawable(convertBitmap2Drawable(bmp));
			// Stores the picture as a JPEG at quality 100 and records its path, so the next
			// confirm on the summary also runs the image upload.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			Bean.imageURL = imageFile.getPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Bitmap getBitmap(Uri uri) {
		// Returns null when the picture cannot be decoded; the stream is closed in every case.
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = getInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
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
		return bitmap;
	}

	private InputStream getInputStream(Uri mUri) throws IOException {
		InputStream stream = null;
		try {
			// A file URI is opened directly and any other scheme through the ContentResolver; a
			// missing file yields null instead of an exception.
			stream = mUri.getScheme().equals("file") ? new FileInputStream(mUri.getPath()) : getContentResolver().openInputStream(mUri);
		} catch (FileNotFoundException ex) {
		}
		return stream;
	}

	/**
	 * Starts CropActivity for the given image.
	 */
	private void startPhotoCrop(Uri uri, String duplicatePath, int reqCode) {
		// The result returns to onActivityResult under reqCode.
		Intent intent = new Intent(UserInfomationActivity.this, CropActivity.class);
		intent.putExtra(IMAGE_URI, uri);
		startActivityForResult(intent, reqCode);
	}

	@Override
	public void setInforTaskBack(boolean success, boolean isProfileUpdate, String message) {
		// The toast shows success, a generic failure when no message came back, or the returned
		// message otherwise.
		layout.setVisibility(View.GONE);
		if (success) {
			Toast.makeText(this, "成功", Toast.LENGTH_LONG).show();
		} else if (message == null) {
			Toast.makeText(this, "失败", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		// Copying the Bean into the shared profile depends only on isProfileUpdate, not on
		// success; the avatar path is not copied.
		if (isProfileUpdate) {
			MainApplication.userinfo.setName(Bean.username);
			MainApplication.userinfo.setLocation(Bean.Location);
			MainApplication.userinfo.setDesc(Bean.desc);
			MainApplication.userinfo.setGender(Bean.gendenr);
		}
	}

	class InforUser {
		public  String username;
		public  String gender;
		public  String location;
		public  String desc;

	}
}
