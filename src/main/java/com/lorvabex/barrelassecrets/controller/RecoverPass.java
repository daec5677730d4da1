/*
 * Requests a new password for the phone number the user types. onCreate prefills the phone field
 * with a prefix chosen from the device language and wires the button to validateData. validateData
 * rejects an empty field and otherwise passes the phone to recoverPass. recoverPass shows a
 * loading message and calls Framework.recoverPass. On success it disables the button and closes
 * the screen two seconds later.
 */
package com.lorvabex.barrelassecrets.controller;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Static;

import java.util.Locale;

public class RecoverPass extends BaseActivity {

    // region Activity methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_pass);
        // Recover Pass button
        Button recover = (Button)findViewById(R.id.recoverPassButton);
        recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateData();
            }
        });

        // Phone
        String lang = Locale.getDefault().getLanguage();
        EditText phoneEt = (EditText)findViewById(R.id.recoverPassPhone);
        // The prefix depends only on the default locale's language: "pt" gives "351-", and any
        // other language gives "352-". The user can still edit it.
        if (lang.equalsIgnoreCase("pt")) {
            phoneEt.setText("351-");
        } else {
            phoneEt.setText("352-");
        }
    }
    // endregion

    // region Helper methods
    private void validateData() {
        // Get values
        EditText phoneEt = (EditText)findViewById(R.id.recoverPassPhone);
        // Validate data
        if (phoneEt.getText() == null) {
            errorMessage("Por favor preencha todos os dados!");
        } else if (phoneEt.getText().toString().equalsIgnoreCase("")) {
            errorMessage("Por favor preencha todos os dados!");
        } else {
            // This screen always sends an empty string as the nif argument.
            recoverPass(phoneEt.getText().toString(), "");
        }
    }
    private void recoverPass(String phone, String nif) {
        // Show HUD
        showLoading("A gerar a nova palavra passe.");
        // Generate the new pass
        Framework.instance().recoverPass(phone, nif, new Interfaces.GeneralCallback() {
            @Override
            public void callback(Boolean success, String code) {
                // Hide HUD
                stopLoading();
                // Verify success
                if (!success) {
                    // A null code falls back to Static.errorProcessing, so a missing code still
                    // shows the generic processing error.
                    errorMessage((code == null ? Static.errorProcessing : code));
                } else {
                    successMessage("Pedido efetuado com sucesso!");
                    // Disable button
                    Button recover = (Button)findViewById(R.id.recoverPassButton);
                    // Disabling the button stops a second request during the 2000 ms before finish
                    // closes the screen. That delay also leaves the success message on view.
                    recover.setEnabled(false);
                    // Quit
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            }
        });
    }
    // endregion
}
