/*
 * Shows the about screen with the app version from the package manager and a rate icon chosen by
 * API level, and handles taps through onClick. onClick opens an external page with a VIEW intent,
 * shares a text built from the package name, or calls showFeedbackDialog with one of three type
 * codes. showFeedbackDialog picks the mail subject and the dialog texts from that code. On Send it
 * hands the typed message to a mail app as a SEND intent, and the dialog stays open until the send
 * starts or the user cancels.
 */
package com.zenlavex.mp4player.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import free.video.player.videoplayer.R;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView appVersionView;
    private Toolbar toolbar;
    /**
     * These three type codes go to showFeedbackDialog, whose switch uses them as case labels. That
     * is allowed because they are final ints with constant initializers.
     */
    private final int contactUsType = 0;
    private final int reportBugType = 1;
    private final int feedbackType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.about);
        setSupportActionBar(this.toolbar);
        // The toolbar's navigation button acts as the back button.
        this.toolbar.setNavigationOnClickListener(v -> AboutActivity.this.navigateBack(v));

        AppCompatImageView materialDesignIcon = findViewById(R.id.material_design_icon);
        // Lollipop (API 21) and later get the vector drawable, and older versions get the
        // non-vector copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            materialDesignIcon.setImageResource(R.drawable.rateus_icons);
        } else {
            materialDesignIcon.setImageResource(R.drawable.rateus_icons_not_vector);
        }
        this.appVersionView = findViewById(R.id.tvAppVersion);

        String appVersion = "";
        // If the package lookup throws, the version line is hidden rather than shown without a
        // number. For example, a versionName of 2.1 displays "Version 2.1".
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            this.appVersionView.setText("Version " + appVersion);
        } catch (Exception e) {
            this.appVersionView.setVisibility(View.GONE);
        }
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each branch returns right after its action, and ids not listed reach default and do
        // nothing.
        int id = view.getId();
        switch (id) {
            case R.id.app_google_plus: {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://community.example/app"));
                // FLAG_ACTIVITY_NEW_TASK starts the viewing app in a task separate from this
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            case R.id.contact_us:
                showFeedbackDialog(contactUsType);
                return;
            case R.id.feedback_feature:
                showFeedbackDialog(feedbackType);
                return;
            case R.id.rateUs:
            // Both rate views open the store page for this package. If no app can handle the link,
            // the exception is swallowed and the tap does nothing.
            case R.id.rateus_card:
                try {
                    String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(storeUrl));
                    startActivity(intent2);
                    return;
                } catch (Exception e3) {
                    return;
                }
            case R.id.report_bug:
                showFeedbackDialog(reportBugType);
                return;
            case R.id.shareApp: {
                // This builds the share intent through the builder's setters; getIntent() picks the
                // send action.
                ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);

                builder.setType("text/plain");

                // The package name fills the format specifier in the app_share string, if it has
                // one.
                String text = String.format(getString(R.string.app_share), this.getPackageName());

                builder.setText(text);

                final Intent share = builder.getIntent();
                // The chooser appears only when some app can handle the share intent; otherwise
                // the tap has no visible effect.
                if (share.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(share, getResources().getText(R.string.action_share)));
                }
                return;
            }
            default:
                return;
        }
    }

    private void showFeedbackDialog(int whichOne) {
        // The layout is inflated fresh for each dialog, so text typed in an earlier dialog is not
        // carried over.
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.feedback_dialog, null, false);
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
        // With autoDismiss off, a button press does not close the dialog, so each callback below
        // dismisses it itself. This lets empty input keep the dialog up.
        mBuilder.autoDismiss(false);
        String subject = "Contact us" + getString(R.string.app_name);
        TextView lightTitle = dialogLayout.findViewById(R.id.tvGeneral);
        TextView description = dialogLayout.findViewById(R.id.txt_desc);
        EditText feedbackEdText = dialogLayout.findViewById(R.id.edFeedbackDetails);
        // The code selects the subject, title and description. An unknown code keeps the default
        // subject and the layout's own texts. For example, code 1 gives the subject "Report Bug :
        // " followed by the app name.
        switch (whichOne) {
            case reportBugType /*1*/:
                subject = "Report Bug : " + getString(R.string.app_name);
                lightTitle.setText(R.string.report_bug);
                description.setText(R.string.report_bug_desc);
                break;
            case contactUsType /*0*/:
                subject = "Contact us : " + getString(R.string.app_name);
                lightTitle.setText(R.string.contact_us);
                description.setText(R.string.contact_us_desc);
                break;
            case feedbackType /*2*/:
                subject = "Feedback & Feature : " + getString(R.string.app_name);
                lightTitle.setText(R.string.feedback_feature);
                description.setText(R.string.feedback_feature_desc);
                break;
        }
        // The subject is copied into a final local so the anonymous callback can capture it.
        final String mailSubject = subject;
        mBuilder.customView(dialogLayout, false)
                .positiveText("Send Mail")
                .positiveColor(ContextCompat.getColor(this, R.color.colorAccent))
                .negativeText("Cancel")
                .negativeColor(ContextCompat.getColor(this, R.color.black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(MaterialDialog dialog, DialogAction which) {
                        String s = feedbackEdText.getText().toString();
                        // Empty text only shows a toast, and the dialog stays open for input.
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.putExtra("android.intent.extra.SUBJECT", mailSubject);
                                intent.putExtra("android.intent.extra.TEXT", s);
                                // A failure while adding the recipient, type or Gmail package is
                                // ignored, and the intent is still sent without whatever was not
                                // set. Without Gmail any mail app may take it.
                                try {
                                    intent.putExtra("android.intent.extra.EMAIL", new String[]{AboutActivity.this.getResources().getString(R.string.contactus_email)});
                                    // The message/rfc822 type narrows resolution to apps that
                                    // accept mail messages, and the EMAIL extra fills in the
                                    // recipient from resources.
                                    intent.setType("message/rfc822");
                                    intent.setPackage("com.google.android.gm");
                                    if (intent.resolveActivity(getPackageManager()) == null) intent.setPackage(null);
                                } catch (Exception e) {
                                }
                                // The dialog is dismissed only after startActivity returns. If it
                                // throws, a toast says so and the dialog stays open with the text
                                // kept.
                                AboutActivity.this.startActivity(intent);
                                dialog.dismiss();
                            } catch (Exception e2) {
                                Toast.makeText(AboutActivity.this, "No mail app found.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AboutActivity.this, "Please enter something.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancel must dismiss the dialog explicitly because autoDismiss is off.
                        dialog.dismiss();
                    }
                });
        mBuilder.show();
    }
}
