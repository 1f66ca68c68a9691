/*
 * Builds and at once shows a confirmation dialog that the user cannot cancel, with an enter button
 * and a switch-account button. Both buttons go to one listener that reads the view id. LoginAPI
 * opens this dialog when saved user info exists. show and dismiss act on the builder's dialog, not
 * on the superclass instance.
 */
package com.dorvenix.zjhysdk.Login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvenix.zjhysdk.Help.ShareFun;
import com.dorvenix.zjhysdk.R;

public class LoginTempView extends AlertDialog {

    private Context context = null;
    private AlertDialog.Builder builder = null;
    private AlertDialog alertDialog = null;
    private View view;
    /**
     * Must be set through setOnListener before either button is tapped, because both handlers call
     * it without a null check.
     */
    private onListener listener = null;

    public LoginTempView(Context context) {
        super(context);
        this.context = context;
        builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.sdk_login_temp, null);

        view.findViewById(R.id.sdk_toChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        view.findViewById(R.id.sdk_enterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        builder.setView(view);
        builder.setCancelable(false);
        builder.create();

        alertDialog = builder.show();
        // Sets the full screen width and a height of 150 dp, converted to pixels and applied after
        // the dialog is shown.
        alertDialog.getWindow().setLayout(ShareFun.screenWidth(context), ShareFun.dp2px(context,150));
    }

    @Override
    public void show() {
        alertDialog.show();
    }

    @Override
    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setOnListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void onClick(View view);
    }
}
