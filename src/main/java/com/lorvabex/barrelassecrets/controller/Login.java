/*
 * Sign-in activity. When saved credentials exist it fills the fields and signs in straight away;
 * otherwise it prefills the username with a country prefix taken from the device language. A
 * successful sign-in replaces the stored credentials, loads user info and opens Home. The other
 * buttons open registration, password recovery, or Campaigns in no-login mode. With a connection
 * it also asks Framework to fetch the salon and briefly creates and destroys a MapView.
 */
package com.lorvabex.barrelassecrets.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.MapView;
import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Credentials;

import java.util.Locale;

public class Login extends BaseActivity {

    private EditText usernameEt, passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernameEt = (EditText) findViewById(R.id.loginUserEt);
        passwordEt = (EditText) findViewById(R.id.loginPassEt);

        Button createAccount = (Button) findViewById(R.id.loginCreateAccount);
        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                startActivity(new Intent(Login.this, Register.class));
            }
        });

        Button loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                loginUser();
            }
        });

        Button recoverPass = (Button) findViewById(R.id.loginForgotPassword);
        recoverPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                startActivity(new Intent(Login.this, RecoverPass.class));
            }
        });

        Button noLogin = (Button) findViewById(R.id.navigateNoLogin);
        noLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read by Home.buttonAction, which ignores the points buttons while it is true;
                // loginUser sets it back to false after a successful sign-in.
                Framework.instance().setUseWithoutLogin(true);
                startActivity(new Intent(Login.this, Campaigns.class));
            }
        });

        // Auto-login path: loginUser is called before the salon request below is made.
        Credentials credentials = Helper.getCredentials(this);
        if (credentials != null) {
            usernameEt.setText(credentials.getUser());
            passwordEt.setText(credentials.getPass());

            loginUser();
        } else {
            usernameEt.setText("");
            passwordEt.setText("");

            // Portuguese-language devices get "351-", any other language "352-", matching the
            // prefix used in InsertCode.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("pt")) {
                usernameEt.setText("351-");
            } else {
                usernameEt.setText("352-");
            }
        }

        if (Helper.hasInternetConnection(this)) {
            // The reply is ignored; the callback body is empty.
            Framework.instance().getSalonFromServer(new Interfaces.GeneralCallback() {
                @Override
                public void callback(Boolean success, String message) {
                }
            });

            try {
                // The MapView uses the application context and is taken through onCreate, onPause
                // and onDestroy at once, never attached to the layout. Any exception is only
                // logged, so the screen still loads.
                MapView mv = new MapView(getApplicationContext());
                mv.onCreate(null);
                mv.onPause();
                mv.onDestroy();
            } catch (Exception ex) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the logger.
                Log.e(Static.TAG, String.valueOf(ex.getLocalizedMessage()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Não fazer nada
    }

    /**
     * Both fields must be non-empty; comparing to "" ignoring case is the same as an empty test.
     * Offline shows the no-internet message and sends nothing.
     */
    private void loginUser() {
        if (usernameEt.getText().toString().equalsIgnoreCase("") || passwordEt.getText().toString().equalsIgnoreCase("")) {
            errorMessage("Por favor preencha todos os campos.");
        } else {
            if (!Helper.hasInternetConnection(this)) {
                errorMessage(Static.noInternet);
            } else {
                showLoading();

                Framework.instance().loginUser(usernameEt.getText().toString(), passwordEt.getText().toString(), new Interfaces.GeneralCallback() {
                    @Override
                    public void callback(Boolean success, String message) {
                        if (!success) {
                            stopLoading();
                            // A null failure message falls back to Static.errorProcessing.
                            errorMessage((message == null) ? Static.errorProcessing : message);
                        } else {
                            // Removing before saving replaces any older stored pair with the one
                            // just used to sign in.
                            Helper.removeCredentials(Login.this);
                            Helper.saveCredentials(Login.this, new Credentials(usernameEt.getText().toString(), passwordEt.getText().toString()));
                            // The userInfo reply is not checked; Home opens either way, and on
                            // this path the loading indicator stops only here.
                            Framework.instance().userInfo(new Interfaces.GeneralCallback() {
                                @Override
                                public void callback(Boolean success, String message) {
                                    stopLoading();
                                    Framework.instance().setUseWithoutLogin(false);
                                    startActivity(new Intent(Login.this, Home.class));
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
