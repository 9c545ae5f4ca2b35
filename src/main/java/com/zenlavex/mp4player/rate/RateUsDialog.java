package com.zenlavex.mp4player.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.Advertize.CustomAds.CustomAdsActivity;
import com.zenlavex.mp4player.Utils.AppUtils;

/**
 * Holds the context of the rate dialog; the listeners below serve its three labels.
 */
public class RateUsDialog {
    public Context context;

    public RateUsDialog(Context context) {
        this.context = context;
    }

    /** Opens the store page, stores that the app is rated and closes the dialog. */
    public static class RateClickListener implements View.OnClickListener {
        private final RateUsDialog rateUsDialog;
        private final Dialog dialog;

        public RateClickListener(RateUsDialog rateUsDialog, Dialog dialog) {
            this.rateUsDialog = rateUsDialog;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            AppUtils.rateApp(rateUsDialog.context);
            AppController.setAppRated(true);
            dialog.dismiss();
        }
    }

    /** Closes the dialog. */
    public static class CancelClickListener implements View.OnClickListener {
        private final Dialog dialog;

        public CancelClickListener(RateUsDialog rateUsDialog, Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /** Opens the more-apps screen and closes the dialog. */
    public static class MoreAppsClickListener implements View.OnClickListener {
        private final RateUsDialog rateUsDialog;
        private final Dialog dialog;

        public MoreAppsClickListener(RateUsDialog rateUsDialog, Dialog dialog) {
            this.rateUsDialog = rateUsDialog;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            rateUsDialog.context.startActivity(new Intent(rateUsDialog.context, CustomAdsActivity.class));
            dialog.dismiss();
        }
    }
}
