/*
 * Builds a text input dialog from a JSON string and reports either the entered text or a
 * cancellation through a RequestCallback.
 */
package com.taltanix.lib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltanix.lib.core.HashMapBuilder;
import com.taltanix.lib.core.RequestCallback;

public class DialogHelper {

    /**
     * An input dialog from json {title, text, hint}: confirm gives {text}, cancel a failure.
     */
    public static void showEditDialog(Activity activity, String json, final RequestCallback callback) {
        // Missing title, text or hint keys give null values for those parts.
        JSONObject params = JSON.parseObject(json);
        final EditText editText = new EditText(activity);
        editText.setText(params.getString("text"));
        editText.setHint(params.getString("hint"));
        // Because the dialog cannot be cancelled, it closes only through one of its two buttons,
        // and each button reports to the callback.
        new AlertDialog.Builder(activity)
                .setTitle(params.getString("title"))
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read at click time, so it holds whatever the user typed; for
                        // example, typing abc gives {text: abc}.
                        callback.onSuccess(new HashMapBuilder().put("text", editText.getText().toString()).build());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports code 0, with the same word as the button as its message.
                        callback.onFailure("取消", 0);
                    }
                })
                .show();
    }
}
