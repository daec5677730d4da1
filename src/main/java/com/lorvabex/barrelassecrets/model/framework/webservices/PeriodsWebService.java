/*
 * Asks for free periods with the salon id and service ids that Framework.getFreePeriods puts, and
 * turns each Data element into a CalendarEntry. MarkingOptions lists these entries and books one
 * by its start.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.CalendarEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The free periods of a salon that fit the chosen services.
 */
public class PeriodsWebService extends WebService {
    private final Interfaces.PeriodsCallback delegate;

    public PeriodsWebService(Interfaces.PeriodsCallback delegate) {
        super(Static.MarcacoesEndPoint, Static.freePeriodsAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        delegate.callback(true, null, Helper.list(json.getJSONArray("Data"), CalendarEntry::new));
    }

    @Override
    protected void failed(String message) {
        // The message is forwarded so that MarkingOptions can show the server's reason instead of
        // Static.errorProcessing.
        delegate.callback(false, message, null);
    }
}
