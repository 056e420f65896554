/*
 * Fluent wrapper over AlertDialog.Builder. The setters record the message, button text and
 * callback, and show() attaches the button and displays the dialog, so every setter must run
 * before show(). The dialog is built non-cancelable, which leaves the single button as the only
 * way to close it.
 */
package com.example.yelomerchantappp.Utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with one button; the callback hears the press.
 */
public class SingleBtnDialog {
    private final AlertDialog.Builder builder;
    private String positiveText;
    private OnActionPerformed callback;

    private SingleBtnDialog(Context context) {
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public static SingleBtnDialog with(Context context) {
        return new SingleBtnDialog(context);
    }

    public SingleBtnDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public SingleBtnDialog setOptionPositive(String text) {
        positiveText = text;
        return this;
    }

    public SingleBtnDialog setCallback(OnActionPerformed callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        // The lambda reads callback when the button is pressed; with none set, pressing only
        // closes the dialog.
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            if (callback != null)
                callback.positive();
        }).show();
    }

    public interface OnActionPerformed {
        void positive();
    }
}
