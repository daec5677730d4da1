/*
 * Lists loyalty cards with progress after the name; a card with 3 of 10 fields filled shows as
 * "name (3/10)".
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;

import com.lorvabex.barrelassecrets.model.objects.LoyaltyCard;

import java.util.ArrayList;
import java.util.Locale;

public class LoyaltyCardsAdapter extends TextAdapter<LoyaltyCard> {
    public LoyaltyCardsAdapter(Context context, ArrayList<LoyaltyCard> items) {
        super(items);
    }

    @Override
    protected String text(LoyaltyCard card) {
        return String.format(Locale.getDefault(), "%s (%d/%d)", card.getName(), card.getFieldsFilled(), card.getFieldsCount());
    }
}
