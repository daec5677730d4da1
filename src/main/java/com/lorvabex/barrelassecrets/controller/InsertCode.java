/*
 * Activity where the user enters an SMS validation code together with a phone number. The phone
 * field is prefilled from a "phone" extra when that holds more than five characters, and is then
 * hidden with an info message. Otherwise it gets a country prefix chosen from the device language.
 * The validate button sends both values to Framework.validateCode and opens Login on success.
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

public class InsertCode extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_code);

        Button validateButton = (Button) findViewById(R.id.insertCodeButton);
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });

        Intent intent = getIntent();
        EditText phoneEt = (EditText) findViewById(R.id.insertCodeNumber);

        if (intent.hasExtra("phone")) {
            String phone = intent.getStringExtra("phone");
            // A "phone" extra that is present but null leaves the field as the layout defines it.
            if (phone != null) {
                // Example: "351-" (4 characters) falls to the prefix branch, while a full number
                // is kept. INVISIBLE hides the field but keeps its text, which validate still
                // reads.
                if (phone.length() > 5) {
                    phoneEt.setText(phone);
                    phoneEt.setVisibility(View.INVISIBLE);
                    infoMessage("Foi-lhe enviado um código SMS para validação.");
                } else {
                    phoneEt.setVisibility(View.VISIBLE);
                    // Portuguese-language devices get "351-", any other language "352-"; the same
                    // choice repeats below when no extra was passed.
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("pt")) {
                        phoneEt.setText("351-");
                    } else {
                        phoneEt.setText("352-");
                    }
                }
            }
        } else {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("pt")) {
                phoneEt.setText("351-");
            } else {
                phoneEt.setText("352-");
            }
        }
    }

    /**
     * Both fields must be non-empty. The request goes out only with a connection, and its reply is
     * handed to processResponse.
     */
    private void validate() {
        EditText phone = (EditText) findViewById(R.id.insertCodeNumber);
        EditText code = (EditText) findViewById(R.id.insertCodeCode);

        if (phone.getText().toString().length() == 0 || code.getText().toString().length() == 0) {
            errorMessage("Por favor preencha todos os campos.");
        } else {
            if (Helper.hasInternetConnection(this)) {
                showLoading("A validar...");
                Framework.instance().validateCode(phone.getText().toString(), code.getText().toString(), new Interfaces.GeneralCallback() {
                    @Override
                    public void callback(Boolean success, String message) {
                        processResponse(success, message);
                    }
                });
            }
        }
    }

    /**
     * On failure stops the loading indicator and shows the server's message; on success opens
     * Login.
     */
    private void processResponse(Boolean success, String message) {
        if (!success) {
            stopLoading();
            errorMessage(message);
        } else {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        }
    }
}
