/*
 * Inflates a country-confirmation panel whose message shows the display name of the device's
 * country code, colours it for the night or day theme, and reacts to two buttons. Confirming
 * stores a flag and hides the panel, while changing country opens the country settings screen.
 * Code-to-name lookups go through a static cache shared by all instances.
 */
package com.selvivo.browser.authorization;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fantasy.guide.activity.CountrySettingActivity;
import com.selvivo.browser.R;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.CountryNames;
import unnamed.ThemeConfig;
import unnamed.PushPrefs;

public class ConfirmCountryView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout contentBg;
    private TextView confirmButton;
    private TextView messageView;
    private TextView changeCountryView;
    /**
     * Shared by every instance for the life of the process; only codes found in CountryNames are
     * stored, so an unknown code scans the table again on each new view.
     */
    private static HashMap<String, String> countryNameCache = new HashMap<>();

    public ConfirmCountryView(Context context) {
        super(context);
        initView(context);
    }

    public ConfirmCountryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConfirmCountryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.confirm_country_view, this, true);
        confirmButton = findViewById(R.id.to_to_setting);
        messageView = findViewById(R.id.desc);
        // resolve the display name of the current country code, caching lookups
        String country = null;
        // When the code is empty or matches no entry, country stays null and null is passed as the
        // format argument of the message.
        String location = AppUtils.getCountryCode(context);
        if (!TextUtils.isEmpty(location)) {
            if (countryNameCache.containsKey(location)) {
                country = countryNameCache.get(location);
            } else {
                // The linear scan stops at the first entry whose code equals the location, and
                // that match is cached before breaking out.
                for(CountryNames.CountryEntry entry : CountryNames.entries) {
                    if (location.equals(entry.code)) {
                        country = entry.name;
                        countryNameCache.put(location, country);
                        break;
                    }
                }
            }
        }
        messageView.setText(context.getString(R.string.dear_user_content, country));
        contentBg = findViewById(R.id.content_bg);
        changeCountryView = findViewById(R.id.change_country_view);
        changeCountryView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Both branches set the panel background and the message text colour, so neither keeps a
        // colour from the layout.
        if (ThemeConfig.get().nightMode) {
            contentBg.setBackgroundColor(0xff12171a);
            messageView.setTextColor(0xff656972);
        } else {
            contentBg.setBackgroundColor(0xfff2f2f2);
            messageView.setTextColor(0xff444444);
        }
    }

    /**
     * Overwrites the country-based text that initView put into the message.
     */
    public void setMessage(String message){
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.to_to_setting:
                // Confirming writes the flag into the service_process_sp store and then hides the
                // panel; the change-country branch leaves the panel visible while the settings
                // screen opens.
                PushPrefs.putBoolean(context, "service_process_sp", "sp_key_has_confirm_country", true);
                this.setVisibility(View.GONE);
                break;
            case R.id.change_country_view:
                Intent intent = new Intent(context, CountrySettingActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
