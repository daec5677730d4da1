/*
 * Shows one loyalty card's grid of fields and lets the user generate a voucher once the card is
 * full. The card comes from Framework.selectedCard, which Loyalty sets before opening this screen.
 * A null card hides the grid and shows the no-data label. The grid adapter is given the card's
 * total field count and its filled count.
 */
package com.lorvabex.barrelassecrets.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.objects.LoyaltyCard;
import com.lorvabex.barrelassecrets.view.cells.CuponDetailsAdapter;

public class LoyaltyDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_details);

        final LoyaltyCard card = Framework.instance().selectedCard;
        GridView gridView = (GridView) findViewById(R.id.cuponGridView);
        TextView textView = (TextView) findViewById(R.id.cuponDetailsNoDataLabel);

        final Button generateVoucher = (Button) findViewById(R.id.generateVoucherButton);

        if (card == null) {
            gridView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        } else {
            CuponDetailsAdapter adapter = new CuponDetailsAdapter(card.getFieldsCount(), card.getFieldsFilled());
            gridView.setAdapter(adapter);

            // Only a card whose filled count equals its field count gets a click handler. Example:
            // 10 of 10 enables generation; 9 of 10 disables the button and dims it to half
            // opacity.
            if (card.getFieldsFilled() == card.getFieldsCount()) {
                generateVoucher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline, a tap does nothing and shows no message.
                        if (Helper.hasInternetConnection(LoyaltyDetailsActivity.this)) {
                            showLoading();

                            Framework.instance().generateCupon(card.getId(), new Interfaces.GenerateCuponCallback() {
                                @Override
                                public void callback(Boolean success, String message) {
                                    stopLoading();

                                    if (!success) {
                                        errorMessage((message == null) ? "Ocorreu um erro ao gerar o voucher" : message);
                                    } else {
                                        successMessage("Cupão gerado com sucesso!");
                                        // Disabled after a success, so the same card can't
                                        // generate a second voucher from this screen instance.
                                        generateVoucher.setEnabled(false);
                                        generateVoucher.setAlpha(0.5f);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                generateVoucher.setEnabled(false);
                generateVoucher.setAlpha(0.5f);
            }
        }
    }
}
