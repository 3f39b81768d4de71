package com.jalnevik.update.core.notify.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Keep;

import com.jalnevik.update.data.ApkUpdateInfo;

import unnamed.Action;

/**
 * 更新弹框需要实现的接口
 */
@Keep
public interface UpdateDialog {
    /**
     * 获取展示的id
     * @return show id
     */
    public long getShowId();

    /**
     * 在Activity上弹出更新对话框
     * @param activity 宿主Activity
     * @param updateInfo 更新信息
     * @return 返回生成的Dialog对象
     */
    public Dialog show(final Activity activity, final ApkUpdateInfo updateInfo);

    /**
     * 设置展示点击后的操作
     * @param action 操作
     */
    public void setOnShowClickListener(Action<Context> action);

    /**
     * 设置点击稍后按钮后的操作
     * @param action 操作
     */
    public void setOnLaterClickListener(Action<Context> action);

    /**
     * 设置点击取消按钮后的操作
     * @param action 操作
     */
    public void setOnCancelClickListener(Action<Context> action);

    /**
     * 设置立即更新的操作
     * @param action 操作
     */
    public void setOnUpdateClickListener(Action<Context> action);
}
