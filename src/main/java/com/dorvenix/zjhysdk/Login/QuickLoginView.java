/*
 * Shows a mobile-login dialog that cannot be cancelled. The phone field is prefilled from stored
 * data. All four buttons pass their clicks to one listener, and the caller reads the phone and
 * code fields through the getters. The dialog is already on screen when the constructor returns,
 * and show and dismiss act on that inner builder-made dialog, not on this object's own window.
 */
package com.dorvenix.zjhysdk.Login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dorvenix.zjhysdk.Help.ShareFun;
import com.dorvenix.zjhysdk.R;

public class QuickLoginView extends AlertDialog {

    private Context context;
    /**
     * Must be set through setLoginListener before any button is tapped, since every click handler
     * calls it with no check.
     */
    private onLoginListener loginListener = null;

    private View view;
    private EditText editMobile;
    private EditText editCode;

    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;


    public QuickLoginView(final Context context) {

        super(context);
        this.context = context;
        builder = new AlertDialog.Builder(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.sdk_mobile_login,null);

        editMobile=view.findViewById(R.id.sdk_mobileEdit);
        // Prefills the value stored under "mobile" through ShareFun.
        editMobile.setText(ShareFun.readData(context,"mobile"));
        editCode=view.findViewById(R.id.sdk_codeEdit);


        // All four buttons route to the same callback, so the receiver gets the clicked view and
        // must tell the buttons apart by its id.
        view.findViewById(R.id.sdk_mobile_enterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loginListener.onClick(v);
            }
        });
        view.findViewById(R.id.sdk_autologinBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.onClick(v);
            }
        });
        view.findViewById(R.id.sdk_getcodeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.onClick(v);
            }
        });
        view.findViewById(R.id.sdk_toAccountLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.onClick(v);
            }
        });

        builder.setView(view);
        // Not cancelable, so back presses and outside taps leave it open and only dismiss closes
        // it.
        builder.setCancelable(false);
        builder.create();
        // show() both creates and displays the dialog, and the dialog it returns is the one that
        // show and dismiss later use.
        alertDialog = builder.show();
        alertDialog.getWindow().setLayout(ShareFun.screenWidth(context),ShareFun.dp2px(context,300));

    }

    @Override
    public void show() {

        alertDialog.show();
    }

    @Override
    public void dismiss() {

        alertDialog.dismiss();
    }

    public EditText getEditCode(){
        return editCode;
    }

    public EditText getEditMobile(){
        return editMobile;
    }


    public void setLoginListener(onLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public interface onLoginListener{
        void onClick(View view);
    }
}
