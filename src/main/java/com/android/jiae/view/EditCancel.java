/*
 * A search box that inflates the edit_cancel layout: a text field, a clear button shown only while
 * there is text, and a voice button. The IME search action, the Enter key, or setEdigt with a
 * voice result all run search(), which trims the text, ignores it when empty, hides the keyboard
 * and passes the keyword to FindActivity.data. After foucs() the whole box stops taking input and
 * its touches go to the parent, so it can act as a button.
 */
package com.android.jiae.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.R;
import com.android.jiae.ui.FindActivity;

/**
 * 搜索框: a text field with a clear button and a voice-input button (edit_cancel). The IME search
 * action or Enter, and a voice result given to setEdigt, start FindActivity's search with the
 * keyword. The voice result comes back to the hosting activity's onActivityResult as request
 * VOICE_REQUEST.
 */
public class EditCancel extends LinearLayout implements View.OnClickListener, TextWatcher,
		TextView.OnEditorActionListener {

	/**
	 * The request code for the speech recognizer. The result reaches the hosting activity's
	 * onActivityResult, which must use the same number to recognise it.
	 */
	private static final int VOICE_REQUEST = 1234;

	private EditText edit;
	private ImageButton clear;
	private ImageButton voice;
	/**
	 * Once true, it is never reset in this class.
	 */
	private boolean asButton;// foucs()之后整个搜索框只当按钮用

	public EditCancel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Passing attachToRoot true puts the inflated children directly into this LinearLayout, so
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.edit_cancel, this, true);
		edit = (EditText) findViewById(R.id.edit_cancel_edit);
		clear = (ImageButton) findViewById(R.id.edit_cancel_clear);
		voice = (ImageButton) findViewById(R.id.edit_cancel_voice);
		edit.addTextChangedListener(this);
		edit.setOnEditorActionListener(this);
		clear.setOnClickListener(this);
		voice.setOnClickListener(this);
	}

	/**
	 * 输入框不再获取焦点，点击都交给父布局处理
	 */
	public void foucs() {
		// Besides dropping focus and the cursor, setting asButton makes onInterceptTouchEvent keep
		// every touch away from the children.
		asButton = true;
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.setCursorVisible(false);
	}

	/**
	 * 填入文字（语音识别的结果）并搜索
	 */
	public void setEdigt(String text) {
		edit.setText(text);
		// Moves the cursor to the end of the inserted text before searching.
		edit.setSelection(edit.getText().length());
		search();
	}

	/**
	 * When asButton is set, every touch is intercepted, so the field and both buttons stop
	 * receiving touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// this view is not clickable itself, so the touch then goes on to the parent
		return asButton || super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if (v == clear) {
			edit.setText("");
		} else if (v == voice && getContext() instanceof Activity) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			try {
				((Activity) getContext()).startActivityForResult(intent, VOICE_REQUEST);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getContext(), "没有找到语音识别程序", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyboard's search action triggers the search and is consumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		// Enter is consumed on both key down and key up, but the search runs only on down, so one
		// press searches once.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				search();
			}
			return true;
		}
		return false;
	}

	private void search() {
		// Text that is empty after trimming, such as "   ", does nothing and leaves the keyboard
		// open.
		String text = edit.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		// The keyword goes on only when the host is FindActivity; in any other activity the
		// keyboard is hidden and nothing more happens.
		if (getContext() instanceof FindActivity) {
			((FindActivity) getContext()).data(text);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is shown only while there is text, and removed from the layout (GONE)
		// when the field is empty.
		clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
