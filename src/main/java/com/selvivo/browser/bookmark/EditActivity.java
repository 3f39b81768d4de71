/*
 * Lets the user edit a bookmark's name and URL, which arrive as intent extras, and returns the
 * edited values as the activity result. onCreate can stop early after the consent or flag checks.
 * Otherwise it fills two EditTexts and wires a save button that validates the input and sets
 * saveRequested before calling finish. The overridden finish attaches the trimmed fields with
 * RESULT_OK only when saveRequested is true, so leaving through the back icon or back navigation
 * returns no result.
 */
package com.selvivo.browser.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;

import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.BrowserSettings;
import unnamed.ConsentChecker;
import unnamed.DisplayUtils;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;

public class EditActivity extends ThemeBaseActivity {
    EditText nameEdit;
    EditText urlEdit;
    private TextView saveButton;
    /**
     * Set when onCreate returns before the layout is inflated. In that case nameEdit and urlEdit
     * stay null.
     */
    private boolean setupSkipped;

    /**
     * Only the save button sets this. finish reads it to decide whether to return the edits.
     */
    boolean saveRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        // If either consent check fails, super.onCreate runs but no layout is set and the activity
        // stays open. A nonzero AppUtils.getFlag result also finishes it.
        if (!ConsentChecker.isCollectionAllowed(consentRequired, this.getClass().getName())) {
            this.setupSkipped = true;
			super.onCreate(savedInstanceState);
            return;
		}
        if (!ConsentChecker.isSharingAllowed(consentRequired, this.getClass().getName())) {
            this.setupSkipped = true;
			super.onCreate(savedInstanceState);
            return;
		}
        if (AppUtils.getFlag(this) != 0) {
            this.setupSkipped = true;
			super.onCreate(savedInstanceState);
			super.finish();
            return;
		}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_bookmark_activity);

        String name = getIntent().getStringExtra("com.selvivo.browser.EDIT.name");
        String url = getIntent().getStringExtra("com.selvivo.browser.EDIT.url");

        // Both extras are required. A missing or empty name or URL closes the screen before any
        // listener is wired, and with no result because saveRequested is still false.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameEdit = (EditText) findViewById(R.id.edit_name);
        nameEdit.setText(name);
        urlEdit = (EditText) findViewById(R.id.edit_url);
        urlEdit.setText(url);

        saveButton = findViewById(R.id.right_text);
        saveButton.setText(getApplicationContext().getResources().getString(R.string.save_text));
        saveButton.setTextColor(getResources().getColor(R.color.dark_blue));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // A name is rejected if it contains any character from this class, which mixes
                // ASCII and full-width punctuation. For example, "My site" passes and "A&B" is
                // rejected.
                Pattern patern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
                // An empty name, a name with a listed character and an empty URL all show the same
                // toast. The URL is only checked for emptiness and never against the pattern.
                if (!TextUtils.isEmpty(name)) {
                    if (patern.matcher(name).find()) {
                        DisplayUtils.showToast(appContext, appContext.getString(R.string.toast_invalid_name), Toast.LENGTH_LONG);
                    } else {
                        String url = urlEdit.getText().toString().trim();
                        if(!TextUtils.isEmpty(url)) {
                            saveRequested = true;
                            finish();
                        } else {
                            DisplayUtils.showToast(appContext, appContext.getString(R.string.toast_invalid_name), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    DisplayUtils.showToast(appContext, appContext.getString(R.string.toast_invalid_name), Toast.LENGTH_LONG);
                }
            }
        });

        BrowserSettings.setupEditText(nameEdit);

        // The themed background is applied only outside night mode, but the status bar theme is
        // applied in both modes.
        if (!ThemeConfig.get().nightMode) {
            ThemeHelper.getInstance(appContext).applyThemeBackground(
                    findViewById(R.id.container), this);
        }
        ThemeHelper.getInstance(appContext).applyStatusBarTheme(this);
    }

    @Override
    protected void onDestroy() {
        if (this.setupSkipped) {
            super.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void finish() {
        // The result uses the same keys as the incoming extras. The values are re-read and trimmed
        // here, not taken from the click handler.
        if (saveRequested) {
            Intent intent = new Intent();
            intent.putExtra("com.selvivo.browser.EDIT.name", nameEdit.getText().toString().trim());
            intent.putExtra("com.selvivo.browser.EDIT.url", urlEdit.getText().toString().trim());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
