/*
 * Shows a card of copy, cut, paste and paste-and-search actions that work on the browser address
 * bar. initView inflates the layout and sends all four buttons to the single onClick, which picks
 * the action by view id, hides the card and logs a stats event. The address bar comes from
 * setBrowserAddressBar. The paste actions insert whatever the public pasteText field holds at
 * click time, and this class only reads that field and never assigns it.
 */
package com.selvivo.browser.bookmark;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.widgets.addressbar.BrowserAddressBar;

import unnamed.DisplayUtils;
import unnamed.SearchTracker;
import unnamed.StatsLogger;
import unnamed.UrlUtils;

public class CopyPasteView extends CardView implements View.OnClickListener {
    private Context context;
    public TextView copyButton;
    public TextView cutButton;
    public TextView pasteButton;
    public TextView pasteSearchButton;

    public String pasteText;
    /**
     * Optional: every action checks it for null, so without it copy, cut and paste only hide the
     * card and log.
     */
    private BrowserAddressBar addressBar;

    public void setBrowserAddressBar(BrowserAddressBar addressBar) {
        this.addressBar = addressBar;
    }

    public CopyPasteView(Context context) {
        super(context);
        initView(context);
    }

    public CopyPasteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.copy_paste_view, this);
        copyButton = findViewById(R.id.copy);
        cutButton = findViewById(R.id.cut);
        pasteButton = findViewById(R.id.paste);
        pasteSearchButton = findViewById(R.id.paste_search);

        // The label joins two string resources with a literal "&" and no spaces.
        pasteSearchButton.setText(this.context.getString(R.string.search_paste) + "&"
                + this.context.getString(R.string.addressbar_search_btn));

        cutButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        pasteSearchButton.setOnClickListener(this);
    }

    /**
     * Returns the trimmed clipboard text only if it is a URL or at most 10 characters long, so
     * "news" (4 characters) comes back unchanged. A 30-character sentence that is not a URL gives
     * "", and so does an empty clipboard.
     */
    public String getClipContent() {
        String content = DisplayUtils.toStringSafe(DisplayUtils.getClipboardText(context)).trim();
        if (TextUtils.isEmpty(content)) {
            return "";
        } else if (UrlUtils.isUrl(content) || content.length() <= 10) {
            return content;
        }
        return "";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy: {
                copyAddressToClipboard();
                setVisibility(GONE);
                StatsLogger.logNameOnly("copy_view_click_copy");
            } break;
            case R.id.cut: {
                // Cut copies before it blanks the bar. In the reverse order the copy would find
                // empty input and leave the clipboard unchanged.
                copyAddressToClipboard();
                if (addressBar != null) {
                    addressBar.setUrlAndSelect("", false);
                }
                StatsLogger.logNameOnly("copy_view_click_cut");
                setVisibility(GONE);
            } break;
            case R.id.paste: {
                if (addressBar != null) {
                    addressBar.setUrlAndSelect(pasteText, false);
                }
                setVisibility(GONE);
                StatsLogger.logNameOnly("copy_view_click_paste");
            } break;
            case R.id.paste_search: {
                if (addressBar != null) {
                    // The pending query goes to SearchTracker before the text is set. Only this
                    // action passes true as the second argument.
                    SearchTracker.getInstance().setPending(pasteText);
                    addressBar.setUrlAndSelect(pasteText, true);
                }
                setVisibility(GONE);
                StatsLogger.logNameOnly("copy_view_click_paste_search");
            } break;
        }
    }

    /**
     * Writes through the text-only ClipboardManager.setText on the application context. If the bar
     * is unset or its input is empty, nothing is written and the previous clipboard content stays.
     */
    private void copyAddressToClipboard() {
        ClipboardManager manager = (ClipboardManager) context.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (addressBar != null &&!TextUtils.isEmpty(addressBar.getAddressInputText())) {
            //noinspection deprecation
            manager.setText(addressBar.getAddressInputText());
        }
    }
}
