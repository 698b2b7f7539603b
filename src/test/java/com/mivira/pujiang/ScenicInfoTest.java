package com.mivira.pujiang;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivira.pujiang.databinding.ActivityDetailBinding;
import com.mivira.pujiang.databinding.ActivityScenicInfoBinding;
import com.mivira.pujiang.databinding.ViewBannerLayoutBinding;
import com.mivira.pujiang.databinding.ViewLoadFailedBinding;
import com.mivira.pujiang.model.BannerModel;
import com.mivira.pujiang.view.activity.ScenicInfoActivity;
import com.mivira.pujiang.view.activity.SimpleDetailActivity;
import com.mivira.pujiang.viewmodel.ScenicInfoModelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app starts, opened by intent, and the layouts nothing inflates. */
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

    @Test
    public void layoutsNothingInflatesTakeTheirModels() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ActivityScenicInfoBinding info = DataBindingUtil.inflate(inflater, R.layout.activity_scenic_info, null, false);
        ScenicInfoModelView failed = new ScenicInfoModelView();
        failed.state.set(2);
        assertTrue(info.setVariable(BR.scenic, failed));
        info.executePendingBindings();
        assertEquals(View.GONE, ((ViewGroup) info.getRoot()).getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, info.errLayout.ivError.getVisibility());

        ViewLoadFailedBinding note = DataBindingUtil.inflate(inflater, R.layout.view_load_failed, null, false);
        assertTrue(note.setVariable(BR.visible, true));
        note.executePendingBindings();
        assertEquals(View.VISIBLE, note.getRoot().getVisibility());

        ViewBannerLayoutBinding banner = DataBindingUtil.inflate(inflater, R.layout.view_banner_layout, null, false);
        assertTrue(banner.setVariable(BR.banner, new Gson().fromJson(
                "{\"title\":\"浦江夜游\",\"img\":\"http://127.0.0.1/b.png\",\"count\":3}", BannerModel.class)));
        banner.executePendingBindings();
        assertEquals("浦江夜游", ((TextView) banner.textIndicator.getChildAt(0)).getText().toString());
        assertEquals("共3张", ((TextView) banner.textIndicator.getChildAt(1)).getText().toString());
        assertNotNull(((com.facebook.drawee.view.SimpleDraweeView) banner.bannerItem.getChildAt(0)).getController());
    }
}
