/*
 * Builds and shows a permission guide screen. Builder collects texts, icon and name (as values or
 * resource ids), the repeat count, a delay and a display mode. show() posts a message after
 * startDelay, and handleMessage then shows an overlay (what 1) or starts PermissionGuideActivity
 * (what 0). The activity receives the builder as a Parcelable and calls build to inflate a
 * PermissionGuide and fill its text, button and PermissionAnimatorView. The context is not
 * parcelled, so the activity passes its own to build(Context, OnClickListener).
 */
package com.selvivo.browser.newsfeed.usage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

import unnamed.CallbackHandler;
import unnamed.PermissionGuideOverlay;

/**
 * The package-private constructor means instances are made through Builder.build.
 */
public final class PermissionGuide extends FrameLayout {
    /**
     * 权限引导信息
     */
    public static class Builder implements Handler.Callback, Parcelable {
        /**
         * 引导内容
         */
        private CharSequence content;
        /**
         * 按钮内容
         */
        private CharSequence button;
        /**
         * 应用的图标
         */
        private Drawable appIcon;
        /**
         * Only this resource id survives parcelling; a Drawable in appIcon is not written.
         */
        private int appIconRes;
        /**
         * 应用程序的名字
         */
        private CharSequence appName;
        /**
         * 当前上下文
         */
        private Context context;
        /**
         * 通过窗口显示还是Activity界面显示
         */
        private boolean isShowWindow;
        /**
         * 指纹动画重复播放次数 -1表示不停重复
         */
        private int repeatCount = 1;
        /**
         * 延迟执行 默认500ms
         */
        private long startDelay = 500;

        /**
         * Each resource id is used only when the matching CharSequence is still null at build
         * time; 0 means unset.
         */
        private int contentRes;
        /**
         * 按钮文字的资源
         */
        private int buttonRes;
        /**
         * 引导应用的名称的资源
         */
        private int appNameRes;


        public Builder setDoubleGuide(boolean doubleGuide) {
            isDoubleGuide = doubleGuide;
            return this;
        }

        private boolean isDoubleGuide;

        /**
         * Exists only between show and handleMessage, which clears it.
         */
        private CallbackHandler mHandler;

        private GuideLogger logger;

        /**
         * The context is used by build() and handleMessage but is not parcelled, so it is null in
         * a builder recreated from a Parcel.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int resId) {
            this.contentRes = resId;
            return this;
        }

        public Builder setButton(CharSequence button) {
            this.button = button;
            return this;
        }

        public Builder setButton(int resId) {
            this.buttonRes = resId;
            return this;
        }

        public Builder setAppName(CharSequence appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppName(int resId) {
            this.appNameRes = resId;
            return this;
        }

        public Builder setAppIcon(int resId) {
            this.appIconRes = resId;
            return this;
        }

        public Builder setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public Builder setStartDelay(long delayMillis) {
            this.startDelay = delayMillis;
            return this;
        }

        public Builder setLogger(GuideLogger logger) {
            this.logger = logger;
            return this;
        }


        /**
         * 通过窗口显示还是Activity界面显示
         */
        @Deprecated
        public Builder setShowWindow(boolean isShowWindow) {
            this.isShowWindow = isShowWindow;
            return this;
        }

        public PermissionGuide build() {
            return build(context, null);
        }

        /**
         * Each value resolved from a resource is stored back into the builder, so later builds
         * reuse it instead of reading the resource again.
         */
        public PermissionGuide build(Context context, OnClickListener guideListener) {
            PermissionGuide guideView = new PermissionGuide(context);
            TextView text = guideView.findViewById(R.id.content);
            TextView button = guideView.findViewById(R.id.button);
            PermissionAnimatorView animatorView = guideView.findViewById(R.id.animator_view);

            if (this.content == null && contentRes != 0) {
                this.content = context.getResources().getString(contentRes);
            }
            text.setText(content);

            if (this.button == null && buttonRes != 0) {
                this.button = context.getResources().getString(buttonRes);
            }
            button.setText(this.button);

            if (appIcon == null && appIconRes != 0) {
                appIcon = context.getResources().getDrawable(appIconRes);
            }
            animatorView.setAppIcon(appIcon);

            if (appName == null && appNameRes != 0) {
                appName = context.getResources().getString(appNameRes);
            }
            animatorView.setAppName(appName);

            // Passed through unchanged; the view maps -1 to endless repeats.
            animatorView.setRepeatCount(repeatCount);

            animatorView.setDoubleGuide(isDoubleGuide);
            // build() passes a null listener, leaving the button without one. The activity passes
            // itself so a tap finishes it.
            button.setOnClickListener(guideListener);
            return guideView;
        }

        /**
         * Sends message 1 for the overlay or 0 for the activity after startDelay, which defaults
         * to 500 ms.
         */
        public void show() {
            mHandler = CallbackHandler.create(this);
            mHandler.sendEmptyMessageDelayed(isShowWindow ? 1 : 0, startDelay);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                PermissionGuideOverlay overlay = new PermissionGuideOverlay(context, this);
                if (overlay.show()) {
                    if (logger != null) {
                    }
                }
            } else {
                PermissionGuideActivity.startGuide(context, this);
            }
            // Drops any queued messages and the handler's callback reference so the handler no
            // longer holds this builder. Returning false reports the message as unhandled.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.callback = null;
            mHandler = null;
            return false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The read order must match writeToParcel field for field. appIcon, context, isShowWindow,
         * logger and the handler are not carried over and keep their defaults.
         */
        protected Builder(Parcel in) {
            this.content = in.readString();
            this.button = in.readString();
            this.appIconRes = in.readInt();
            this.appName = in.readString();
            this.repeatCount = in.readInt();
            this.isDoubleGuide = in.readByte() != 0;
            this.appNameRes = in.readInt();
            this.startDelay = in.readLong();
            this.contentRes = in.readInt();
            this.buttonRes = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Text is written as plain strings, so styling is not carried across.
            dest.writeString(content == null ? null : content.toString());
            dest.writeString(button == null ? null : button.toString());
            dest.writeInt(appIconRes);
            dest.writeString(appName == null ? null : appName.toString());
            dest.writeInt(repeatCount);
            dest.writeByte((byte) (isDoubleGuide ? 1 : 0));
            dest.writeInt(appNameRes);
            dest.writeLong(startDelay);
            dest.writeInt(contentRes);
            dest.writeInt(buttonRes);
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * Declares no methods; Builder only stores an instance and null-checks it.
     */
    public interface GuideLogger {

    }

    PermissionGuide(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.permission_guide_view, this);
    }

}
