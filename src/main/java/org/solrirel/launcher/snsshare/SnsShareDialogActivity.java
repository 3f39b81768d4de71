/*
 * Presents a bottom-anchored share sheet listing the apps returned by ShareHelper.queryTargets,
 * plus a trailing "more" cell that opens the system chooser. onCreate reads the message, subject,
 * URI and source from intent extras. It then finishes at once when there are no targets, falls
 * back to the chooser when there are fewer than two, and otherwise fills the grid. Tapping an app
 * cell shares directly to that package and reports an analytics bundle; every tap ends the
 * activity. The inner adapter reads the activity's resolveInfos, itemCount and inflater, so these
 * are set before the grid receives its adapter.
 */
package org.solrirel.launcher.snsshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.List;

import unnamed.EventReporter;

public class SnsShareDialogActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Number of grid cells: resolveInfos.size() plus one; the last index, itemCount - 1, is the
	 * "more" cell in both onItemClick and getView.
	 */
	private int itemCount;
	private int from;
	private TextView cancelButton;
	private GridView gridView;
	private String message;
	private String subject;
	private Uri uri;
	private String url;
	private Context appContext;
	private List<ResolveInfo> resolveInfos;
	private ShareAdapter adapter;
	private LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lite_sns_share_dialog);
		// Sets the window animation, bottom gravity and a full-width, content-height layout, so
		// the activity appears as a sheet at the bottom of the screen.
		setupWindow();
		
		Intent intent = getIntent();
		if (intent == null)
			finish();
		
		message = intent.getStringExtra("extra_sns_message");
		subject = intent.getStringExtra("extra_sns_subject");
		String uriStr = intent.getStringExtra("extra_uri");
		from = intent.getIntExtra("extra_from", 1);
		
		// When "extra_uri" is absent, url and uri stay null, and the share calls and the "url"
		// analytics field then receive null.
		if (uriStr != null) {
			url = uriStr;
			uri = Uri.parse(uriStr);
		}
		
		appContext = getApplicationContext();
		inflater = LayoutInflater.from(appContext);
		gridView = (GridView) findViewById(R.id.gridView);
		resolveInfos = ShareHelper.queryTargets(appContext, false);
		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);

		if (resolveInfos == null) {
			finish();
		} else if (resolveInfos.size() < 2) {
			// With zero or one target a grid adds nothing, so the activity closes and the system
			// chooser is shown instead; finish only schedules the close, so the chooser call after
			// it still runs.
			finish();
			ShareHelper.shareWithChooser(appContext, message, subject, uri);
		} else {
			// one extra cell for the "more" entry
			itemCount = resolveInfos.size() + 1;
			adapter = new ShareAdapter();
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
	}
	
	private void setupWindow() {
	    Window window = getWindow();
	    window.setWindowAnimations(R.style.lite_dialog_activity_translate_anim);
	    window.setGravity(Gravity.BOTTOM);
	    
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (resolveInfos == null)
			return;
		
		// Example: with 3 targets itemCount is 4, so position 3 opens the chooser and positions 0
		// to 2 map directly to resolveInfos entries.
		if (position == itemCount -1) {
			ShareHelper.shareWithChooser(appContext, message, subject, uri);
		} else {
			// Exceptions from the direct share or from building the report are swallowed, and the
			// activity still finishes below.
			try {
				String pkgName = resolveInfos.get(position).activityInfo.packageName;
				ShareHelper.shareTo(appContext, pkgName, message, subject, uri);
				Bundle extras = new Bundle();
				extras.putString("from_source", "From_TAB");
				extras.putString("to_destination", pkgName);
				extras.putString("url", url);
				
				// file_type takes the first extension substring found in the message, checked in
				// the order jpg, png, mv, text, in either case; a null message adds no file_type
				// at all.
				if (message != null) {
					if (message.contains(".jpg") || message.contains(".JPG")) {
						extras.putString("file_type", "jpg");
					} else if (message.contains(".png") || message.contains(".PNG")) {
						extras.putString("file_type", "png");
					}  else if (message.contains(".mv") || message.contains(".MV")) {
						extras.putString("file_type", ".mv");
					}  else if (message.contains(".text") || message.contains(".TEXT")) {
						extras.putString("file_type", ".text");
					} else {
						extras.putString("file_type", ".unknow");
					}
				}
				extras.putString("text", subject);
				// Sends the bundle under a fixed numeric event id.
				EventReporter.report(67241845, extras);
			} catch (Exception e) {
			}
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		
		if (v.getId() == R.id.cancel_btn) {
			finish();
		}
	}
	
	private class ShareAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getResolveInfo(position);
		}

		public int getCount() {
			return itemCount;
		}

		public ResolveInfo getResolveInfo(int position) {
			// Returns null for the "more" cell, whose position equals resolveInfos.size().
			if (resolveInfos != null && resolveInfos.size() > position) {
				return resolveInfos.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder reuse: a new cell is inflated once and its icon and label views are
			// cached in the tag, so recycled cells skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lite_sns_share_dialog_item,
						parent, false);

				holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.label = (TextView) convertView.findViewById(R.id.app_label);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (position == itemCount -1) {
				holder.label.setText(R.string.app_plus__more);
				holder.icon.setImageResource(R.drawable.share_more);
				holder.icon.setBackgroundResource(0);
				// The "more" cell uses a fixed drawable tinted through a MULTIPLY colour filter.
				holder.icon.setColorFilter(0x80444444, PorterDuff.Mode.MULTIPLY);
			} else {
				ResolveInfo info = resolveInfos.get(position);
				holder.icon.setImageDrawable(info.loadIcon(appContext.getPackageManager()));
				holder.icon.setBackgroundResource(0);
				holder.label.setText(info.loadLabel(appContext.getPackageManager()));
			}
			
			return convertView;
		}

	}
	
	static class ViewHolder {
		ImageView icon;
		TextView label;
	}
	
}
