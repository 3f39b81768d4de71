/*
 * Inflates user_policy_layout, which holds a start button, an agreement checkbox, a link row and a
 * policy text, and reports user actions to a PolicyActionCallback. refreshPolicyText formats the
 * description with the agreement and privacy names and makes each name a coloured, clickable span.
 * A span click maps its tag to a page address through ConfigValueReader, with a built-in default,
 * and passes that address to onOpenUrl. The start button reports the checkbox state through
 * onAgreeChanged. The start button and link row either fade in over 500 ms or become INVISIBLE.
 */
package com.selvivo.browser.userpolicy;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

import unnamed.FadeAnimator;
import unnamed.FadeAnimatorBuilder;
import unnamed.ConfigValueReader;

public class PrivacyPolicyView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private Button startButton;
    private CheckBox agreeCheckBox;
    /**
     * Stays null until setUserPolicyActionCallBack is called. onClick checks for null, but the
     * span click does not, so the callback must be set before text is clicked.
     */
    private PolicyActionCallback callback;
    private LinearLayout policyLinkLayout;
    private TextView policyText;

    public interface PolicyActionCallback {
        void onOpenUrl(String url);

        void onAgreeChanged(boolean value);
    }

    public PrivacyPolicyView(Context context) {
        super(context);
        initView(context);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so revealing it later does not shift
     * the layout.
     */
    public final void setStartButtonVisible(boolean value) {
        if (value) {
            startButton.setVisibility(VISIBLE);
            FadeAnimator animator = new FadeAnimatorBuilder().setInterpolator(new AccelerateDecelerateInterpolator());
            animator.duration = 500;
            animator.start(startButton);
        } else {
            startButton.setVisibility(INVISIBLE);
        }
    }

    public final void setPolicyLinkVisible(boolean value) {
        if (value) {
            policyLinkLayout.setVisibility(VISIBLE);
            FadeAnimator animator = new FadeAnimatorBuilder().setInterpolator(new AccelerateDecelerateInterpolator());
            animator.duration = 500;
            animator.start(policyLinkLayout);
        } else {
            policyLinkLayout.setVisibility(INVISIBLE);
        }
    }

    private void initView(Context ctx) {
        this.context = ctx;
        LayoutInflater.from(this.context).inflate(R.layout.user_policy_layout, this);
        this.startButton = (Button) findViewById(R.id.btn_start);
        this.policyText = (TextView) findViewById(R.id.tv_policy);
        startButton.setOnClickListener(this);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        this.policyLinkLayout = (LinearLayout) findViewById(R.id.ll_link_policy);
        setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Spans the first occurrence of subString in content. Example: in "Read Terms and Privacy",
     * "Privacy" starts at 15, so end = 7 + 15 = 22. If subString is absent, start is -1, and
     * setSpan rejects the range with an exception.
     */
    private void setLinkSpan(String subString, String content, SpannableString style, String tag) {
        int start = content.indexOf(subString);
        int end = subString.length() + start;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link and colour
        // spans.
        style.setSpan(new PolicyUrlSpan(tag), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.privacy_policy_desc_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                if (callback != null)
                    callback.onAgreeChanged(agreeCheckBox.isChecked());
                break;
            default:
                break;
        }
    }

    public void setUserPolicyActionCallBack(PolicyActionCallback callback) {
        this.callback = callback;
        // Setting the callback also renders the text, so the links appear once the activity has
        // wired itself in.
        refreshPolicyText();
    }

    public final void refreshPolicyText() {
        final TextView policyText = this.policyText;
        String textString = this.context.getResources().getString(R.string.user_policy_desc_policy);
        String agreement = this.context.getResources().getString(R.string.user_agreement);
        String privacy = this.context.getResources().getString(R.string.privacy_policy);
        // The description string's two placeholders take the agreement name first and the privacy
        // name second. The spans below locate those same names in the result.
        String finalString = String.format(textString, agreement, privacy);
        SpannableString string = new SpannableString(finalString);
        setLinkSpan(agreement, finalString, string, "user_agreement");
        setLinkSpan(privacy, finalString, string, "privacy_policy");
        policyText.setText(string);
        // Without LinkMovementMethod, the TextView would not pass taps to the URL spans.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The tag given to URLSpan is not a real address. onClick resolves it instead of letting
     * URLSpan open it.
     */
    class PolicyUrlSpan extends URLSpan {
        private String mUrl;

        public PolicyUrlSpan(String url) {
            super(url);
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // Resolve the tag to the configured page address, with a built-in default
            if (mUrl.equals("user_agreement")) {
                mUrl = ConfigValueReader.read("6aTWVG7",
                        "http://privacy.example/policy/com_su_per_speed_browser/ALL/en/557/user_privacy.html");
            } else {
                mUrl = ConfigValueReader.read("KPcQ5Wu",
                        "http://privacy.example/policy/com_su_per_speed_browser/ALL/en/525/privacy.html");
            }
            callback.onOpenUrl(mUrl);
        }

        public final Parcelable.Creator<PolicyUrlSpan> CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel parcel) {
                return null;
            }

            @Override
            public Object[] newArray(int size) {
                return null;
            }
        };
    }
}
