/*
 * Row of shortcut keys for typing web addresses: each text key inserts its own label, and two
 * arrow keys move the cursor one step back or forward. Every press goes to the ActionController
 * and to the top-site input callback, whichever of them has been set, so the same bar can serve
 * both kinds of host. Views and listeners are wired in the constructors, not at inflation.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.homepage.HomeTopSiteAddActivity;

import unnamed.ActionController;

public class AssistInputBar extends FrameLayout {

    private ActionController uiController;
    private HomeTopSiteAddActivity.InputAssistCallback addTopSiteCallback;

    public AssistInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews runs after the field initialisers, so both click listeners are already
        // assigned when it attaches them to the keys.
        initViews();
    }

    public AssistInputBar(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        // Children were already inflated by the constructor, so nothing is looked up here.
        super.onFinishInflate();
    }

    private TextView threeWDotText;
    private TextView slashText;
    private TextView dotText;
    private TextView dotComText;
    private TextView dotCountryText;

    /**
     * The label is read at click time, so a key inserts whatever text its TextView shows at that
     * moment. An unknown id inserts an empty string.
     */
    View.OnClickListener textClickListener = v -> {
        String text = "";
        switch (v.getId()) {
            case R.id.three_w_dot:
                text = threeWDotText.getText().toString();
                break;
            case R.id.slash:
                text = slashText.getText().toString();
                break;
            case R.id.dot:
                text = dotText.getText().toString();
                break;
            case R.id.dot_com:
                text = dotComText.getText().toString();
                break;
            case R.id.dot_country:
                text = dotCountryText.getText().toString();
                break;
            default:
                break;
        }
        // If both targets are set, both receive the same text; neither one is required.
        if (uiController != null) {
            uiController.insertText(text);
        }
        if (addTopSiteCallback != null) {
            addTopSiteCallback.onInsertText(text);
        }

    };

    View.OnClickListener cursorClickListener = v -> {
        // Unknown ids keep offset 0, which still sends a zero move to both targets.
        int offset = 0;
        switch (v.getId()) {
            case R.id.cursor_back:
                offset = -1;
                break;
            case R.id.cursor_forward:
                offset = 1;
                break;
            default:
                break;
        }
        if (uiController != null) {
            uiController.moveCursor(offset);
        }
        if (addTopSiteCallback != null) {
            addTopSiteCallback.onMoveCursor(offset);
        }
    };

    private void initViews() {
        // Attaches the layout to this bar, so the lookups below find its keys.
        LayoutInflater.from(getContext()).inflate(R.layout.view_assist_input_bar, this);
        threeWDotText = findViewById(R.id.three_w_dot);
        threeWDotText.setOnClickListener(textClickListener);
        slashText = findViewById(R.id.slash);
        slashText.setOnClickListener(textClickListener);
        dotText = findViewById(R.id.dot);
        dotText.setOnClickListener(textClickListener);
        dotComText = findViewById(R.id.dot_com);
        dotComText.setOnClickListener(textClickListener);
        dotCountryText = findViewById(R.id.dot_country);
        dotCountryText.setOnClickListener(textClickListener);


        ImageButton cursorBack = findViewById(R.id.cursor_back);
        cursorBack.setOnClickListener(cursorClickListener);

        ImageButton cursorForward = findViewById(R.id.cursor_forward);
        cursorForward.setOnClickListener(cursorClickListener);
    }

    public void setUiController(ActionController uiController) {
        this.uiController = uiController;
    }

    public void setAddTopSiteCallback(HomeTopSiteAddActivity.InputAssistCallback addTopSiteCallback) {
        this.addTopSiteCallback = addTopSiteCallback;
    }
}
