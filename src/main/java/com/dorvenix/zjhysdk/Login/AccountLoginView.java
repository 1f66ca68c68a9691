/*
 * Builds and at once shows a login dialog with account and password fields that the user cannot
 * cancel. The account field is prefilled from the value saved under "account". Every button tap
 * goes to one listener, which tells the buttons apart by view id. The inner AlertDialog made by
 * the builder is the window actually on screen, and show and dismiss act on it rather than on the
 * superclass instance.
 */
package com.dorvenix.zjhysdk.Login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dorvenix.zjhysdk.Help.ShareFun;
import com.dorvenix.zjhysdk.R;

public class AccountLoginView extends AlertDialog {
    private Context context = null;
    private AlertDialog.Builder builder = null;
    private AlertDialog alertDialog = null;
    private View view;
    private EditText editAccount = null;
    private EditText editPassword = null;

    /**
     * All four buttons share this listener. It must be set through setLoginListener before any
     * tap, because the click handlers call it without a null check.
     */
    private onLoginListener loginListener = null;

    public AccountLoginView(Context context) {
        super(context);
        this.context = context;
        builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.sdk_account_login, null);

        editAccount = view.findViewById(R.id.sdk_accountEdit);
        // Prefills the value that LoginAPI saves as "account" after a successful login. Sign-out
        // clears only userinfo and openid, so the name is still there afterwards.
        editAccount.setText(ShareFun.readData(context,"account"));
        editPassword = view.findViewById(R.id.sdk_passwordEdit);

        view.findViewById(R.id.sdk_account_enterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.onClick(v);
            }
        });
        view.findViewById(R.id.sdk_toRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.onClick(v);
            }
        });
        view.findViewById(R.id.sdk_toQuickLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.onClick(v);
            }
        });
        view.findViewById(R.id.sdk_forgetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.onClick(v);
            }
        });

        builder.setView(view);
        builder.setCancelable(false);
        builder.create();

        // The dialog appears as soon as the constructor runs. Later show calls bring back this
        // same window after a dismiss.
        alertDialog = builder.show();
        // Sets the window just shown to the full screen width and a height of 290 dp, which
        // ShareFun converts to pixels.
        alertDialog.getWindow().setLayout(ShareFun.screenWidth(context), ShareFun.dp2px(context,290));
    }

    public EditText getEditAccount() {
        return editAccount;
    }

    public EditText getEditPassword() {
        return editPassword;
    }

    @Override
    public void show() {
        alertDialog.show();
    }

    @Override
    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setLoginListener(onLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public interface onLoginListener {
        void onClick(View view);
    }

}
