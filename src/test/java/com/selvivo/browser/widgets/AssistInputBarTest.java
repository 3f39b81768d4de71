/*
 * Builds the main screen and checks the quick-input key bar against its address field. The bar is
 * shown only while addressInput has focus. Each key inserts its text at the cursor and moves the
 * cursor past it, and the cursor keys step by one character without leaving the text. Consent is
 * given before the activity is built in each test.
 */
package com.selvivo.browser.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.widgets.addressbar.BrowserAddressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The quick-input keys over the keyboard type into the main screen's address field while it is edited. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selvivo.browser.widgets")
public class AssistInputBarTest {
    /**
     * Key bar, address bar and its input field from the freshly built main screen, reassigned
     * before every test.
     */
    private AssistInputBar keys;
    private BrowserAddressBar bar;
    private EditText input;

    @Before
    public void startMainScreen() {
        // Called before building the activity in every test.
        com.selvivo.browser.Consent.agree();
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class).setup().get();
        keys = (AssistInputBar) activity.findViewById(R.id.main_a_assist_input_bar);
        bar = (BrowserAddressBar) activity.findViewById(R.id.main_a_address_bar);
        input = bar.addressInput;
    }

    @Test
    public void keysInsertAtTheCursorAndMoveIt() {
        assertEquals(View.GONE, keys.getVisibility());
        input.requestFocus();
        assertEquals(View.VISIBLE, keys.getVisibility());
        input.setText("example");
        // Position 7 is the end of "example", so ".com" is appended.
        input.setSelection(7);
        keys.findViewById(R.id.dot_com).performClick();
        assertEquals("example.com", input.getText().toString());
        input.setSelection(0);
        keys.findViewById(R.id.three_w_dot).performClick();
        assertEquals("www.example.com", input.getText().toString());
        keys.findViewById(R.id.slash).performClick();
        assertEquals("www./example.com", input.getText().toString());

        // The slash left the cursor at 5, so back gives 4 and two steps forward give 6.
        keys.findViewById(R.id.cursor_back).performClick();
        assertEquals(4, input.getSelectionStart());
        keys.findViewById(R.id.cursor_forward).performClick();
        keys.findViewById(R.id.cursor_forward).performClick();
        assertEquals(6, input.getSelectionStart());
    }

    @Test
    public void theCursorStaysWithinTheTextAndTheKeysLeaveWithTheFocus() {
        input.requestFocus();
        input.setText("ab");
        input.setSelection(0);
        // At 0, back stays at 0. At 2, the end of "ab", forward stays at 2.
        keys.findViewById(R.id.cursor_back).performClick();
        assertEquals(0, input.getSelectionStart());
        input.setSelection(2);
        keys.findViewById(R.id.cursor_forward).performClick();
        assertEquals(2, input.getSelectionStart());

        // Losing focus hides the bar again.
        input.clearFocus();
        assertEquals(View.GONE, keys.getVisibility());
    }
}
