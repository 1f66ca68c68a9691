/*
 * Shows a registration dialog that cannot be cancelled, with account, password and confirm fields.
 * It spans the screen width and is 320 dp tall. Both the submit and back buttons hand the clicked
 * view to one listener, which reads the fields through the getters. Like the login view, the
 * constructor displays it, and show and dismiss act on the inner builder-made dialog.
 */
package com.dorvenix.zjhysdk.Login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dorvenix.zjhysdk.Help.ShareFun;
import com.dorvenix.zjhysdk.R;

public class RegisterView extends AlertDialog {

    private Context context;
    /**
     * Set through setRegisterListener before either button is tapped, because the click handlers
     * call it with no null check.
     */
    private onRegisterListener registerListener;

    private View view;
    private EditText editAccount;
    private EditText editPassword;
    private EditText editConfirm;

    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    public EditText getEditAccount() {
        return editAccount;
    }

    public EditText getEditPassword() {
        return editPassword;
    }

    public EditText getEditConfirm() {
        return editConfirm;
    }

    /**
     * Re-shows the dialog the constructor already displayed, rather than this object's own window.
     */
    public void show(){
        alertDialog.show();
    }

    public void dismiss(){
        alertDialog.dismiss();
    }

    public RegisterView(final Context context){
        super(context);
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.sdk_register_dialog,null);

        editAccount = view.findViewById(R.id.sdk_reg_account);
        editPassword = view.findViewById(R.id.sdk_reg_password);
        editConfirm = view.findViewById(R.id.sdk_confirm_password);

        view.findViewById(R.id.sdk_reg_enterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerListener.onClick(v);
            }
        });

        // Back goes to the same callback, so the listener tells it apart from submit by view id.
        view.findViewById(R.id.sdk_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerListener.onClick(v);
            }
        });

        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        alertDialog = builder.show();
        // Width is the full screen width in pixels. The height of 320 goes through dp2px, so it
        // scales with screen density.
        alertDialog.getWindow().setLayout(ShareFun.screenWidth(context),ShareFun.dp2px(context,320));
    }

    public void setRegisterListener(onRegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public interface onRegisterListener{
        void onClick(View view);
    }
}
