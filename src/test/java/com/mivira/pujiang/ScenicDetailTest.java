package com.mivira.pujiang;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivira.pujiang.databinding.ActivityScenicDetailBinding;
import com.mivira.pujiang.databinding.ActivityScenicListBinding;
import com.mivira.pujiang.databinding.AdapterScenicDetailHolderBinding;
import com.mivira.pujiang.databinding.AdapterScenicItemBinding;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.activity.ScenicDetailActivity;
import com.mivira.pujiang.view.activity.ScenicListActivity;
import com.mivira.pujiang.view.fragment.PromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScenicDetailTest {

    @Before
    public void host() throws Exception {
        Host.start();
        Host.media();
    }

    static ActivityScenicDetailBinding open(Intent intent) throws Exception {
        return binding(Host.open(intent));
    }

    static <B extends ViewDataBinding> B binding(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    static ActivityScenicDetailBinding open(int scenicId) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ScenicDetailActivity.class)
                .putExtra("scenicId", scenicId));
    }

    private static AdapterScenicDetailHolderBinding holder(ActivityScenicDetailBinding page) {
        assertTrue(Host.idleUntil(() -> page.listView.getChildCount() == 1));
        return DataBindingUtil.getBinding(page.listView.getChildAt(0));
    }

    @Test
    public void cardOpensDetailAndLikesFollowTheServer() throws Exception {
        ScenicListActivity list = Robolectric.buildActivity(ScenicListActivity.class).setup().get();
        ActivityScenicListBinding grid = binding(list);
        assertTrue(Host.idleUntil(() -> grid.scenicList.getChildCount() > 0));
        AdapterScenicItemBinding card = DataBindingUtil.getBinding(grid.scenicList.getChildAt(0));
        int id = card.getScenic().scenic.get().getId();
        card.scenicCard.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityScenicDetailBinding page = open(intent);
        AdapterScenicDetailHolderBinding detail = holder(page);
        String likes = detail.txtLikeNum.getText().toString();
        assertEquals(card.getScenic().scenic.get().getName(), page.title.getText().toString());
        assertEquals(page.title.getText(), detail.txtScenicName.getText());
        assertTrue(detail.txtScenicInfo.getText().length() > 10);
        assertEquals("http://127.0.0.1:" + Host.server().port() + String.format("/img/scenic/%02d.png", id),
                page.getScenicDetail().scenic.get().getPicUrl());
        assertNotNull(page.scenicImg.getController());
        // The loaded detail goes on as a serializable extra would.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(page.getScenicDetail().scenic.get());

        List<MapSetEvent> events = new ArrayList<>();
        RxBus.getInstance().toObservable(MapSetEvent.class).subscribe(events::add);
        detail.btnLike.performClick();
        int liked = Integer.parseInt(likes) + 1;
        assertTrue(Host.idleUntil(() -> detail.txtLikeNum.getText().toString().equals("" + liked)));
        assertEquals(34, events.get(0).getEventType());
        assertEquals(liked, events.get(0).getMap().get("num"));
        grid.executePendingBindings();
        card.executePendingBindings();
        TextView cardCount = (TextView) ((ViewGroup) card.actionFavorite.getParent()).getChildAt(2);
        assertEquals("" + liked, cardCount.getText().toString());
        assertEquals(1, card.getScenic().isLike.get());

        // The server keeps the like: a new page shows it, and a second tap takes it back.
        AdapterScenicDetailHolderBinding again = holder(open(id));
        assertEquals("" + liked, again.txtLikeNum.getText().toString());
        again.btnLike.performClick();
        assertTrue(Host.idleUntil(() -> again.txtLikeNum.getText().toString().equals(likes)));
        assertEquals(likes, holder(open(id)).txtLikeNum.getText().toString());
        card.executePendingBindings();
        assertEquals(likes, cardCount.getText().toString());
    }

    @Test
    public void toolbarIconFollowsTheCollapseAndUnknownSpotShowsTheError() throws Exception {
        ActivityScenicDetailBinding page = open(3);
        holder(page);
        page.appBar.setExpanded(false, false);
        Host.idle(Duration.ofMillis(200));
        assertEquals(R.drawable.ic_arrow_back_white_24dp,
                shadowOf(page.toolBar.getNavigationIcon()).getCreatedFromResId());
        page.appBar.setExpanded(true, false);
        Host.idle(Duration.ofMillis(200));
        assertEquals(R.drawable.ic_arrow_back_black_24dp,
                shadowOf(page.toolBar.getNavigationIcon()).getCreatedFromResId());

        ActivityScenicDetailBinding unknown = open(999);
        assertTrue(Host.idleUntil(() -> unknown.errLayout.ivError.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, ((View) unknown.listView.getParent()).getVisibility());
    }

    @Test
    public void playsTheSpotsAudioAndWarnsOnMobileDataOnce() throws Exception {
        long tickers = tickerThreads();
        ActivityController<ScenicDetailActivity> screen = Robolectric.buildActivity(ScenicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScenicDetailActivity.class).putExtra("scenicId", 3)).setup();
        ActivityScenicDetailBinding page = binding(screen.get());
        holder(page);
        Host.idle(Duration.ofMillis(500));
        page.playPause.performClick();
        Host.idle(Duration.ofMillis(2300));
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp,
                shadowOf(page.playPause.getDrawable()).getCreatedFromResId());
        TextView time = (TextView) ((ViewGroup) page.seekBar.getParent()).getChildAt(2);
        assertTrue(Host.idleUntil(() -> time.getText().toString().equals("00:02/02:00")));
        assertTrue(page.seekBar.getProgress() >= 2000 && page.seekBar.getProgress() < 3000);
        assertEquals(120000, page.seekBar.getMax());
        page.playPause.performClick();
        Host.idle(Duration.ofMillis(300));
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp,
                shadowOf(page.playPause.getDrawable()).getCreatedFromResId());
        // The seek bar's ticks ran on one thread, which ends with the screen.
        page.playPause.performClick();
        Host.idle(Duration.ofMillis(300));
        screen.pause().stop().destroy();
        assertTrue(Host.idleUntil(() -> tickerThreads() <= tickers));

        // On mobile data the first play asks; "continue" plays and turns the warning off.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        android.net.Network network = cm.getActiveNetwork();
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(network, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        ActivityScenicDetailBinding other = open(5);
        holder(other);
        Host.idle(Duration.ofMillis(500));
        other.playPause.performClick();
        Host.idle(Duration.ofMillis(300));
        FragmentActivity activity = (FragmentActivity) other.getRoot().getContext();
        PromptDialog dialog = (PromptDialog) activity.getSupportFragmentManager().findFragmentByTag(PromptDialog.TAG);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_warning),
                ((TextView) dialog.getView().findViewById(R.id.dialogContent)).getText().toString());
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp,
                shadowOf(other.playPause.getDrawable()).getCreatedFromResId());
        dialog.getView().findViewById(R.id.dialogConfirm).performClick();
        Host.idle(Duration.ofMillis(500));
        assertFalse(SharedPreferencesManager.getBoolean(activity, "config", "net_warning", true));
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp,
                shadowOf(other.playPause.getDrawable()).getCreatedFromResId());
        other.playPause.performClick();
        Host.idle(Duration.ofMillis(300));
        other.playPause.performClick();
        Host.idle(Duration.ofMillis(300));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PromptDialog.TAG));
        assertEquals(R.drawable.ic_pause_circle_outline_white_48dp,
                shadowOf(other.playPause.getDrawable()).getCreatedFromResId());
    }

    private static long tickerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }
}
