/*
 * Checks the custom-ads screen using a photoset-shaped JSON answer that the test passes straight
 * to CustomAdLoader's response handler, so no request is made. The first test expects the empty
 * notice while no ads are stored. It then feeds the answer, rebuilds the screen, and checks that
 * the row shows the title and that a click opens the description link. The second test shows that
 * a failed or malformed later answer leaves the already parsed entry in the static ads map.
 */
package com.zenlavex.mp4player.Advertize.CustomAds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.*;

import free.video.player.videoplayer.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CustomAdsActivityTest {
    /**
     * Single-quoted JSON with one photo titled Cam; its description content is the link that the
     * row click must open.
     */
    static final byte[] ANSWER = ("{'photoset':{'photo':[{'title':'Cam','description':{'_content':"
            + "'https://x.y/cam'},'url_s':'s','url_o':'o'}]}}").getBytes();

    @Test
    public void listsReadAppsOrSaysNone() {
        // ads is static and outlives each test, so it is cleared first to make the empty notice
        // appear.
        CustomAdLoader.ads.clear();
        CustomAdsActivity a = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.customAdsEmpty).getVisibility());
        new CustomAdLoader(a).new AdResponseHandler("ad1").onSuccess(200, null, ANSWER);
        // A fresh activity is built after the answer arrives, and the assertions below read this
        // new instance, not the first one.
        a = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.customAdsEmpty).getVisibility());
        ListView list = a.findViewById(R.id.customAdsList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cam", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("https://x.y/cam", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedOrMalformedAnswerKeepsList() {
        // The loader gets a null context here, because only the static ads map is inspected
        // afterwards.
        CustomAdLoader.AdResponseHandler handler = new CustomAdLoader(null).new AdResponseHandler("ad1");
        handler.onSuccess(200, null, ANSWER);
        handler.onSuccess(200, null, "{'stat':'fail'}".getBytes());
        handler.onFailure(500, null, (byte[]) null, new Exception());
        assertEquals("Cam", CustomAdLoader.ads.get("ad1").get(0).title);
    }
}
