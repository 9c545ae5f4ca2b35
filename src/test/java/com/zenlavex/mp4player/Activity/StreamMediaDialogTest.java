/*
 * Serves a three-second MP4 from a loopback HTTP server and tries the drawer stream dialog with an
 * empty entry, a non-URL and the server's URL. Only the URL starts the player, flagged as a
 * stream. The player then shows the served length and finishes when playback ends. With the server
 * stopped, a second player finishes early. home, idle and play come from the player test, whose Eq
 * shadow is applied to this class.
 */
package com.zenlavex.mp4player.Activity;

import static com.zenlavex.mp4player.VideoPlayer.DemoPlayerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;
import com.zenlavex.mp4player.MainActivity;
import com.zenlavex.mp4player.TestMedia;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayer;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayerTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import free.video.player.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemoPlayerTest.Eq.class)
public class StreamMediaDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void drawerStreamOpensThePlayerOnlyForAnAddressAndPlaysItsLength() throws Exception {
        byte[] mp4 = Files.readAllBytes(TestMedia.mp4(tmp.getRoot(), "v.mp4", 3).toPath());
        // Port 0 lets the system choose a free port, read back through getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same bytes, with the exact length sent in the headers.
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, mp4.length);
            x.getResponseBody().write(mp4);
            x.close();
        });
        server.start();
        MainActivity m = home();
        String url = "http://localhost:" + server.getAddress().getPort() + "/live/v.mp4";
        for (String s : new String[]{"", "not a url", url}) {
            m.findViewById(R.id.networkStreamLinear).performClick();
            MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edFeedbackDetails)).setText(s);
            d.getActionButton(DialogAction.POSITIVE).performClick();
            idle(0);
            // The two rejected entries must start nothing; the accepted URL's intent is read after
            // the loop.
            if (!s.equals(url)) assertNull(shadowOf(m).getNextStartedActivity());
        }
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
        // The toast comes from a rejected entry, and the stream dialog cannot be dismissed by
        // cancelling.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        Intent in = shadowOf(m).getNextStartedActivity();
        assertTrue(in.getBooleanExtra("isStream", false));
        DemoPlayer p = play(in);
        assertEquals(url, DemoPlayer.videoList.get(0).path);
        // After 1 s the duration label reads the served length; 2.5 s more passes the three-second
        // clip's end and the player finishes.
        idle(1000);
        assertEquals("00:03", ((TextView) p.findViewById(R.id.exo_duration_custom)).getText().toString());
        assertFalse(p.isFinishing());
        idle(2500);
        assertTrue(p.isFinishing());
        // With the server stopped, a new player from the same intent must finish within 200 ms.
        server.stop(0);
        p = play(in);
        idle(200);
        assertTrue(p.isFinishing());
    }
}
