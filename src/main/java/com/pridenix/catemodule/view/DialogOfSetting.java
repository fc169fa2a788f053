package com.pridenix.catemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.catemodule.R;

/**
 * A message dialog with cancel and sure buttons, or with the single confirm button after
 * setShowBtn(false). A button closes it until the caller sets its own listener.
 */
public class DialogOfSetting extends Dialog {

	public Button mCancle;
	public Button mSure;
	public Button mConfirm;
	private final TextView mTitle;
	private final TextView mMessage;
	private final View mButtons;

	public DialogOfSetting(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setting);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mButtons = findViewById(R.id.dialog_buttons);
		mCancle = (Button) findViewById(R.id.dialog_cancel);
		mSure = (Button) findViewById(R.id.dialog_sure);
		mConfirm = (Button) findViewById(R.id.dialog_confirm);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		mCancle.setOnClickListener(close);
		mSure.setOnClickListener(close);
		mConfirm.setOnClickListener(close);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	public void setmMessage(String message) {
		mMessage.setText(message);
	}

	/**
	 * true shows cancel and sure, false only the confirm button.
	 */
	public void setShowBtn(boolean show) {
		mButtons.setVisibility(show ? View.VISIBLE : View.GONE);
		mConfirm.setVisibility(show ? View.GONE : View.VISIBLE);
	}
}
