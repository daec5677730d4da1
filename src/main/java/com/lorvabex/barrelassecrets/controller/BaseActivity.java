/*
 * Base Activity that the app's screens extend for shared behaviour: opening the Facebook page,
 * hiding the keyboard, and showing SweetAlert dialogs. One field keeps the progress dialog so that
 * showLoading and stopLoading pair up across an asynchronous request. The error, success and info
 * messages each create a new dialog that is not tracked. The message helpers replace a null text
 * with an empty string before display.
 */
package com.lorvabex.barrelassecrets.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvabex.barrelassecrets.model.helper.Static;

public class BaseActivity extends Activity {
    /**
     * The progress dialog from the most recent showLoading call, null until the first one.
     */
    private SweetAlertDialog pDialog;

    /**
     * Opens the URL from getFacebookPageURL with ACTION_VIEW, so whichever installed app handles
     * that URL shows it.
     */
    public void faceBookAction() {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = getFacebookPageURL();
        facebookIntent.setData(Uri.parse(facebookUrl));
        startActivity(facebookIntent);
    }

    // Uses a Facebook app link when the app is installed, otherwise the plain page URL
    public String getFacebookPageURL() {
        String facebookUrl;
        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the Facebook app package is not
            // installed, which selects the plain page URL in the catch.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                facebookUrl = "fb://facewebmodal/f?href=" + Static.facebookPageUrl;
            } else {
                facebookUrl = "fb://page/" + Static.facebookPageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            facebookUrl = Static.facebookPageUrl;
        }
        return facebookUrl;
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    void showLoading() {
        // Each call replaces pDialog, so stopLoading dismisses only the latest one.
        this.pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        this.pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        this.pDialog.setTitleText("A carregar...");
        this.pDialog.setCancelable(false);
        this.pDialog.show();
    }

    /**
     * Same as showLoading() but with a title supplied by the caller.
     */
    void showLoading(String message) {
        this.pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        this.pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        this.pDialog.setTitleText(message);
        this.pDialog.setCancelable(false);
        this.pDialog.show();
    }

    /**
     * Dismisses only the dialog held in pDialog, and the field is not cleared, so a second call
     * targets the same dialog again.
     */
    void stopLoading() {
        if (this.pDialog != null) {
            this.pDialog.dismiss();
        }
    }

    /**
     * The dialog is shown but not stored, so stopLoading never dismisses it, and null text becomes
     * empty before setContentText.
     */
    void errorMessage(String message) {
        if (message == null) {
            message = "";
        }
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro").setContentText(message).show();
    }

    void errorMessageInternet() {
        errorMessage("Por favor verifique a sua ligação à Internet!");
    }

    void successMessage(String message) {
        if (message == null) {
            message = "";
        }
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Sucesso").setContentText(message).show();
    }

    void infoMessage(String message) {
        if (message == null) {
            message = "";
        }
        // Info messages use the WARNING_TYPE dialog style.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Informação").setContentText(message).show();
    }
}
