/*
 * Creates the SDK's own download confirmation; the caller shows it and gets the user's choice back
 * through OnDownloadDialogBtnClickListener.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class UnionSDKDialog {

    /**
     * onCancel answers the negative button and onDownload the positive one; AlertDialog dismisses
     * itself after either.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds, but does not show, the confirmation for an app download. It is made on the current
     * activity when there is one, since only an activity can show it.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // Null before any activity was tracked or after it was collected; then the caller's
        // context is used instead.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // A null adInfo leaves the dialog without a title; listener must not be null, or a button
        // tap throws NullPointerException.
        return new AlertDialog.Builder(activity != null ? activity : context)
                .setTitle(adInfo != null ? adInfo.appName : null)
                .setMessage("是否下载该应用？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownload();
                    }
                })
                .create();
    }
}
