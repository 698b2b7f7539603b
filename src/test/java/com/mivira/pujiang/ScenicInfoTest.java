package com.mivira.pujiang;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.mivira.pujiang.databinding.ActivityDetailBinding;
import com.mivira.pujiang.databinding.ActivityScenicInfoBinding;
import com.mivira.pujiang.view.activity.ScenicInfoActivity;
import com.mivira.pujiang.view.activity.SimpleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app starts, opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class ScenicInfoTest {

    private static int icon(ActivityScenicInfoBinding player) {
        return shadowOf(player.playPause.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerPlaysTheFirstTrackAndSkipsPausesAndSeeks() throws Exception {
        Host.start();
        Host.media();
        ActivityScenicInfoBinding player = ScenicDetailTest.binding(Host.open(
                new Intent(RuntimeEnvironment.getApplication(), ScenicInfoActivity.class)));
        // Buffering: the spinner in place of the button, then the first spot's 95 s track plays.
        assertTrue(Host.idleUntil(() -> player.progressLoading.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, player.playPause.getVisibility());
        Host.idle(Duration.ofMillis(300));
        assertEquals(View.GONE, player.progressLoading.getVisibility());
        assertEquals(R.drawable.ic_pause_white_24dp, icon(player));
        assertEquals(95000, player.seekBar.getMax());

        player.next.performClick();
        Host.idle(Duration.ofMillis(300));
        assertEquals(110000, player.seekBar.getMax());
        player.prev.performClick();
        Host.idle(Duration.ofMillis(300));
        assertEquals(95000, player.seekBar.getMax());

        player.playPause.performClick();
        Host.idle(Duration.ofMillis(200));
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(player));
        player.playPause.performClick();
        Host.idle(Duration.ofMillis(200));
        assertEquals(R.drawable.ic_pause_white_24dp, icon(player));

        // The user drags the thumb to 60 s: the track goes on from there and the bar follows it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(player.seekBar);
        player.seekBar.setProgress(60000);
        drag.onStopTrackingTouch(player.seekBar);
        Host.idle(Duration.ofMillis(2000));
        assertTrue(Host.idleUntil(() -> player.seekBar.getProgress() >= 61900));
        assertTrue(player.seekBar.getProgress() < 63000);
    }

    @Test
    public void simpleDetailCollapsesItsToolbar() throws Exception {
        ActivityDetailBinding page = ScenicDetailTest.binding(Host.open(
                new Intent(RuntimeEnvironment.getApplication(), SimpleDetailActivity.class)));
        Host.idle(Duration.ofMillis(200));
        assertEquals(R.drawable.ic_back_transparent, shadowOf(page.toolBar.getNavigationIcon()).getCreatedFromResId());
        assertEquals(0f, page.title.getAlpha(), 0.01f);
        page.appBar.setExpanded(false, false);
        Host.idle(Duration.ofMillis(200));
        assertEquals(R.drawable.ic_back, shadowOf(page.toolBar.getNavigationIcon()).getCreatedFromResId());
        assertEquals(1f, page.title.getAlpha(), 0.01f);
    }
}
