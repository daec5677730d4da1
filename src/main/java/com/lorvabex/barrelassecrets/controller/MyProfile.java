/*
 * Lets the signed-in user edit their profile and sends the changes to the server. onCreate fills
 * the name, phone, email and NIF fields from the user held by the Framework singleton and leaves
 * both password fields blank. Pressing the confirm button runs validateData, then a connectivity
 * check, then shows the loading indicator and calls Framework.updateUser. Its callback hides the
 * indicator and shows either the returned error code or a success message. The EditText fields are
 * assigned in onCreate and read later by the click handler and both validation helpers.
 */
package com.lorvabex.barrelassecrets.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;

public class MyProfile extends BaseActivity {
    private EditText nameEditText;
    private EditText cellphoneEditText;
    private EditText emailEditText;
    private EditText nifEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        ImageView faceImage = (ImageView)findViewById(R.id.profileFaceImage);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceBookAction();
            }
        });

        // Initialize edittext fields
        nameEditText = (EditText)findViewById(R.id.profileNameEt);
        cellphoneEditText = (EditText)findViewById(R.id.profilePhoneEt);
        emailEditText = (EditText)findViewById(R.id.profileEmailEt);
        nifEditText = (EditText)findViewById(R.id.profileNifEt);
        passwordEditText = (EditText)findViewById(R.id.profilePasswordEt);
        confirmPasswordEditText = (EditText)findViewById(R.id.profileConfirmPasswordEt);
        // Fill with user data
        nameEditText.setText(Framework.instance().getUser().getName());
        cellphoneEditText.setText(Framework.instance().getUser().getCellPhone());
        emailEditText.setText(Framework.instance().getUser().getEmail());
        nifEditText.setText(Framework.instance().getUser().getNif());
        // Confirm button
        Button confirm = (Button)findViewById(R.id.profileUpdatedButton);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide keyboard
                hideKeyboard();
                // Validate data
                if (!validateData()) {
                    return;
                }
                // Check if internet connection is available
                if (!Helper.hasInternetConnection(MyProfile.this)) {
                    errorMessageInternet();
                    return;
                }
                // Update user details
                showLoading();
                // The password goes out as typed: when both password fields are empty,
                // validateData accepts the form and an empty string reaches updateUser.
                // stopLoading runs first in the callback, so the indicator is hidden on both
                // outcomes.
                Framework.instance().updateUser(nameEditText.getText().toString(), cellphoneEditText.getText().toString(), emailEditText.getText().toString(), (nifEditText.getText().toString().equalsIgnoreCase("") ? "" : nifEditText.getText().toString()), passwordEditText.getText().toString(), new Interfaces.GeneralCallback() {
                    @Override
                    public void callback(Boolean success, String code) {
                        // Hide HUD
                        stopLoading();
                        // Verify success
                        if (!success) {
                            errorMessage(code);
                        } else {
                            successMessage("Perfil atualizado com sucesso");
                        }
                    }
                });
            }
        });
    }


    /**
     * Name, phone and email must be non-empty. The password is optional, but if either password
     * field has text, both must match. Missing fields and a mismatch each show their own message.
     */
    private boolean validateData() {
        // Starts false, so each failing branch only needs to show its message; the result becomes
        // true only on the two passing paths. Example: name, phone and email filled, password
        // "abc" and confirm empty gives the mismatch message and returns false.
        boolean valid = false;

        if (!(nameEditText.getText().toString().equals("") || cellphoneEditText.getText().toString().equals("") || emailEditText.getText().toString().equals(""))) {
            if (!passwordEditText.getText().toString().equals("") || !confirmPasswordEditText.getText().toString().equals("")) {
                if (equalPasswords()) {
                    valid = true;
                } else {
                    errorMessage("As passwords não são iguais!");
                }
            } else {
                valid = true;
            }
        } else {
            errorMessage("Por favor preencha todos os campos!");
        }

        return valid;
    }


    /**
     * Exact, case-sensitive comparison; two empty fields count as equal.
     */
    private boolean equalPasswords() {
        String password = passwordEditText.getText().toString();
        String confirm = confirmPasswordEditText.getText().toString();
        return password.equals(confirm);
    }
}
