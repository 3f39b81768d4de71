/*
 * Shows the ad-block settings screen: a vertical list driven by AdBlockAdapter, a back button, and
 * a clear entry. After the user confirms, the clear entry wipes stored marked ads and the
 * AdBlockManager cache, then reloads the list. The enabled flag lives in a static field so other
 * code can read it through isAdBlockEnabled without an instance. It is seeded from PasswordManager
 * when the views are built, and updated whenever the adapter reports a change through
 * onStateChanged, which also recolours the toolbar.
 */
package com.selvivo.browser.adblock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.su.per.speed.browser.R;

import org.alex.analytics.Analytics;

import unnamed.CommonDialog;
import unnamed.PasswordManager;
import unnamed.ToastHelper;

public class AdBlockSettingActivity extends Activity implements View.OnClickListener, OnAdBlockStateListener {
	private LinearLayout clearButton;
	private RecyclerView recyclerView;
	private AdBlockAdapter adapter;
	private FrameLayout toolbar;
	private ImageView backButton;
	/**
	 * Static and defaulting to true, so isAdBlockEnabled reports true until some instance of this
	 * screen has run applyAdBlockState; the value is shared by all instances and outlives the
	 * activity.
	 */
	private static boolean adBlockEnabled = true;
	private Context context;

	public static boolean isAdBlockEnabled() {
		return adBlockEnabled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_block_setting);
		context = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		clearButton = (LinearLayout) findViewById(R.id.ll_ad_block_setting_clear);
		clearButton.setOnClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.rv_ad_block_setting_content);
		backButton = (ImageView) findViewById(R.id.iv_adblock_setting_back);
		backButton.setOnClickListener(this);
		// The activity is passed as the state listener, so toggles made inside the list come back
		// through onStateChanged.
		adapter = new AdBlockAdapter(this, this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		toolbar = (FrameLayout) findViewById(R.id.fl_adblock_setting_toolbar);
		// Must run after toolbar is assigned, because applyAdBlockState recolours it; calling it
		// earlier would dereference a null toolbar.
		applyAdBlockState(PasswordManager.getInstance(this)
				.getAdBlockEnabled());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_adblock_setting_back:
			finish();
			break;
		case R.id.ll_ad_block_setting_clear:
			showClearDialog();
			break;
		}
	}

	private void showClearDialog() {
		final CommonDialog dialog = new CommonDialog(this, R.layout.common_dialog);
		dialog.setMessage(context.getString(R.string.adblock_clear_text));
		dialog.setTitle(context.getString(R.string.adblock_clear_title));
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}

		});
		dialog.setPositiveButton(R.string.common_yes, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the stored marked ads (with a 0L argument), then drops the in-memory
				// cache and reloads the adapter, so the list matches the cleared store before the
				// toast appears.
				PasswordManager.getInstance(context).clearMarkedAds(context, 0L);
				AdBlockManager.getInstance().clearCache();
				adapter.reload();
				dialog.dismiss();
				ToastHelper.show(context, context.getString(R.string.adblock_clear), Toast.LENGTH_SHORT);
			}
		});
		dialog.show();
	}

	@Override
	public void onStateChanged(boolean enabled) {
		applyAdBlockState(enabled);
		// Guards against a callback arriving before the adapter field has been assigned.
		if (adapter != null) {
			adapter.refresh();
		}
	}

	/**
	 * Each branch logs an analytics event, sets the static flag and sets the toolbar background;
	 * the two branches pass the same two event labels in opposite order.
	 */
	private void applyAdBlockState(boolean enabled) {
		if (enabled) {
			Analytics.getInstance().event("set_adBlock", "adBlock_close", "adBlock_open");
			adBlockEnabled = true;
			toolbar.setBackgroundColor(context.getResources().getColor(R.color.ad_block_setting_top_bg));
		} else {
			Analytics.getInstance().event("set_adBlock", "adBlock_open", "adBlock_close");
			adBlockEnabled = false;
			toolbar.setBackgroundResource(R.color.ad_block_setting_top_bg_close);
		}
	}
}
