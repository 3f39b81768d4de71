/*
 * Confirms a download before it starts, showing the editable name, the size, the target folder and
 * its free space. Tapping the name sets a flag and opens the rename activity. refresh runs once
 * from the constructor and again whenever it is called; it takes the saved name only when that
 * flag is set, and it always recomputes the folder and free space. OK trims the name, ignores a
 * blank one, dismisses the dialog and hands the name to the listener. Cancel only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.download_v2.location.EditDownloadFileNameActivity;

import java.io.File;

/**
 * Asks before a download starts: the file name (editable), its size and the folder with its free
 * space. Tapping the name opens the rename screen; refresh() takes the name it saved and reads the
 * folder and free space again (the user may have changed them in the settings meanwhile).
 */
public class DownloadDialog extends Dialog {
    public interface Listener {
        void onConfirm(DownloadDialog dialog, String fileName);
    }

    public final String url;
    /**
     * Zero or a negative value is shown as unknown size.
     */
    public final long contentLength;
    private final Listener listener;
    private EditText nameView;
    private TextView infoView;
    /**
     * Set on tapping the name and cleared in refresh, so a saved name from an earlier rename is
     * not applied when the rename screen was not opened.
     */
    private boolean renaming;

    public DownloadDialog(Context context, String url, String fileName, long contentLength, Listener listener) {
        super(context);
        this.url = url;
        this.contentLength = contentLength;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_a_download_dialog);
        nameView = (EditText) findViewById(R.id.download_file_name);
        infoView = (TextView) findViewById(R.id.download_file_info);
        nameView.setText(fileName);
        // Not focusable, so a tap opens the rename screen instead of the keyboard, and the text
        // changes only through refresh.
        nameView.setFocusable(false);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renaming = true;
                Intent intent = new Intent(getContext(), EditDownloadFileNameActivity.class);
                // The current trimmed name is passed as the starting value for the rename screen.
                intent.putExtra("param_file_name", nameView.getText().toString().trim());
                getContext().startActivity(intent);
            }
        });
        Button ok = (Button) findViewById(R.id.download_ok);
        Button cancel = (Button) findViewById(R.id.download_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                // A blank or whitespace-only name leaves the dialog open and does nothing.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                // The dialog is dismissed before the listener runs. The listener still receives
                // the dialog, so url and contentLength stay readable.
                dismiss();
                if (DownloadDialog.this.listener != null) {
                    DownloadDialog.this.listener.onConfirm(DownloadDialog.this, name);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fills in the size, folder and free space; renaming is still false here.
        refresh();
    }

    public void refresh() {
        Context context = getContext();
        // the name the rename screen saved, once the user comes back from it
        if (renaming) {
            renaming = false;
            String renamed = PrefUtils.getString(context, "sp_edit_download_file_name_temp", null);
            // An empty or missing saved name keeps the current text.
            if (!TextUtils.isEmpty(renamed)) {
                nameView.setText(renamed);
            }
        }
        String folder = ListParser.getDownloadPath(context);
        long free = 0;
        try {
            File dir = new File(folder);
            if (!dir.exists()) {
                // Creates the folder if it is missing, so StatFs is given an existing path.
                dir.mkdirs();
            }
            StatFs stat = new StatFs(dir.getAbsolutePath());
            // Casts to long before multiplying: 1,000,000 blocks × 4096 bytes is 4,096,000,000,
            // which is past the int range. Any exception leaves free at 0, which is shown as zero.
            free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        } catch (Exception e) {
        }
        String size = contentLength > 0 ? Formatter.formatFileSize(context, contentLength)
                : context.getString(R.string.download_size_unknown);
        infoView.setText(context.getString(R.string.download_dialog_info, size, folder,
                Formatter.formatFileSize(context, free)));
    }
}
