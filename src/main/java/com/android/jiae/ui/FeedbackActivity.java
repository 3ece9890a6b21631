/*
 * Collects a phone number and feedback text and hands them to an email app. The left title text
 * goes back. The right title text, when both fields are filled, builds an ACTION_SEND intent with
 * a fixed recipient, a subject and a two-line body and opens a chooser; otherwise it shows a short
 * toast.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.R;
import com.android.jiae.util.ToastUtile;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends Activity implements View.OnClickListener{

	private ImageButton titlebar_left,titlebar_right;
	private TextView titlebar_text,titlebar_left_text,titlebar_right_text;
	private EditText phone,content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		titlebar_left = (ImageButton)findViewById(R.id.titlebar_left);
		titlebar_right = (ImageButton)findViewById(R.id.titlebar_right);
		titlebar_left_text = (TextView)findViewById(R.id.titlebar_left_text);
		titlebar_right_text = (TextView)findViewById(R.id.titlebar_right_text);
		titlebar_text = (TextView)findViewById(R.id.titlebar_text);
		phone = (EditText)findViewById(R.id.feedback_phone_edit);
		content = (EditText)findViewById(R.id.feedback_content_edit);
		
		// Both title bar image buttons are hidden and replaced by their text labels, which are the
		// views that get click listeners.
		titlebar_left.setVisibility(View.GONE);
		titlebar_left_text.setText("设置");
		titlebar_right_text.setText("提交");
		titlebar_right.setVisibility(View.GONE);
		titlebar_right_text.setVisibility(View.VISIBLE);
		titlebar_left_text.setVisibility(View.VISIBLE);
		titlebar_text.setText("意见反馈");
		
		titlebar_left_text.setOnClickListener(this);
		titlebar_right_text.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if(v==titlebar_left_text){
			onBackPressed();
		}else if(v==titlebar_right_text){
			String phone_str = phone.getText().toString();
			String content_str = content.getText().toString();
			// getText().toString() does not return null, so the length checks decide: an empty
			// phone or empty content leads to the toast.
			if(phone_str!=null&&content_str!=null&&phone_str.length()>0&&content_str.length()>0){
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text");  
		        String[] emailReceiver = new String[]{"help@feedback.example"};     
		        String emailSubject = "致帮棒棒糖";     
		        // With phone "123" and content "hi", the body is "联系方式：123", then a new line, then
		        // "意见反馈：hi".
		        String emailBody = "联系方式："+phone_str+"\n意见反馈："+content_str;  
		     // 设置邮件默认地址  
		 
		        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);  
		        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);  
		        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);  
		        // createChooser makes the user pick a mail app each time rather than going
		        // straight to a default.
		        startActivity(Intent.createChooser(email, "请选择邮件发送软件"));  
			}else{
				ToastUtile.showToast(this, "反馈信息不完整", Toast.LENGTH_SHORT);
			}
			
			
		}
	}

}
