/*
 * Checks that the web screen shows the title given to newIntent, loads the given URL unchanged,
 * and finishes when its back view is tapped.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.norretia.cash.R;
import com.norretia.cash.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebViewActivityTest extends ScreenTest {

    @Test
    public void showsTheTitleLoadsTheUrlAndBackCloses() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.newIntent(
                RuntimeEnvironment.getApplication(), "公告", "http://127.0.0.1/a?id=1")).setup().get();
        assertEquals("公告", text(web, R.id.text_title));
        // Robolectric's WebView shadow only records the last loaded URL and does not fetch it.
        assertEquals("http://127.0.0.1/a?id=1", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        web.findViewById(R.id.relative_back).performClick();
        assertTrue(web.isFinishing());
    }
}
