/*
 * Collects the sign-up form, checks it on the device and registers the user on the server. The
 * register handler runs its checks in a fixed order: required fields, matching passwords,
 * connectivity, phone format, then a rule for the 351 prefix. The first check that fails shows its
 * message and stops. On success the screen opens InsertCode with the typed phone as the "phone"
 * extra; the second button opens InsertCode with no extra. The phone field is prefilled with a
 * prefix picked from the device language.
 */
package com.lorvabex.barrelassecrets.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;

import java.util.Locale;

public class Register extends BaseActivity {
    private EditText nameEditText;
    private EditText cellphoneEditText;
    private EditText emailEditText;
    private EditText nifEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        nameEditText = (EditText)findViewById(R.id.registerNameEt);
        cellphoneEditText = (EditText)findViewById(R.id.registerPhoneEt);
        emailEditText = (EditText)findViewById(R.id.registerEmailEt);
        nifEditText = (EditText)findViewById(R.id.registerNifEt);
        passwordEditText = (EditText)findViewById(R.id.registerPasswordEt);
        confirmPasswordEditText = (EditText)findViewById(R.id.registerConfirmPasswordEt);

        // Phone
        String lang = Locale.getDefault().getLanguage();
        // With this prefill, a user who never touches the phone field passes the empty check but
        // fails the regex below, because no digits follow the dash.
        if (lang.equalsIgnoreCase("pt")) {
            cellphoneEditText.setText("351-");
        } else {
            cellphoneEditText.setText("352-");
        }

        // Register button
        Button register = (Button)findViewById(R.id.registerButtonScreen);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide keyboard
                hideKeyboard();
                // Validate data
                if (!validateData()) {
                    errorMessage("Por favor preencha todos os campos!");
                    return;
                }

                // Valida as passwords
                if (!equalPasswords()) {
                    errorMessage("As passwords não são iguais!");
                    return;
                }

                // Validate internet connection
                if (!Helper.hasInternetConnection(Register.this)) {
                    errorMessage("Por favor verifique a liguação à Internet!");
                    return;
                }

                // Validate phone
                String regex = "^[0-9]{1,3}[-][0-9]{6,14}$";
                if (!cellphoneEditText.getText().toString().matches(regex)) {
                    errorMessage("O telefone deverá ter o formato xxx-xxxxxxxxx");
                    return;
                }
                // This runs after the regex, so the text has exactly one dash with at most three
                // digits before it. contains("351-") therefore holds only when the prefix is
                // exactly 351, and then the next digit must be 9. Example: "351-912345678" passes
                // and "351-212345678" is rejected. Other prefixes skip this rule.
                if (cellphoneEditText.getText().toString().contains("351-") && !cellphoneEditText.getText().toString().contains("351-9")) {
                    errorMessage("O telefone deverá ter o formato 351-9xxxxxxxx");
                    return;
                }

                // Register user in server
                showLoading();
                // NIF is sent as typed and may be empty, since validateData does not require it.
                Framework.instance().registerUser(nameEditText.getText().toString(), cellphoneEditText.getText().toString(), emailEditText.getText().toString(), nifEditText.getText().toString(), passwordEditText.getText().toString(), new Interfaces.GeneralCallback() {
                    @Override
                    public void callback(Boolean success, String code) {
                        // Hide HUD
                        stopLoading();
                        // Verify success
                        if (!success) {
                            errorMessage(code);
                        } else {
                            Intent intent = new Intent(Register.this, InsertCode.class);
                            // The phone is read from the field again inside the callback, so the
                            // extra is whatever the field holds at that moment.
                            intent.putExtra("phone", cellphoneEditText.getText().toString());
                            startActivity(intent);
                        }
                    }
                });
            }
        });

        // I have a code button
        Button iHaveCode = (Button)findViewById(R.id.registerIhaveCode);
        iHaveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Register.this, InsertCode.class);
                startActivity(intent);
            }
        });
    }


    private boolean validateData() {
        // Starts true, and any empty field clears it. Every field is checked even after one fails,
        // though only the flag is returned. NIF is not among them.
        boolean valid = true;

        if (nameEditText.getText().toString().equals("")) {
            valid = false;
        }
        if (cellphoneEditText.getText().toString().equals("")) {
            valid = false;
        }
        if (emailEditText.getText().toString().equals("")) {
            valid = false;
        }
        if (passwordEditText.getText().toString().equals("")) {
            valid = false;
        }
        if (confirmPasswordEditText.getText().toString().equals("")) {
            valid = false;
        }

        return valid;
    }


    /**
     * Exact, case-sensitive match. It is only called after validateData has passed, so neither
     * field is empty here.
     */
    private boolean equalPasswords() {
        String password = passwordEditText.getText().toString();
        String confirm = confirmPasswordEditText.getText().toString();
        return password.equals(confirm);
    }
}
