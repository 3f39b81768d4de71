/*
 * Screen for adding or editing a home-page top site. The user types an address, helped by a
 * suggestion list and a recommend view whose callback inserts text at the cursor, and the result
 * goes back to the caller through setResult. onCreate first checks consent and the policy state;
 * if any check fails it returns before building views and sets skipCreate for onDestroy. Saving
 * goes through saveSite, which sets addSucceeded and calls finish; the overridden finish then
 * packs URL, title, id, key and colors into the result intent. Loaded suggestions reach uiHandler
 * as message 1 and are cached there, so a null query can restore them.
 */
package com.selvivo.browser.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.recommendwebsites.InputBarRecommendView;

import java.util.ArrayList;

import unnamed.AgreementHelper;
import unnamed.ConsentChecker;
import unnamed.SiteSuggestionLoader;
import unnamed.SuggestionItem;
import unnamed.SuggestionAdapter;
import unnamed.SuggestionFilter;
import unnamed.TopSiteManager;
import unnamed.ThemeConfig;
import unnamed.ToastUtils;

public class HomeTopSiteAddActivity extends ThemeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SiteSuggestionLoader.SuggestionListener {

    private ImageView backButton;
    ImageView clearButton;
    private TextView addButton;
    EditText addressInput;
    private ListView suggestionListView;
    private SuggestionAdapter suggestionAdapter;
    private SuggestionFilter suggestionFilter;
    private ArrayList<SuggestionItem> cachedSuggestions;
    private InputMethodManager inputMethodManager;
    InputBarRecommendView recommendView;
    LinearLayout rootLayout;
    /**
     * Set only by saveSite and cleared by finish, so one save yields one result; back or other
     * finish calls return none.
     */
    private boolean addSucceeded=false;
    String siteTitle="";
    /**
     * -1 means no color was derived. finish sends both colors whenever the title is non-empty,
     * even if siteColor is still -1.
     */
    private int siteColor =-1;
    private int siteDeepColor=1;

    /**
     * True when onCreate returned early; the views and listeners are then null.
     */
    private boolean skipCreate;

    private boolean editMode = false;

