/*
 * Screen where the user converts loyalty points into a money value and then generates a voucher.
 * The points field and the generate button are wired only when Framework holds a points record.
 * Pressing Enter asks Framework.calculateExchange for the value, shows it and enables the button,
 * and the button calls Framework.exchangePoints. Both paths repeat the same input checks:
 * connectivity, non-empty text, an integer, and not above the total points balance. After a
 * successful exchange both the button and the field are disabled.
 */
package com.lorvabex.barrelassecrets.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;

import java.util.Locale;

public class ExchangePointsActivity extends BaseActivity {
    /**
     * Enabled by a successful calculation or a failed exchange, and disabled while an exchange
     * runs and after one succeeds.
     */
    private Button exchangeButton;
    /**
     * Shows the last calculated conversion in the form built in calculateValue.
     */
    private TextView exchangeInfo;
    private EditText pointsEt;
    /**
     * Shows the salon's points-trade conditions HTML when that text is non-empty.
     */
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_points);
        ImageView faceImage = (ImageView) findViewById(R.id.exchangeFaceImage);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangePointsActivity.this.faceBookAction();
            }
        });
        this.pointsEt = (EditText) findViewById(R.id.exchangeEditText);
        this.exchangeInfo = (TextView) findViewById(R.id.exchangeInfoLabel);
        this.exchangeButton = (Button) findViewById(R.id.exchangeGenerateButton);
        this.webview = (WebView) findViewById(R.id.exchangeWebView);
        addData();
    }

    private void addData() {
        // Without a points record nothing is wired, so neither calculation nor exchange can start,
        // and the later balance checks rely on this record being present.
        if (Framework.instance().getPoints() != null) {
            this.pointsEt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of Enter triggers the calculation, and returning true
                    // consumes it.
                    if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    ExchangePointsActivity.this.calculateValue();
                    return true;
                }
            });
            this.exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExchangePointsActivity.this.exchangeAction();
                }
            });
            // The conditions text is compared with the empty string, so it must not be null here,
            // and an empty text leaves the WebView as laid out.
            if (!Framework.instance().getSalon().getConditionsTradePointsByBalance().equals("")) {
                this.webview.setVisibility(View.VISIBLE);
                this.webview.setBackgroundColor(Color.TRANSPARENT);
                this.webview.setWebViewClient(new WebViewClient());
                this.webview.getSettings().setJavaScriptEnabled(true);
                this.webview.setBackgroundColor(Color.TRANSPARENT);
                this.webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                this.webview.loadDataWithBaseURL("", Framework.instance().getSalon().getConditionsTradePointsByBalance(), "text/html", "UTF-8", "");
            }
        }
    }

    /**
     * When offline it returns silently, with no message and no request.
     */
    private void calculateValue() {
        if (Helper.hasInternetConnection(this)) {
            // The raw text, not the parsed int, is what gets sent to Framework and shown in the
            // result.
            final String pointsString = this.pointsEt.getText().toString();
            if (pointsString.length() == 0) {
                errorMessage("Por favor insira os pontos a trocar");
                return;
            }
            try {
                // Parsing requires a whole number in int range, so "abc" or "3000000000" throw and
                // show the generic error; the int is used only for the balance check, where 120
                // against a total of 100 is rejected.
                int points = Integer.parseInt(pointsString);
                if (points > Framework.instance().getPoints().getTotalPoints()) {
                    errorMessage("O número de pontos a trocar é superior ao seu saldo");
                    return;
                }
            } catch (Exception e) {
                errorMessage("Ocorreu um erro");
                return;
            }
            showLoading();
            Framework.instance().calculateExchange(pointsString, new Interfaces.ExchangeValueCallback() {
                @Override
                public void callback(Boolean success, String exchangeValue) {
                    ExchangePointsActivity.this.stopLoading();
                    if (!success || exchangeValue == null) {
                        ExchangePointsActivity.this.errorMessage("Ocorreu um erro ao calcular o valor");
                        return;
                    }
                    // For example, the text "500" and an exchangeValue of "5.00" produce "500 pts
                    // = 5.00 €".
                    ExchangePointsActivity.this.exchangeInfo.setText(String.format(Locale.getDefault(), "%s pts = %s €", pointsString, exchangeValue));
                    // The button stays enabled if the field is edited afterwards, which is why
                    // exchangeAction validates the current text again itself.
                    ExchangePointsActivity.this.exchangeButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Repeats the checks in calculateValue on the current text, since it may have changed after
     * the value was shown; when offline it returns silently.
     */
    private void exchangeAction() {
        if (Helper.hasInternetConnection(this)) {
            final String pointsString = this.pointsEt.getText().toString();
            if (pointsString.length() == 0) {
                errorMessage("Por favor insira os pontos a trocar");
                return;
            }
            try {
                int points = Integer.parseInt(pointsString);
                if (points > Framework.instance().getPoints().getTotalPoints()) {
                    errorMessage("O número de pontos a trocar é superior ao seu saldo");
                    return;
                }
            } catch (Exception e) {
                errorMessage("Ocorreu um erro");
                return;
            }
            // Disabled before the request so that a second tap cannot start another exchange while
            // this one is pending.
            this.exchangeButton.setEnabled(false);
            showLoading();
            Framework.instance().exchangePoints(pointsString, new Interfaces.GeneralCallback() {
                @Override
                public void callback(Boolean success, String errorString) {
                    ExchangePointsActivity.this.stopLoading();
                    if (!success) {
                        // The server's error text is shown when there is one, and the button is
                        // re-enabled for a retry.
                        ExchangePointsActivity.this.errorMessage((errorString == null) ? "Ocorreu um erro ao gerar o voucher" : errorString);
                        ExchangePointsActivity.this.exchangeButton.setEnabled(true);
                        return;
                    }
                    ExchangePointsActivity.this.successMessage("Voucher gerado com sucesso");
                    // Disabling both controls after success stops new input and new button taps on
                    // this screen.
                    ExchangePointsActivity.this.exchangeButton.setEnabled(false);
                    ExchangePointsActivity.this.pointsEt.setEnabled(false);
                }
            });
        }
    }
}
