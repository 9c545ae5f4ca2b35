package com.zenlavex.mp4player.Activity;

import static com.zenlavex.mp4player.VideoPlayer.DemoPlayerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.mp4player.MainActivity;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayer;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemoPlayerTest.Eq.class)
public class StreamMediaDialogTest {
    @Test
    public void drawerStreamOpensThePlayerOnlyForAnAddress() {
        MainActivity m = home();
        String url = "http://example.com/live/v.mp4";
        for (String s : new String[]{"", "not a url", url}) {
            m.findViewById(R.id.networkStreamLinear).performClick();
            MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edFeedbackDetails)).setText(s);
            d.getActionButton(DialogAction.POSITIVE).performClick();
            idle(0);
            if (!s.equals(url)) assertNull(shadowOf(m).getNextStartedActivity());
        }
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        Intent in = shadowOf(m).getNextStartedActivity();
        assertTrue(in.getBooleanExtra("isStream", false));
        play(in);
        assertEquals(url, DemoPlayer.videoList.get(0).path);
    }
}
