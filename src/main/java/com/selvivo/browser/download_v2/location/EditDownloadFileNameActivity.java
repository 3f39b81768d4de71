/*
 * Lets the user rename a download file. The name from the "param_file_name" extra is shown without
 * its extension, and the name plus that extension is stored under the
 * "sp_edit_download_file_name_temp" preference. The unedited name is stored as soon as the screen
 * opens, so leaving with back keeps it, and the save button overwrites it only when the new name
 * passes validation. Launches refused by the consent checks or by a nonzero launch state skip all
 * setup.
 */
package com.selvivo.browser.download_v2.location;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.BrowserSettings;
import unnamed.ConsentChecker;
import unnamed.DisplayUtils;
import unnamed.ListParser;
import unnamed.PrefUtils;
import unnamed.ThemeConfig;

public class EditDownloadFileNameActivity extends ThemeBaseActivity {
  private EditText fileNameEdit;
  private TextView saveText;
  private ImageView backIcon;
  private RelativeLayout editLayout;
  /**
   * Set whenever onCreate returns before setting up the screen.
   */
  private boolean isInvalidLaunch;
  /**
   * Taken from the incoming name; saveFileName appends it after a dot whenever it is non-null.
   */
  private String fileExtension;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
    // On either consent refusal the activity is created with no layout and is not finished here,
    // unlike the launch-state refusal below, which calls finish.
    if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())){
      isInvalidLaunch = true;
      super.onCreate(savedInstanceState);
      return;
    }
    if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())){
      isInvalidLaunch = true;
      super.onCreate(savedInstanceState);
      return;
    }
    int launchState = AppUtils.getLaunchState(this);
    if (launchState != 0) {
      isInvalidLaunch = true;
      super.onCreate(savedInstanceState);
      super.finish();
      return ;
    }

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_edit_download_file_name);

    String fileName = getIntent().getStringExtra("param_file_name");
    // A missing or empty name leaves nothing to edit, so the activity closes right away.
    if (null == fileName || "".equals(fileName)) {
      finish();
      return;
    }

    fileNameEdit = findViewById(R.id.edit_view);
    backIcon = findViewById(R.id.back_icon);
    editLayout = findViewById(R.id.edit_layout);
    saveText = findViewById(R.id.right_text);
    if (ThemeConfig.getInstance().isNightMode) {
      editLayout.setBackgroundColor(Color.parseColor("#33ffffff"));
    } else {
      editLayout.setBackgroundColor(Color.parseColor("#11333333"));
    }
    fileExtension = ListParser.getFileExtension(fileName);
    if (!TextUtils.isEmpty(fileExtension)) {
      // Strips ".ext" from the name, e.g. "report.pdf" with "pdf" gives n = 7 and keeps "report".
      int n = fileName.lastIndexOf(fileExtension);
      // Requiring n > 0 keeps n-1 from going negative, so a name that is only the extension, e.g.
      // "pdf", is kept whole.
      if (n >0) {
        fileName = fileName.substring(0,n-1);
      }
    }
    fileNameEdit.setText(fileName);

    saveText.setText(getApplicationContext().getResources().getString(R.string.save_text));
    saveText.setTextColor(getResources().getColor(R.color.dark_blue));
    // Stores the original full name right away, so the preference holds a usable value even if the
    // user never presses save.
    saveFileName(fileName);
    saveText.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        String newFileName = fileNameEdit.getText().toString().trim();
        // The class includes the dot and many ASCII and full-width punctuation marks, so any of
        // them, e.g. "my.file", rejects the name and no extension can be typed in.
        String regEx="[`!@#$%^&*+=|':;',\\\\[\\\\]./?！@#￥%……&*（）——+|【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = null;
        if (null != newFileName) {
          m = p.matcher(newFileName);
        }
        if (null != newFileName && m.find()) {
          DisplayUtils.showToast(appContext,appContext.getString(R.string.toast_invalid_file_name),1);
        } else if (null == newFileName || "".equals(newFileName) || newFileName.startsWith(".")) {
          DisplayUtils.showToast(appContext,appContext.getString(R.string.toast_invalid_file_name),1);
        } else {
          // Only a name that passes both checks replaces the stored one, with the original
          // extension added back.
          saveFileName(newFileName);
          finish();
        }
      }
    });

    backIcon.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });
    fileNameEdit.requestFocus();
    String content = fileNameEdit.getText().toString();
    if (null != content) {
      // Selects the whole text so that typing replaces the old name at once.
      Selection.setSelection(fileNameEdit.getEditableText(), 0, content.length());
    }
    BrowserSettings.showSoftInput(fileNameEdit);
  }

  private void saveFileName(String fileName) {
    if (null != fileExtension) {
      PrefUtils.putString(getApplicationContext(),"sp_edit_download_file_name_temp",fileName+"."+fileExtension);
    } else {
      PrefUtils.putString(getApplicationContext(),"sp_edit_download_file_name_temp",fileName);
    }
  }

  @Override
  protected void onDestroy() {
    if (isInvalidLaunch) {
      super.onDestroy();
      return;
    }
    super.onDestroy();
  }
}
