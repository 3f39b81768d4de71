/*
 * Lists the files found in the litebrowser/download folder on external storage, split into a
 * downloading list and a downloaded list, and lets the user open, select and delete them. A
 * background task scans the folder, sorts the entries newest first and posts them as message 1 to
 * the handler. The handler splits them by their completed flag on the UI thread, then refreshes
 * both adapters, the header counts and the edit button. In edit mode each row shows a checkbox,
 * and select-all and delete buttons appear; the selected flag on each DownloadItem is the shared
 * state that row listeners, select-all and delete all read and write. The activity stays bound to
 * DownloadService from onCreate to onDestroy.
 */
package com.selvivo.browser.download_v2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.su.per.speed.browser.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import com.selvivo.browser.privacy.ui.activity.PatternActivity;
import org.solrirel.litebrowser.download.DownloadService;
import com.selvivo.browser.privacy.ui.activity.PrivacyBaseActivity;

import unnamed.TaskExecutor;
import unnamed.TintedDrawable;
import unnamed.DownloadFileHelper;
import unnamed.PasswordManager;
import unnamed.FileSizeFormatter;
import unnamed.FileTypeChecker;
import unnamed.ToastHelper;

/**
 * Both adapters read downloadingFiles and downloadedFiles directly. Every change to those lists in
 * this class is made in place, in the handler or in click handlers, and is followed by
 * notifyDataSetChanged.
 */
