package com.pridenix.catemodule.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.receiver.PayAfterFinishActivityReciver;
import com.pridenix.catemodule.view.DialogOfSetting;

/**
 * Base of the module's screens: a title bar with a back arrow, a title and a right-hand icon, the
 * screen's own layout below it, and an error view that a tap reports to onClick.
 */
public class SinoBaseActivity extends Activity implements View.OnClickListener {

	/** Set before super.onCreate; false hides the title bar. */
	protected boolean isTemplate = true;
	protected View mTemplateLayout;
	protected ImageView mTemplateLeftImg;
	protected TextView mTemplateTitleText;
	protected ImageView mTemplateRightImg;
	protected TextView mTemplateRightText;
	public BitmapUtils bitmapUtils = new BitmapUtils();
	private ViewGroup mContent;
	private View noData;

	/**
	 * 对话框按钮的监听
	 */
	public interface DialogOnClickListener {
		void onSure(View v);

		void onCancle(View v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_template);
		mTemplateLayout = findViewById(R.id.template_layout);
		mTemplateLeftImg = (ImageView) findViewById(R.id.template_left_img);
		mTemplateTitleText = (TextView) findViewById(R.id.template_title_text);
		mTemplateRightImg = (ImageView) findViewById(R.id.template_right_img);
		mTemplateRightText = (TextView) findViewById(R.id.template_right_text);
		mContent = (ViewGroup) findViewById(R.id.template_content);
		noData = findViewById(R.id.noData);
		mTemplateLayout.setVisibility(isTemplate ? View.VISIBLE : View.GONE);
		// The back arrow has its own listener, because several screens skip super.onClick.
		mTemplateLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noData.setOnClickListener(this);
	}

	/**
	 * Puts the layout below the title bar and under the error view.
	 */
	@Override
	public void setContentView(int layoutResID) {
		mContent.addView(getLayoutInflater().inflate(layoutResID, mContent, false), 0);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Tells a PayAfterFinishActivityReciver its screen: onReceive is not handed the activity
	 * everywhere (Robolectric gives the base context).
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (receiver instanceof PayAfterFinishActivityReciver) {
			((PayAfterFinishActivityReciver) receiver).activity = this;
		}
		return super.registerReceiver(receiver, filter);
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * true shows the error view over the screen, false hides it.
	 */
	protected void loadError(boolean error) {
		noData.setVisibility(error ? View.VISIBLE : View.GONE);
	}

	protected void goIntent(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * The bundle's entries become the extras of the started screen.
	 */
	protected void goIntent(Class<?> cls, Bundle bundle) {
		startActivity(new Intent(this, cls).putExtras(bundle));
	}

	public void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	protected void hideView(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	public void hideViewForGone(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * A two-button dialog; cancelable lets back close it.
	 */
	protected void showDialog(String msg, String sureText, String cancelText, boolean cancelable,
			final DialogOnClickListener listener) {
		final DialogOfSetting dialog = new DialogOfSetting(this);
		dialog.setmMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.mSure.setText(sureText);
		dialog.mCancle.setText(cancelText);
		dialog.mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onSure(v);
			}
		});
		dialog.mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onCancle(v);
			}
		});
		dialog.show();
	}

	/**
	 * A one-button dialog that only its button closes.
	 */
	protected void showNoCancelDialog(String msg, String btnText, final DialogOnClickListener listener) {
		final DialogOfSetting dialog = new DialogOfSetting(this);
		dialog.setmMessage(msg);
		dialog.setShowBtn(false);
		dialog.setCancelable(false);
		dialog.mConfirm.setText(btnText);
		dialog.mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onSure(v);
				}
			}
		});
		dialog.show();
	}
}
