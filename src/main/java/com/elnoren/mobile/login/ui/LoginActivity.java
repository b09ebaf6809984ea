package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

/**
 * The sign-in screen (Action.LOGIN_ACTION): name and password go to LoginManager; a signed-in
 * user returns RESULT_OK.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    EditText nameEdit;
    EditText passwordEdit;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameEdit = (EditText) findViewById(R.id.etName);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String name = nameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(password)) {
            ToastUtil.showToast(this, getString(R.string.login_input_empty));
            return;
        }
        loginButton.setEnabled(false);
        new AsyncTask<Void, Void, UserInfo>() {
            @Override
            protected UserInfo doInBackground(Void... params) {
                return LoginManager.getInstance(LoginActivity.this).login(name, password);
            }

            @Override
            protected void onPostExecute(UserInfo user) {
                loginButton.setEnabled(true);
                if (user == null) {
                    ToastUtil.showToast(LoginActivity.this, getString(R.string.login_failed));
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }
}