    // Height of the visible part of the window, smaller while the soft keyboard is shown
    private static int getVisibleHeight(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    /**
     * Changes visibility only when it differs, so repeated layout passes leave it alone.
     */
    private void setRecommendViewVisible(boolean visible) {
        if (recommendView != null) {
            if (visible && recommendView.getVisibility() == View.GONE) {
                recommendView.setVisibility(View.VISIBLE);
            }
            if (!visible && recommendView.getVisibility() == View.VISIBLE) {
                recommendView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each failed check still calls super.onCreate, which the Activity lifecycle requires,
        // before returning without content.
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        boolean collectionAllowed = ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName());
        if(!collectionAllowed){
            skipCreate=true;
            super.onCreate(savedInstanceState);
            return;
        }
        boolean sharingAllowed = ConsentChecker.isSharingAllowed(consentRequired, getClass().getName());
        if(!sharingAllowed){
            skipCreate=true;
            super.onCreate(savedInstanceState);
            return;
        }
        int policyState = AgreementHelper.getPolicyState(this);
        // Any nonzero policy state also closes the screen. super.finish is called directly,
        // bypassing the override that builds a result.
        if(policyState!= 0){
            skipCreate=true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_topsite_add);
        inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);
        addressInput = (EditText) findViewById(R.id.address_input);
        // Enter on key up hides the keyboard, then saves; returning false lets the EditText still
        // handle the key.
        addressInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyCode==KeyEvent.KEYCODE_ENTER&&keyEvent.getAction()==KeyEvent.ACTION_UP&&addressInput!=null){
                    if(inputMethodManager!=null){
                        inputMethodManager.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
                    }
                    saveSite();
                }
                return false;
            }
        });
        // Gaining focus refilters with the current text, so the list matches what is already
        // typed.
        addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    filterSuggestions(addressInput.getText().toString());
                }
            }
        });
        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId==EditorInfo.IME_ACTION_GO){
                    saveSite();
                    return true;
                }
                return false;
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after every edit, including setText from the intent, the clear button and a
            // suggestion tap. It keeps the clear and add buttons and the suggestion list in step
            // with the text.
            @Override
            public void afterTextChanged(Editable editable) {
                String txt = editable==null? null : editable.toString();
                boolean hasInput = !TextUtils.isEmpty(txt);
                clearButton.setVisibility(hasInput ? View.VISIBLE : View.GONE);
                updateAddButton(hasInput);
                filterSuggestions(txt);
            }
        });
        suggestionListView = (ListView) findViewById(R.id.suggestion_listview);
        suggestionAdapter = new SuggestionAdapter(appContext, ThemeConfig.getInstance().nightMode);
        suggestionFilter = new SuggestionFilter(appContext, suggestionAdapter);
        suggestionListView.setAdapter(suggestionAdapter);
        suggestionListView.setOnItemClickListener(this);
        recommendView = (InputBarRecommendView) findViewById(R.id.recommend_view);
        recommendView.setAddTopSiteCallback(addTopSiteCallback);
        rootLayout = (LinearLayout)findViewById(R.id.activity_layout);
        // Runs on every layout pass, showing the recommend view only while the keyboard covers
        // part of the window.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                // Example: a root of 2000 pixels with 1200 visible leaves 800 hidden, above 2000/4
                // = 500, so the view shows; with 1900 visible only 100 is hidden and it hides.
                int rootHeight = rootLayout.getRootView().getHeight();
                int visibleHeight = getVisibleHeight(rootLayout);
                // a large covered part of the window means the soft keyboard is open
                setRecommendViewVisible(rootHeight - visibleHeight > rootHeight / 4);
            }

        });
        TopSiteManager topSiteManager = TopSiteManager.getInstance();
        if(topSiteManager.handler!=null){
            // Sends this activity as the object of message 30 to the manager's handler, when one
            // exists.
            topSiteManager.handler.sendMessage(topSiteManager.handler.obtainMessage(30, this));
        }

        // getStringExtra gives null for a missing key, so siteKey and siteText may become null
        // here; TextUtils.isEmpty treats null as empty.
        Intent intent = getIntent();
        if(intent!=null){
            siteId = intent.getIntExtra("extra_data_top_site_id", -1);
            siteKey = intent.getStringExtra("extra_data_top_site_key");
            siteText = intent.getStringExtra("extra_data_top_site_text");
        }
        // Example: id 7 or a non-empty key switches to edit mode, which pre-fills the text and
        // relabels the button as done. Id -1 with no key stays in add mode.
        boolean gotSite = (siteId > 0 || !TextUtils.isEmpty(siteKey));
        if (gotSite) {
            addressInput.setText(siteText);
            addButton.setText(R.string.done);
            addressInput.requestFocus();
            editMode = true;
        }
        Editable text = addressInput.getText();
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            updateAddButton(true);
        } else {
            updateAddButton(false);
        }
    }

    /**
     * Does nothing on empty input; the toast is shown after finish has already set the result.
     */
    void saveSite() {
        if (addressInput != null) {
            Editable text = addressInput.getText();
            if (text != null && !TextUtils.isEmpty(text.toString())) {
                addSucceeded = true;
                finish();
                ToastUtils.show(appContext.getApplicationContext(), appContext.getString(R.string.add_sucessfully), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds the result only after a successful save, and clears the flag first so a later finish
     * call adds nothing. Id and key are attached whenever siteId is not -1. Both colors are
     * attached only when a title was taken from a suggestion.
     */
    @Override
    public void finish(){
        if(addSucceeded){
            addSucceeded = false;
            String url = addressInput.getText().toString();
            if(!TextUtils.isEmpty(url)){
                Intent intent = new Intent();
                intent.putExtra("extra_data_top_site_url", url);
                intent.putExtra("extra_data_top_site_title", siteTitle);
                if (siteId != -1) {
                    intent.putExtra("extra_data_top_site_id", siteId);
                    intent.putExtra("extra_data_top_site_key", siteKey);
                }
                if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(siteTitle)) {
                    intent.putExtra("extra_data_top_site_color", siteColor);
                    intent.putExtra("extra_data_top_site_deep_color", siteDeepColor);
                }
                setResult(RESULT_OK, intent);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View view){
        if(view==null){
            return;
        }
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.clear_btn:
                if(addressInput!=null){
                    addressInput.setText("");
                }
                break;
            case R.id.add_btn:
                saveSite();
                break;
            default:
                break;
        }
    }

    /**
     * Given to the recommend view in onCreate. It edits addressInput at the cursor and needs a
     * cursor position of 0 or more, since substring throws for -1.
     */
    private AddTopSiteCallback addTopSiteCallback = new AddTopSiteCallback() {
        @Override
        public final void insertSuggestion(String suggestion) {
            if (addressInput != null) {
                int start = addressInput.getSelectionStart();
                String currentText = addressInput.getText().toString().substring(0, start);
                // Single separators are always inserted in full, even right after the same
                // character.
                if (suggestion.equals("/") || suggestion.equals(".")) {
                    insertText(suggestion, start);
                    return;
                }
                if (suggestion.equals("www.")) {
                    for (int i = suggestion.length(); i >= 0; i--) {
                        if (currentText.endsWith(suggestion.substring(0, i))) {
                            insertText(suggestion.substring(i), start);
                            return;
                        }
                    }
                }
                // Other suggestions complete the shortest matching prefix. With "abc." before the
                // cursor and ".com", i=1 matches "." and "com" is inserted; with no overlap the
                // whole suggestion goes in.
                for (int i = 1; i <= suggestion.length(); i++) {
                    if (currentText.endsWith(suggestion.substring(0, i))) {
                        insertText(suggestion.substring(i), start);
                        return;
                    }
                }
                insertText(suggestion, start);
            }
        }

        // Moves only a collapsed cursor, and only within 0..length. At 5 with count -2 it goes to
        // 3; a count that would pass either end, or an active selection, leaves it unchanged.
        @Override
        public final void moveCursor(int count) {
            if (addressInput != null) {
                int selectionStart = addressInput.getSelectionStart();
                int selectionEnd = addressInput.getSelectionEnd();
                int targetPos = selectionStart + count;
                int textLength = addressInput.getText().length();
                if (selectionStart == selectionEnd && targetPos >= 0 && targetPos <= textLength) {
                    addressInput.setSelection(targetPos);
                }
            }
        }
    };

    /**
     * Edits the field's own Editable in place, then sets it back with setTextKeepState. The
     * TextWatcher fires, so the buttons and suggestions update too.
     */
    void insertText(String text, int index) {
        Editable txt = addressInput.getText();
        txt.insert(index, text);
        addressInput.setTextKeepState(txt);
    }

    /**
     * A tapped suggestion fills the field and saves at once, so the activity finishes with that
     * URL; its title and icon colors go into the result.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(suggestionAdapter!=null){
            SuggestionItem item = suggestionAdapter.getSuggestion(position);
            if(item!=null&&item.url!=null){
                addressInput.setText(item.url);
                if(!TextUtils.isEmpty(item.title)){
                    siteTitle = item.title;
                }
                // Reset so a suggestion without a decodable icon does not carry the previous
                // color.
                siteColor = -1;
                if(item.icon!=null){
                    Bitmap bitmap = BitmapFactory.decodeByteArray(item.icon, 0, item.icon.length);
                    if(bitmap!=null){
                        // Index 0 becomes siteColor and index 1 siteDeepColor.
                        int[] colors = ToastUtils.getThemeColors(bitmap);
                        siteColor = colors[0];
                        siteDeepColor = colors[1];
                    }
                }
                saveSite();
            }
        }
    }

    /**
     * null restores the last loaded list from cachedSuggestions. Any other string, including an
     * empty one, goes to the filter, whose listener does nothing.
     */
    public final void filterSuggestions(String str) {
        if (str == null) {
            if (suggestionAdapter != null) {
                suggestionAdapter.setData(cachedSuggestions);
            }
        }else if (suggestionFilter != null) {
            suggestionFilter.filter(str, new Filter.FilterListener() {
                @Override
                public final void onFilterComplete(int i) {
                }
            });
        }
    }

    /**
     * Forwards the list as message 1, so the cache and adapter are updated on the thread that owns
     * uiHandler rather than on the caller's.
     */
    @Override
    public final void onSuggestionsLoaded(ArrayList<SuggestionItem> result) {
        if (uiHandler != null) {
            uiHandler.sendMessage(uiHandler.obtainMessage(1, result));
        }
    }

    /**
     * Pending message 1 is dropped on destruction so a late result does not reach the adapter;
     * this step is skipped when onCreate returned early.
     */
    @Override
    protected void onDestroy() {
        if(skipCreate){
            super.onDestroy();
        }else {
            super.onDestroy();
            if (uiHandler != null) {
                uiHandler.removeMessages(1);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity.
     */
    private Handler uiHandler= new Handler(){
        @Override
        public final void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    cachedSuggestions = (ArrayList<SuggestionItem>) msg.obj;
                    if (suggestionAdapter != null) {
                        suggestionAdapter.setData((ArrayList<SuggestionItem>) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Enabled state and color change together: a color-state selector while enabled and a fixed
     * summary color while disabled, each with a day and a night form.
     */
    @SuppressLint("ResourceType")
    private void updateAddButton(boolean hasInput) {
        if (addButton != null) {
            if (hasInput) {
                addButton.setEnabled(true);
                if (ThemeConfig.getInstance().nightMode) {
                    addButton.setTextColor(appContext.getResources().getColorStateList(R.drawable.selector_blue_to_night));
                } else {
                    addButton.setTextColor(appContext.getResources().getColorStateList(R.drawable.selector_address_bar_text));
                }
            } else {
                addButton.setEnabled(false);
                if (ThemeConfig.getInstance().nightMode) {
                    addButton.setTextColor(appContext.getResources().getColor(R.color.night_mode_text_summary));
                } else {
                    addButton.setTextColor(appContext.getResources().getColor(R.color.summary_text));
                }
            }
        }
    }

    /**
     * siteId stays -1 unless the intent carries one; finish uses that value to decide whether to
     * send id and key.
     */
    private int siteId=-1;
    private String siteKey="";
    private String siteText = "";

    /**
     * Given to the recommend view through setAddTopSiteCallback; the addTopSiteCallback field
     * implements it.
     */
    public interface AddTopSiteCallback {
        void moveCursor(int offset);

        void insertSuggestion(String suggestion);
    }

    /**
     * What an AssistInputBar's keys ask of an address field: insert a key's text at the cursor, or
     * move the cursor by offset.
     */
    public interface InputAssistCallback {
        void onInsertText(String text);

        void onMoveCursor(int offset);
    }
}