public class DownloadListActivity extends PrivacyBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static String language = Locale.getDefault().getLanguage();
    /**
     * Read by the service progress listener; the connection is unbound there only when this is
     * true and the reported progress equals 2.
     */
    private static boolean shouldUnbind = false;
    private ImageView backButtonIcon;
    private ImageView passwordIcon;
    private FrameLayout passwordButtonLayout;
    private ImageView editIcon;
    private ImageView selectIcon;
    private TextView downloadingInfoView;
    private TextView downloadedInfoView;
    private ListView downloadingListView;
    private ListView downloadedListView;
    private TextView cancelEditView;
    private TextView titleView;
    private LinearLayout titleBar;
    private FrameLayout backButtonLayout;
    private FrameLayout editButtonLayout;
    private FrameLayout selectButtonLayout;
    private FrameLayout deleteButtonLayout;
    /**
     * Both adapters are created in initViews; the handler and the edit-mode methods check them for
     * null before notifying.
     */
    private DownloadingAdapter downloadingAdapter;
    private DownloadedAdapter  downloadedAdapter;
    /**
     * Unfinished entries from the latest scan, shown in downloadingListView; DownloadingAdapter
     * positions index straight into this list.
     */
    private ArrayList<DownloadItem> downloadingFiles = new ArrayList<>();
    /**
     * Finished entries from the latest scan; DownloadedAdapter positions and the positions passed
     * to onItemClick both index into this list.
     */
    private ArrayList<DownloadItem> downloadedFiles = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Formats each row's last-modified time as day/month/four-digit year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Header select-all state. toggleSelectAll flips it and updateSelectAllState can set it to
     * true. Unchecking any row or leaving edit mode sets it to false.
     */
    private boolean allSelected;
    /**
     * Scratch results written by updateSelectAllState, one per list; an empty list counts as fully
     * selected.
     */
    private boolean allDownloadingSelected;
    private boolean allDownloadedSelected;
    /**
     * True while checkboxes are shown; the adapters read it in getView, and onItemClick uses it to
     * choose between toggling a row and opening the file.
     */
    private boolean isEditing;
    /**
     * Built while the activity is constructed, so it uses that thread's looper; this lets the
     * background scan hand its result back to the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 carries the scanned file list
                case 1:
                    // The list arrives already sorted newest first, so splitting it in one pass
                    // keeps that order in both lists.
                    ArrayList<DownloadItem> files = (ArrayList<DownloadItem>) msg.obj;
                    // Cleared before refilling so a rescan replaces entries rather than appending;
                    // every scan builds new items, so earlier selected flags do not carry over.
                    downloadingFiles.clear();
                    downloadedFiles.clear();
                    for (int i = 0; i < files.size(); i++) {
                        DownloadItem file = files.get(i);
                        // The completed flag set in collectFiles decides which list each item goes
                        // to.
                        if (file.completed) {
                            downloadedFiles.add(file);
                        } else {
                            downloadingFiles.add(file);
                        }
                    }
                    updateInfoText();
                    if (downloadingAdapter != null) {
                        downloadingAdapter.notifyDataSetChanged();
                    }
                    if (downloadedAdapter != null) {
                        downloadedAdapter.notifyDataSetChanged();
                    }
                    // The lists may have switched between empty and non-empty, so the edit button
                    // is enabled or dimmed to match.
                    updateEditButtonState();
                    break;
            }
        }
    };

    /**
     * The same connection object is used by onCreate to bind and by onDestroy and the progress
     * listener to unbind.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            // The service object returned here is not stored; the code below works through
            // DownloadService's static listener and instance instead.
            binder.getService();
            DownloadService.setProgressListener(new DownloadService.ProgressListener() {
                @Override
                public void onProgress(float progress) {
                    // The progress value is compared exactly with 2, and the unbind is issued
                    // through DownloadService.getInstance() rather than through this activity.
                    if (progress == 2 && shouldUnbind) {
                        DownloadService.getInstance().unbindService(serviceConnection);
                    }
                }
            });
        }

        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    /**
     * Starts the scan before the views exist. The result reaches the handler on this same thread,
     * so it is processed only after onCreate returns and initViews has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lite_downloads_list_activity);
        // The application context is used for resources, inflation and the helper calls throughout
        // the class.
        context = getApplicationContext();
        inflater = LayoutInflater.from(context);
        startLoadingFiles();
        initViews();
        // BIND_AUTO_CREATE starts the service if it is not running; the matching unbind is in
        // onDestroy.
        bindService(new Intent(this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds each header as its string resource followed by the count and a closing parenthesis.
     * For example, with three unfinished files the downloading header ends in "3)". Both TextViews
     * are looked up again on every call.
     */
    private void updateInfoText() {
        downloadingInfoView = (TextView) findViewById(R.id.downloading_info);
        String downloding = getResources().getString(R.string.downloading_info_text) +
                downloadingFiles.size() + ")";
        downloadingInfoView.setText(downloding);
        downloadedInfoView = (TextView) findViewById(R.id.downloaded_info);
        String downloded = getResources().getString(R.string.downloaded_info_text) +
                downloadedFiles.size() + ")";
        downloadedInfoView.setText(downloded);
    }

    /**
     * Wires every view and listener and must run after setContentView. It ends by syncing the
     * header counts and the edit button with the lists as they are at that moment, which may still
     * be empty while the scan runs.
     */
    private void initViews() {
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
        backButtonLayout.setOnClickListener(this);
        backButtonIcon = (ImageView) findViewById(R.id.back_btn);
        // The lock button is shown only when PasswordManager reports a password; tapping it opens
        // PatternActivity in onClick.
        boolean passwordSettedFlag = (PasswordManager.getInstance(context).isPasswordSet());
        passwordButtonLayout =
                (FrameLayout) findViewById(R.id.password_btn_layout);
        passwordButtonLayout.setOnClickListener(this);
        passwordIcon =
                (ImageView) findViewById(R.id.password_btn);
        passwordIcon.setImageResource(R.drawable.password_lock_icon);
        if (passwordSettedFlag) {
            passwordButtonLayout.setVisibility(View.VISIBLE);
        } else {
            passwordButtonLayout.setVisibility(View.GONE);
        }
        // The back and edit icons are wrapped in TintedDrawable with the lite_white and
        // lite_black_text colours before being set.
        Drawable backNormal = context.getResources().getDrawable(R.drawable.icon_back_white);
        backNormal =
                new TintedDrawable(backNormal,context.getResources()
                        .getColor(R.color.lite_white),context.getResources()
                        .getColor(R.color.lite_black_text));
        backButtonIcon.setImageDrawable(backNormal);
        editButtonLayout = (FrameLayout) findViewById(R.id.edit_btn_layout);
        editButtonLayout.setOnClickListener(this);
        editIcon = (ImageView) findViewById(R.id.edit);
        Drawable editEnable =
                context.getResources().getDrawable(R.drawable.lite_bookmark_edit_icon);
        editEnable =
                new TintedDrawable(editEnable,context.getResources()
                        .getColor(R.color.lite_white),context.getResources()
                        .getColor(R.color.lite_black_text));
        editIcon.setImageDrawable(editEnable);
        selectButtonLayout = (FrameLayout) findViewById(R.id.select_btn_layout);
        selectButtonLayout.setOnClickListener(this);
        selectIcon = (ImageView) findViewById(R.id.select);
        deleteButtonLayout = (FrameLayout) findViewById(R.id.delete_btn_layout);
        deleteButtonLayout.setOnClickListener(this);
        cancelEditView = (TextView) findViewById(R.id.cancel_edit);
        cancelEditView.setOnClickListener(this);
        // The downloading list gets no item click listener, so its rows react only through their
        // select layouts.
        downloadingListView = (ListView) findViewById(R.id.downloading_list);
        downloadingAdapter = new DownloadingAdapter();
        downloadingListView.setAdapter(downloadingAdapter);
        downloadedListView = (ListView) findViewById(R.id.download_list);
        // Only this list sends row taps to onItemClick, which is why onItemClick indexes
        // downloadedFiles.
        downloadedListView.setOnItemClickListener(this);
        FrameLayout emptyView = (FrameLayout) findViewById(R.id.empty_view);
        titleView = (TextView) findViewById(R.id.title_view);
        // The empty view is attached to the downloaded list only.
        downloadedListView.setEmptyView(emptyView);
        downloadedAdapter = new DownloadedAdapter();
        downloadedListView.setAdapter(downloadedAdapter);
        updateInfoText();
        updateEditButtonState();
    }

    /**
     * Unbinds the connection bound in onCreate and drops any queued scan result so it is not
     * applied after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Picks the row icon from the file type and tells DownloadFileHelper whether the file is
     * media. APK, image, audio and video pass true, and every other type passes false.
     */
    private void setFileIcon(ImageView fileIcon, DownloadItem file) {
        boolean isAutoLoadPic = false;
        switch (file.fileType) {
            case APK:
                fileIcon.setImageResource(R.drawable.lite_download_icon_app);
                isAutoLoadPic = true;
                break;
            case IMAGE:
                fileIcon.setImageResource(R.drawable.lite_download_icon_pic);
                isAutoLoadPic = true;
                break;
            case AUDIO:
                fileIcon.setImageResource(R.drawable.lite_download_icon_audio);
                isAutoLoadPic = true;
                break;
            case VIDEO:
                fileIcon.setImageResource(R.drawable.lite_download_icon_video);
                isAutoLoadPic = true;
                break;
            default:
                fileIcon.setImageResource(R.drawable.lite_download_icon_file);
                break;
        }
        DownloadFileHelper.markMediaFile(context,file.fileName,isAutoLoadPic);
    }

    /**
     * Runs the scan on TaskExecutor so that file listing and database lookups stay off the UI
     * thread; the result comes back through handler message 1.
     */
    private void startLoadingFiles() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                scanDownloadDirectory();
            }
        });
    }

    /**
     * Lists only the top level of the download folder, turns each regular file into a
     * DownloadItem, sorts the items and posts them to the handler. When the folder is missing,
     * cannot be listed or has no entries, an empty list is still posted, so both lists are cleared
     * on screen.
     */
    private void scanDownloadDirectory() {
        ArrayList<DownloadItem> files = null;
        File downloadDirectory = new File(Environment.getExternalStorageDirectory(),
                "/litebrowser/download");
        File[] allFiles = null;
        // listFiles returns null when the path cannot be listed, so allFiles stays nullable past
        // this point.
        if (downloadDirectory.exists()) {
            allFiles = downloadDirectory.listFiles();
        }
        int size = 0;
        if (allFiles != null) {
            size += allFiles.length;
        }
        // The list is presized to the number of entries; directories are skipped later, so it may
        // end up smaller.
        if (size > 0) {
            files = new ArrayList<>(size);
            if (allFiles != null) {
                collectFiles(allFiles,files);
            }
        }
        if (files == null) {
            files = new ArrayList<>();
        }
        // Sorts by lastModified in descending order. Times 2000 and 1000 give -1, which puts the
        // newer file first. Equal times return 0, and the stable sort keeps their listing order.
        Collections.sort(files, new Comparator() {

            @Override
            public int compare(Object obj1, Object obj2) {
                DownloadItem file1 = (DownloadItem) obj1;
                DownloadItem file2 = (DownloadItem) obj2;
                return compareByTime(file1, file2);
            }

            public int compareByTime(DownloadItem file1, DownloadItem file2) {
                if (file1.lastModified == file2.lastModified) {
                    return 0;
                } else if (file1.lastModified > file2.lastModified) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // Posting from this worker thread moves the sorted list onto the handler's thread, where
        // message 1 is processed.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1, files));
        }
    }

    /**
     * Appends one DownloadItem per non-null regular file, with selected cleared. Type checks run
     * in the order APK, audio, image, video, so the first match wins; anything else is OTHER.
     */
    private void collectFiles(File[] allFiles,ArrayList<DownloadItem> files) {
        for (File file : allFiles) {
            if (file != null && !file.isDirectory()) {
                DownloadItem downloadFile = new DownloadItem();
                downloadFile.fileName = file.getName();
                downloadFile.filePath = file.getPath();
                downloadFile.fileSize = file.length();
                downloadFile.lastModified = file.lastModified();
                downloadFile.selected = false;
                if (FileTypeChecker.isApk(downloadFile.fileName)) {
                    downloadFile.fileType = DownloadItem.FileType.APK;
                } else if (FileTypeChecker.isAudio(downloadFile.fileName)) {
                    downloadFile.fileType = DownloadItem.FileType.AUDIO;
                } else if (FileTypeChecker.isImage(downloadFile.fileName)) {
                    downloadFile.fileType = DownloadItem.FileType.IMAGE;
                } else if (FileTypeChecker.isVideo(downloadFile.fileName)) {
                    downloadFile.fileType = DownloadItem.FileType.VIDEO;
                } else {
                    downloadFile.fileType = DownloadItem.FileType.OTHER;
                }
                // A name found by checkFilePathInDatabase is marked completed, and the suffix
                // check below can also mark it. An item stays unfinished only when it fails both:
                // "movie.mp4" becomes completed, while "movie.mp4.midownload" stays unfinished
                // unless the database check passes.
                if (DownloadFileHelper
                        .checkFilePathInDatabase(context, downloadFile.fileName, false)) {
                    downloadFile.completed = true;
                }
                // Files without the ".midownload" suffix are finished downloads
                if (!(downloadFile.fileName.contains(".midownload"))) {
                    downloadFile.completed = true;
                }
                files.add(downloadFile);
            }
        }
    }


    /**
     * Dispatches on the clicked view's id. Delete is followed by exitEditMode, so the screen
     * returns to normal mode after every delete.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.back_btn_layout) {
            finish();
        } else if (id == R.id.edit_btn_layout) {
            enterEditMode();
        } else if (id == R.id.select_btn_layout) {
            toggleSelectAll();
        } else if (id == R.id.delete_btn_layout) {
            deleteSelectedFiles();
            exitEditMode();
        } else if (id == R.id.cancel_edit) {
            exitEditMode();
        } else if (id == R.id.password_btn_layout) {
            Intent intent =
                    new Intent(DownloadListActivity.this, PatternActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Handles taps on downloaded rows, where position i indexes downloadedFiles. In edit mode it
     * flips the row's selected flag and checkbox. Otherwise it starts a rescan, then opens the
     * file if it is completed or shows the unable-to-open toast.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (downloadingAdapter == null && downloadedAdapter == null) {
            return;
        }
        DownloadItem downloadFile = downloadedAdapter.getDownloadedItem(i);
        if (downloadFile != null) {
            if (isEditing) {
                // The checkbox is redrawn directly on the tapped row, so no full
                // notifyDataSetChanged is needed for a single toggle.
                downloadFile.selected = !downloadFile.selected;
                View selectedView = view.findViewById(R.id.select);
                if (selectedView instanceof ImageView) {
                    if (downloadFile.selected) {
                        ((ImageView) selectedView).setImageResource(R.drawable.lite_checkbox_on);
                        ((ImageView) selectedView)
                                .setColorFilter(context.getResources()
                                        .getColor(R.color.lite_blue), PorterDuff.Mode.MULTIPLY);
                    } else {
                        ((ImageView) selectedView)
                                .setImageResource(R.drawable.lite_checkbox_uncheck_bg_dark);
                        ((ImageView) selectedView).clearColorFilter();
                    }
                }
                // Selecting a row may complete the full selection, so updateSelectAllState is run
                // again. Deselecting a row can only break the full selection, so the header
                // checkbox is cleared directly.
                if (downloadFile.selected) {
                    updateSelectAllState();
                } else {
                    selectIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_white);
                    allSelected = false;
                }
            } else {
                // The rescan runs in the background; the checks and the open below still use the
                // current lists.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        scanDownloadDirectory();
                    }
                });
                if (!downloadFile.completed) {
                    String unable_open = getResources().getString(R.string.download_unable_open);
                    ToastHelper.show(context, unable_open, Toast.LENGTH_SHORT);
                } else {
                    // Opens the file through FileTypeChecker with this activity as the context,
                    // using the path stored at scan time.
                    File file = new File(downloadedFiles.get(i).filePath);
                    FileTypeChecker.openFile(DownloadListActivity.this, file);
                }
            }
        }
    }

    /**
     * Back leaves edit mode first and finishes the activity only from normal mode. The key is
     * consumed in both cases, while other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eatKey = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isEditing) {
                    exitEditMode();
                } else {
                    finish();
                }
                break;
            default:
                eatKey = super.onKeyDown(keyCode, event);
        }
        return eatKey;
    }

    /**
     * Refreshes the header checkbox from the current selected flags before showing the edit
     * controls, so flags kept from an earlier edit session are reflected. The title bar turns
     * lite_blue, back and edit are hidden, select, delete and cancel are shown, and both adapters
     * redraw their rows with checkboxes.
     */
    private void enterEditMode() {
        updateSelectAllState();
        isEditing = true;
        titleBar.setBackgroundColor(context.getResources().getColor(R.color.lite_blue));
        backButtonLayout.setVisibility(View.GONE);
        editButtonLayout.setVisibility(View.GONE);
        selectButtonLayout.setVisibility(View.VISIBLE);
        deleteButtonLayout.setVisibility(View.VISIBLE);
        cancelEditView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        updateInfoText();
        if (downloadingAdapter != null) {
            downloadingAdapter.notifyDataSetChanged();
        }
        if (downloadedAdapter != null) {
            downloadedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reverses enterEditMode's visibility changes and resets allSelected. Item selected flags are
     * left as they are, so re-entering edit mode before the next scan shows the same checks.
     */
    private void exitEditMode() {
        isEditing = false;
        titleBar.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        backButtonLayout.setVisibility(View.VISIBLE);
        editButtonLayout.setVisibility(View.VISIBLE);
        selectButtonLayout.setVisibility(View.GONE);
        deleteButtonLayout.setVisibility(View.GONE);
        cancelEditView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        allSelected = false;
        updateInfoText();
        if (downloadingAdapter != null) {
            downloadingAdapter.notifyDataSetChanged();
        }
        if (downloadedAdapter != null) {
            downloadedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips allSelected and writes the new value into every item of both lists, then redraws. When
     * both lists are empty, only the header icon changes.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        if (allSelected) {
            selectIcon.setImageResource(R.drawable.lite_checkbox_on);
        } else {
            selectIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_white);
        }
        if ((downloadingFiles != null && !downloadingFiles.isEmpty())
                || (downloadedFiles != null && !downloadedFiles.isEmpty())) {
            if (downloadingFiles != null && !downloadingFiles.isEmpty()) {
                for (DownloadItem file : downloadingFiles) {
                    file.selected = allSelected;
                }
            }
            if (downloadedFiles != null && !downloadedFiles.isEmpty()) {
                for (DownloadItem file : downloadedFiles) {
                    file.selected = allSelected;
                }
            }
            updateInfoText();
            if (downloadingAdapter != null) {
                downloadingAdapter.notifyDataSetChanged();
            }
            if (downloadedAdapter != null) {
                downloadedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes every selected item from both lists and drops its record through
     * DownloadFileHelper.removeRecord on the UI thread, then deletes the files themselves on
     * TaskExecutor. Each list gets its own path list and background task, started only if that
     * list had a selection. Afterwards the counts, rows and edit button are refreshed, and the
     * finish toast is shown even when nothing was selected.
     */
    private void deleteSelectedFiles() {
        if ((downloadingFiles == null || downloadingFiles.isEmpty()) &&
                (downloadedFiles == null || downloadedFiles.isEmpty())) {
            return;
        }
        if (downloadingFiles != null && !downloadingFiles.isEmpty()) {
            int size = downloadingFiles.size();
            final ArrayList<String> paths = new ArrayList<>(size);
            // Walks backwards, for example indices 2, 1, 0 for three items, so removing an item
            // never shifts the ones still to be visited.
            for (int i = size - 1; i >= 0; --i) {
                DownloadItem file = downloadingFiles.get(i);
                if (file.selected) {
                    paths.add(file.filePath);
                    downloadingFiles.remove(file);
                    DownloadFileHelper.removeRecord(context,file.fileName);
                }
            }
            // The path list is final so the Runnable can capture it, and it is handed off only
            // when it is non-empty.
            if (!paths.isEmpty()) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        deleteFiles(paths);
                    }
                });
            }
        }
        if (downloadedFiles != null && !downloadedFiles.isEmpty()) {
            int size = downloadedFiles.size();
            final ArrayList<String> paths = new ArrayList<>(size);
            for (int i = size - 1; i >= 0; --i) {
                DownloadItem file = downloadedFiles.get(i);
                if (file.selected) {
                    paths.add(file.filePath);
                    downloadedFiles.remove(file);
                    DownloadFileHelper.removeRecord(context,file.fileName);
                }
            }
            if (!paths.isEmpty()) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        deleteFiles(paths);
                    }
                });
            }
        }
        updateInfoText();
        if (downloadingAdapter != null) {
            downloadingAdapter.notifyDataSetChanged();
        }
        if (downloadedAdapter != null) {
            downloadedAdapter.notifyDataSetChanged();
        }
        updateEditButtonState();
        final String message = context.getString(R.string.download_file_delete_finish);
        ToastHelper.show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Runs on a TaskExecutor thread and deletes each path in turn; null or empty input returns at
     * once.
     */
    private void deleteFiles(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        for (String filePath : paths) {
            File file = new File(filePath);
            file.delete();
        }
    }

    /**
     * Dims the edit icon to 30% alpha and disables its button when both lists are empty; otherwise
     * it restores full alpha and enables the button.
     */
    private void updateEditButtonState() {
        if ((downloadingFiles == null || downloadingFiles.isEmpty()) &&
                (downloadedFiles == null || downloadedFiles.isEmpty())) {
            editIcon.setAlpha(0.3f);
            editButtonLayout.setEnabled(false);
        } else {
            editIcon.setAlpha(1.0f);
            editButtonLayout.setEnabled(true);
        }
    }

    /**
     * Turns the header checkbox on only when every item in both lists is selected, with an empty
     * list counting as fully selected. For example, an empty downloading list plus two selected
     * downloaded items turns it on. In that case it sets allSelected to true, and otherwise it
     * leaves allSelected unchanged. With both lists empty it returns without touching the icon.
     */
    private void updateSelectAllState() {
        if ((downloadingFiles == null || downloadingFiles.isEmpty()) &&
                (downloadedFiles == null || downloadedFiles.isEmpty())) {
            return;
        }
        allDownloadingSelected = true;
        if (downloadingFiles != null && !downloadingFiles.isEmpty()) {
            for (DownloadItem file : downloadingFiles) {
                if (!file.selected) {
                    allDownloadingSelected = false;
                    break;
                }
            }
        }
        allDownloadedSelected = true;
        if (downloadedFiles != null && !downloadedFiles.isEmpty()) {
            for (DownloadItem file : downloadedFiles) {
                if (!file.selected) {
                    allDownloadedSelected = false;
                    break;
                }
            }
        }
        if (allDownloadingSelected && allDownloadedSelected) {
            selectIcon.setImageResource(R.drawable.lite_checkbox_on);
            allSelected = true;
        } else {
            selectIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_white);
        }
    }

    /**
     * Caches the child views of a lite_download_file_item row so recycled rows skip findViewById;
     * both adapters share it.
     */
    private static class ViewHolder {
        FrameLayout selectLayout;
        ImageView checkIcon;
        ImageView fileIcon;
        TextView nameView;
        TextView timeView;
        TextView sizeView;
    }

    /**
     * Click listener for the select layout of a downloaded row. One instance lives on each row
     * view and is pointed at the row's current position in every getView, so a recycled view
     * toggles the item it now shows.
     */
    private class DownloadedSelectClickListener implements View.OnClickListener {
        private int position = 0;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (downloadedAdapter == null) {
                return;
            }

            if (view == null) {
                return;
            }

            // The position is whatever getView last set; a position past the end gives null, and
            // the click then does nothing.
            DownloadItem downloadFile = downloadedAdapter.getDownloadedItem(position);
            if(downloadFile != null){
                downloadFile.selected = !downloadFile.selected;
                // Looks up the check icon beneath the clicked select layout and redraws it in
                // place, tinted lite_blue when the item is selected.
                View selectedView = view.findViewById(R.id.select);
                if (selectedView instanceof ImageView) {
                    if (downloadFile.selected) {
                        ((ImageView) selectedView).setImageResource(R.drawable.lite_checkbox_on);
                        ((ImageView) selectedView).setColorFilter(context.getResources().
                                getColor(R.color.lite_blue), PorterDuff.Mode.MULTIPLY);
                    } else {
                        ((ImageView) selectedView).
                                setImageResource(R.drawable.lite_checkbox_uncheck_bg_dark);
                        ((ImageView) selectedView).clearColorFilter();
                    }
                }
                // Follows the same header-checkbox rule as row taps in onItemClick.
                if (downloadFile.selected) {
                    updateSelectAllState();
                } else {
                    selectIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_white);
                    allSelected = false;
                }
            }
        }
    }


    /**
     * Works like DownloadedSelectClickListener but reads from DownloadingAdapter, so it toggles
     * items in downloadingFiles.
     */
    private class DownloadingSelectClickListener implements View.OnClickListener {
        private int position = 0;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (downloadingAdapter == null) {
                return;
            }

            if (view == null) {
                return;
            }
            DownloadItem downloadFile = downloadingAdapter.getDownloadingItem(position);
            if(downloadFile != null){
                downloadFile.selected = !downloadFile.selected;
                View selectedView = view.findViewById(R.id.select);
                if (selectedView instanceof ImageView) {
                    if (downloadFile.selected) {
                        ((ImageView) selectedView).setImageResource(R.drawable.lite_checkbox_on);
                        ((ImageView) selectedView).setColorFilter(context.getResources()
                                .getColor(R.color.lite_blue), PorterDuff.Mode.MULTIPLY);
                    } else {
                        ((ImageView) selectedView).
                                setImageResource(R.drawable.lite_checkbox_uncheck_bg_dark);
                        ((ImageView) selectedView).clearColorFilter();
                    }
                }
                if (downloadFile.selected) {
                    updateSelectAllState();
                } else {
                    selectIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_white);
                    allSelected = false;

                }
            }
        }
    }

    /**
     * Adapter over downloadedFiles; each item id is simply its position.
     */
    private class DownloadedAdapter extends BaseAdapter {
        @Override
        public Object getItem(int i) {
            return getDownloadedItem(i);
        }

        @Override
        public int getCount() {
            return downloadedFiles == null ? 0 : downloadedFiles.size();
        }

        /**
         * Returns null instead of throwing when the position is at or past the end, for example
         * position 5 with five items.
         */
        public DownloadItem getDownloadedItem(int position) {
            return (downloadedFiles !=null && downloadedFiles.size() > position)
                    ? downloadedFiles.get(position) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView when one is given. The ViewHolder sits in the default tag and the
         * row's listener is stored under the select layout's id as key, so both are recovered
         * without new lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            DownloadedSelectClickListener click = null;
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.lite_download_file_item, parent, false);
                holder = new ViewHolder();
                holder.selectLayout =
                        (FrameLayout) convertView.findViewById(R.id.select_btn_layout);
                click = new DownloadedSelectClickListener();
                holder.selectLayout.setOnClickListener(click);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.select);
                holder.fileIcon =
                        (ImageView) convertView.findViewById(R.id.download_file_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.download_time);
                holder.sizeView = (TextView) convertView.findViewById(R.id.file_size);
                convertView.setTag(holder);
                // setTag with a key requires a resource id, so the select layout's id serves as
                // that key.
                convertView.setTag(holder.selectLayout.getId(), click);
            } else {
                holder = (ViewHolder) convertView.getTag();
                click = (DownloadedSelectClickListener) convertView.getTag(holder.selectLayout.getId());
            }
            // Points the listener at this position on every bind, since a recycled row may now
            // show a different item.
            if (click != null) {
                click.setPosition(position);
            }
            DownloadItem file = getDownloadedItem(position);
            if (file != null) {
                setFileIcon(holder.fileIcon, file);
                // Checkboxes show only in edit mode. Their image and tint are set from the item's
                // selected flag each time, so a recycled row never keeps a stale check.
                if (isEditing) {
                    holder.selectLayout.setVisibility(View.VISIBLE);
                    if (file.selected) {
                        holder.checkIcon.setImageResource(R.drawable.lite_checkbox_on);
                        holder.checkIcon.setColorFilter(context.getResources()
                                .getColor(R.color.lite_blue), PorterDuff.Mode.MULTIPLY);
                    } else {
                        holder.checkIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_dark);
                        holder.checkIcon.clearColorFilter();
                    }
                } else {
                    holder.selectLayout.setVisibility(View.GONE);
                }
                holder.nameView.setText(file.fileName);
                holder.timeView.setText(dateFormat.format(new Date(file.lastModified)));
                // Completed items show their size through FileSizeFormatter; unfinished ones show
                // the unable-to-open text instead.
                if (file.completed) {
                    String format = FileSizeFormatter.format(file.fileSize);
                    holder.sizeView.setText(format);
                } else {
                    String unable_open = getResources().getString(R.string.download_unable_open);
                    holder.sizeView.setText(unable_open);
                }
            }
            return convertView;
        }

    }

    /**
     * Same row binding as DownloadedAdapter, but over downloadingFiles and with a
     * DownloadingSelectClickListener on each row.
     */
    private class DownloadingAdapter extends BaseAdapter {
        @Override
        public Object getItem(int i) {
            return getDownloadingItem(i);
        }

        @Override
        public int getCount() {
            return downloadingFiles == null ? 0 : downloadingFiles.size();
        }

        /**
         * Returns null for positions at or past the end of downloadingFiles.
         */
        public DownloadItem getDownloadingItem(int position) {
            return (downloadingFiles != null && downloadingFiles.size() > position) ?
                    downloadingFiles.get(position) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            DownloadingSelectClickListener click = null;
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.lite_download_file_item, parent, false);
                holder = new ViewHolder();
                holder.selectLayout =
                        (FrameLayout) convertView.findViewById(R.id.select_btn_layout);
                click = new DownloadingSelectClickListener();
                holder.selectLayout.setOnClickListener(click);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.select);
                holder.fileIcon =
                        (ImageView) convertView.findViewById(R.id.download_file_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.download_time);
                holder.sizeView = (TextView) convertView.findViewById(R.id.file_size);
                convertView.setTag(holder);
                convertView.setTag(holder.selectLayout.getId(), click);
            } else {
                holder = (ViewHolder) convertView.getTag();
                click = (DownloadingSelectClickListener) convertView.getTag(holder.selectLayout.getId());
            }
            // Pointing the listener at this position keeps taps on recycled rows tied to the item
            // they currently show.
            if (click != null) {
                click.setPosition(position);
            }
            DownloadItem file = getDownloadingItem(position);
            if (file != null) {
                setFileIcon(holder.fileIcon, file);
                if (isEditing) {
                    holder.selectLayout.setVisibility(View.VISIBLE);
                    if (file.selected) {
                        holder.checkIcon.setImageResource(R.drawable.lite_checkbox_on);
                        holder.checkIcon.setColorFilter(context.getResources()
                                .getColor(R.color.lite_blue), PorterDuff.Mode.MULTIPLY);
                    } else {
                        holder.checkIcon.setImageResource(R.drawable.lite_checkbox_uncheck_bg_dark);
                        holder.checkIcon.clearColorFilter();
                    }
                } else {
                    holder.selectLayout.setVisibility(View.GONE);
                }
                holder.nameView.setText(file.fileName);
                holder.timeView.setText(dateFormat.format(new Date(file.lastModified)));
                if (file.completed) {
                    String format = FileSizeFormatter.format(file.fileSize);
                    holder.sizeView.setText(format);
                } else {
                    String unable_open = getResources().getString(R.string.download_unable_open);
                    holder.sizeView.setText(unable_open);
                }
            }
            return convertView;
        }

    }

}
