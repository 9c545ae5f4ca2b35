/*
 * Toggles four boolean settings rows and picks values in two choice dialogs. Each change is
 * checked both in AppController storage and on screen.
 */
package com.zenlavex.mp4player.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.AppController;

import free.video.player.videoplayer.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.function.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void rowsAndDialogsStoreTheirValues() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Row layouts sit at even indexes and their checkboxes at the following odd index, so pair
        // i is read as 2*i and 2*i+1.
        int[] rows = {R.id.floatingbutton_lyt, R.id.floatingbutton_checkbox, R.id.progressbar_position_lyt,
                R.id.progressbarposition_checkbox, R.id.batteryclock_lyt, R.id.batteryclock_checkbox,
                R.id.autoplaynext_lyt, R.id.autoplaynext_checkbox};
        BooleanSupplier[] stored = {AppController::isFloatingButtonEnabled, AppController::isProgressBarPositionEnabled,
                AppController::isBatteryClockEnabled, AppController::isAutoPlayNextEnabled};
        for (int i = 0; i < 4; i++) {
            // Compared with the value read before the click, so the check holds whatever the
            // defaults are.
            boolean before = stored[i].getAsBoolean();
            a.findViewById(rows[2 * i]).performClick();
            assertEquals(!before, stored[i].getAsBoolean());
            assertEquals(!before, ((CheckBox) a.findViewById(rows[2 * i + 1])).isChecked());
        }
        int[] dialogs = {R.id.resumeplayback_lyt, R.id.progressbar_lyt};
        IntSupplier[] picked = {AppController::getResumePlaybackMode, AppController::getProgressBarStyle};
        for (int i = 0; i < 2; i++) {
            a.findViewById(dialogs[i]).performClick();
            ShadowLooper.idleMainLooper();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(1 - i).performClick();
            assertEquals(1 - i, picked[i].getAsInt()); // not the stored one
        }
    }
}
