/*
 * Starts TestActivity through full setup and checks that its demo_pager_toolbar carries the app
 * title.
 */
package com.zenlavex.mp4player;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.Toolbar;

import free.video.player.videoplayer.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void opensWithToolbar() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("MP4 Player", ((Toolbar) a.findViewById(R.id.demo_pager_toolbar)).getTitle().toString());
    }
}
