/*
 * Shows a fixed three-entry password menu and routes each tap to the matching lock or question
 * screen. loadItems builds the entries into the list that PasswordListAdapter reads. onItemClick
 * maps each entry's type code to an intent extra understood by PatternActivity or
 * PrivacyQuestionSetActivity. As a PrivacyBaseActivity, the menu itself sits behind the lock check
 * each time it starts.
 */
package org.solrirel.litebrowser.password.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.ArrayList;

import org.alex.analytics.AnalyticsClient;
import com.selvivo.browser.widgets.TitleBar;
import com.selvivo.browser.privacy.ui.activity.PatternActivity;
import com.selvivo.browser.privacy.ui.activity.PrivacyBaseActivity;

public class PasswordManagerActivity extends PrivacyBaseActivity implements AdapterView.OnItemClickListener {

	private TitleBar titleBar;
	private Context context2;
	private ListView listView;
	/**
	 * Backing list for the adapter. It is filled once by loadItems, and its order gives each row's
	 * position.
	 */
	private ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	private PasswordListAdapter adapter;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_manager);
		context2 = getApplicationContext();
		titleBar = (TitleBar) findViewById(R.id.titlebar_password_manager);
		titleBar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_password_manager);
		inflater = LayoutInflater.from(this);
		// The adapter exists before loadItems runs, so the null check there always passes and the
		// list is refreshed with the new items.
		adapter = new PasswordListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadItems();
	}

	private void loadItems() {
		MenuItem passwordView = new MenuItem();
		passwordView.type = 0;
		passwordView.title = context2.getString(R.string.title_change_password);
		items.add(passwordView);

		MenuItem privacyQuestion = new MenuItem();
		privacyQuestion.type = 1;
		privacyQuestion.title = context2.getString(R.string.title_change_privacy_answer);
		items.add(privacyQuestion);
		MenuItem delView = new MenuItem();
		delView.type = 2;
		delView.title = context2.getString(R.string.title_delete_password);
		items.add(delView);
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(adapter != null) {
			// Type 0 (change password) opens the lock in mode 5, which unlocks and then asks for a
			// new pattern. Type 1 opens the question screen in mode 3, which first sends the user
			// through the lock in mode 6. Type 2 opens the lock in mode 4, which deletes the
			// password after a correct unlock; its event is logged when that screen opens, before
			// any unlock.
			switch (adapter.getItemAt(position).type) {
			case 0:
				Intent setIntent = new Intent(context2,PatternActivity.class);
				setIntent.putExtra("key_pattern_set_type", 5);
				startActivity(setIntent);
				break;
			case 1:
				Intent questionIntent = new Intent(context2, PrivacyQuestionSetActivity.class);
				questionIntent.putExtra("key_open_type", 3);
				startActivity(questionIntent);
				break;
			case 2:
				Intent delPassword = new Intent(context2,PatternActivity.class);
				delPassword.putExtra("key_pattern_set_type", 4);
				startActivity(delPassword);
				AnalyticsClient.getInstance().logEvent("set_password", "set_password_open",
						"set_password_close");
				break;
			default:
				break;
			}
		}

	}

	private class PasswordListAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public MenuItem getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a view is inflated, and its holder stored in the tag, only when
			// convertView is null.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.lite_browser_data_clear_item, parent, false);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.data_name);
				holder.descriptionView = (TextView) convertView.findViewById(R.id.data_des);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MenuItem item = getItemAt(position);
			holder.titleView.setText(item.title);
			// Items built by loadItems carry no description, so the second line is hidden for all
			// of them. The VISIBLE branch also resets recycled rows that were hidden earlier.
			if(item.description == null || item.description.isEmpty()) {
				holder.descriptionView.setVisibility(View.GONE);
			} else {
				holder.descriptionView.setVisibility(View.VISIBLE);
				holder.descriptionView.setText(item.description);
			}
			return convertView;
		}


	}
	private static class ViewHolder {
		TextView titleView;
		TextView descriptionView;
	}
	private static class MenuItem {
		int type;
		String title;
		String description;
	}

}
