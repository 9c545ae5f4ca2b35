/*
 * Drives the about screen under Robolectric, checking the version label, the three mail rows and
 * the rate, community and share rows. Each mail row opens a dialog whose send button refuses empty
 * text with a toast. Once text is entered, the send button starts a send intent with a subject
 * specific to that row. A fake mail resolver is registered first so a mail app exists, then
 * removed to reach the no-app toast.
 */
package com.zenlavex.mp4player.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.afollestad.materialdialogs.*;

import free.video.player.videoplayer.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    AboutActivity a;

    /**
     * Clicks the view with the given id and returns the next intent the activity started, or null
     * if none was recorded; reading it takes it off the shadow's queue.
     */
    Intent tap(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void linksAndMailDialogs() {
        a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) a.findViewById(R.id.tvAppVersion)).getText().toString());
        int[] rows = {R.id.contact_us, R.id.report_bug, R.id.feedback_feature};
        String[] titles = {"Contact Us", "Report a Bug", "Feedback & Feature"};
        String[] subjects = {"Contact us : ", "Report Bug : ", "Feedback & Feature : "};
        // The resolver is keyed on this action and type, so the screen's mail intent has to match
        // both for the send to find the fake app.
        Intent mailApp = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(mailApp, ShadowResolveInfo.newResolveInfo("Mail", "other.mail"));
        // With checking on, starting an intent that nothing resolves throws instead of being
        // recorded, which is how the no-app case is reached later.
        shadowOf(a.getApplication()).checkActivities(true);
        // Index i pairs the three arrays; for example i = 1 taps the bug row, expects the title
        // "Report a Bug" and the subject "Report Bug : MP4 Player".
        for (int i = 0; i < 3; i++) {
            tap(rows[i]);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            TextView title = dialog.getCustomView().findViewById(R.id.tvGeneral);
            assertEquals(titles[i], title.getText().toString());
            View send = dialog.getActionButton(DialogAction.POSITIVE);
            // The first click happens with the field still empty, so it must only toast and start
            // nothing.
            send.performClick();
            assertEquals("Please enter something.", ShadowToast.getTextOfLatestToast());
            ((EditText) dialog.getCustomView().findViewById(R.id.edFeedbackDetails)).setText("Hi");
            send.performClick();
            Intent mail = shadowOf(a).getNextStartedActivity();
            assertEquals(subjects[i] + "MP4 Player", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        }
        // With the only resolver gone and checking still on, the same send has no target and falls
        // back to a toast.
        shadowOf(a.getPackageManager()).removeResolveInfosForIntent(mailApp, "other.mail");
        tap(R.id.contact_us);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.getCustomView().findViewById(R.id.edFeedbackDetails)).setText("Hi");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("No mail app found.", ShadowToast.getTextOfLatestToast());
        // Checking is turned off so the rate and community intents, which nothing resolves here,
        // are recorded rather than thrown.
        shadowOf(a.getApplication()).checkActivities(false);
        assertEquals("https://play.google.com/store/apps/details?id=free.video.player.videoplayer",
                tap(R.id.rateUs).getDataString());
        assertEquals("https://community.example/app", tap(R.id.app_google_plus).getDataString());
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"),
                ShadowResolveInfo.newResolveInfo("Share", "share.target", "share.target.A"));
        // The share row's started intent wraps the real share intent in EXTRA_INTENT, so the text
        // is read from the inner one.
        Intent share = tap(R.id.shareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.app_share, a.getPackageName()), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
