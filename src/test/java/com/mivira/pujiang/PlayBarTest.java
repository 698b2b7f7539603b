/*
 * Checks that a spot played from its detail page shows up outside that page: on the main menu's
 * play bar, and on the spot cards in the list activity and in the menu's list tab. Every test
 * starts from Host.start and Host.media, run in host(), and then calls play() to start spot 3.
 * until() and Host.idle let time pass so that posted work, bindings and animations can run.
 * playPauseFromCards checks both card lists the same way. It finds each card through card(), which
 * scrolls the list first so that a view holder for that card exists.
 */
package com.mivira.pujiang;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivira.pujiang.databinding.ActivityMainMenuBinding;
import com.mivira.pujiang.databinding.ActivityScenicDetailBinding;
import com.mivira.pujiang.databinding.ActivityScenicListBinding;
import com.mivira.pujiang.databinding.AdapterScenicItemBinding;
import com.mivira.pujiang.databinding.FragmentScenicListBinding;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.view.activity.MainMenuActivity;
import com.mivira.pujiang.view.activity.ScenicDetailActivity;
import com.mivira.pujiang.view.activity.ScenicListActivity;
import com.mivira.pujiang.view.fragment.ScenicListFragment;
import com.mivira.pujiang.viewmodel.AdapterScenicViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What shows the playing spot outside its detail page: the main menu's play bar and the spot cards. */
@RunWith(RobolectricTestRunner.class)
public class PlayBarTest {

    /**
     * Runs before every test, so each one starts after Host.start and Host.media.
     */
    @Before
    public void host() throws Exception {
        Host.start();
        Host.media();
    }

    /** Lets time pass until the condition holds, ten seconds at most. */
    private static void until(BooleanSupplier condition) {
        // Checks the condition up to 100 times with 100 ms between checks, about ten seconds, and
        // stops early once it holds. The assert after the loop fails the test if the condition
        // never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Host.idle(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Plays spot 3 from its detail page; returns the page. */
    private static ActivityScenicDetailBinding play() throws Exception {
        ActivityScenicDetailBinding page = ScenicDetailTest.open(3);
        // Play is clicked only after the page's list holds its one child; the 300 ms that follow
        // let layout settle before the click.
        until(() -> page.listView.getChildCount() == 1);
        Host.idle(Duration.ofMillis(300));
        page.playPause.performClick();
        // The 500 ms let playback start before callers look at the play bar or the cards.
        Host.idle(Duration.ofMillis(500));
        return page;
    }

    @Test
    public void playBarShowsTurnsAndOpensThePlayingSpot() throws Exception {
        // The menu is built before play() so that its play bar is already in place when the spot
        // starts.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ActivityMainMenuBinding main = ScenicDetailTest.binding(menu);
        Host.idle(Duration.ofMillis(500));
        // Frames come as time passes, as on a screen, so the turning bar can be watched.
        ShadowChoreographer.setPaused(true);
        ActivityScenicDetailBinding page = play();
        // Applies pending binding changes now, so the play bar's views match the media state
        // before the asserts read them.
        main.executePendingBindings();
        assertEquals(Uri.parse("asset:///ic_scenic_3.png"), main.getMedia().mediaUri.get());
        // While playing, the button is expected to hold a ColorDrawable, not the ic_play_bar_play
        // resource checked after the pause.
        assertTrue(main.playBar.playPause.getDrawable() instanceof ColorDrawable);
        float angle = main.playBar.container.getRotation();
        Host.idle(Duration.ofMillis(500));
        // Takes two rotation samples 500 ms apart. They must differ by more than 0.1 degrees,
        // which shows that the bar is turning.
        assertNotEquals(angle, main.playBar.container.getRotation(), 0.1f);

        // Pauses through the detail page's own button. The play bar must then show its play icon,
        // and its rotation must stay within 0.1 degrees.
        page.playPause.performClick();
        Host.idle(Duration.ofMillis(300));
        assertEquals(R.drawable.ic_play_bar_play,
                shadowOf(main.playBar.playPause.getDrawable()).getCreatedFromResId());
        angle = main.playBar.container.getRotation();
        Host.idle(Duration.ofMillis(500));
        assertEquals(angle, main.playBar.container.getRotation(), 0.1f);

        // After the pause, the play bar's button is expected to start ScenicDetailActivity for
        // spot 3, passed as the serializable "scenicModel" extra.
        main.playBar.playPause.performClick();
        Intent detail = shadowOf(menu).getNextStartedActivity();
        assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, ((ScenicModel) detail.getSerializableExtra("scenicModel")).getId());
    }

    /**
     * Finds the view model whose scenic id matches, scrolls to its position so that the
     * RecyclerView creates a holder, waits 100 ms for layout, and returns that holder's binding
     * with its bindings applied. It throws AssertionError when no model has the id. Callers fetch
     * the card again after each click, because the holder may be rebound.
     */
    private static AdapterScenicItemBinding card(RecyclerView list, List<AdapterScenicViewModel> cards, int scenicId) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).scenic.get().getId() == scenicId) {
                list.scrollToPosition(i);
                Host.idle(Duration.ofMillis(100));
                AdapterScenicItemBinding card = DataBindingUtil.getBinding(
                        list.findViewHolderForAdapterPosition(i).itemView);
                card.executePendingBindings();
                return card;
            }
        }
        throw new AssertionError("no card for spot " + scenicId);
    }

    /** The playing card shows its animation and pause icon; its button pauses and plays again. */
    private static void playPauseFromCards(RecyclerView list, List<AdapterScenicViewModel> cards) {
        // Waits until some card reports playing, so the checks below don't run while the list is
        // still empty.
        until(() -> cards.stream().anyMatch(card -> card.isPlaying.get()));
        AdapterScenicItemBinding playing = card(list, cards, 3);
        assertEquals(View.VISIBLE, playing.animation.getVisibility());
        assertEquals(R.drawable.ic_stop, shadowOf(playing.animation.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_scenic_item_pause, shadowOf(playing.playPause.getDrawable()).getCreatedFromResId());
        // Spot 1 is used as a card that is not playing: both its animation and its button must be
        // gone.
        AdapterScenicItemBinding other = card(list, cards, 1);
        assertEquals(View.GONE, other.animation.getVisibility());
        assertEquals(View.GONE, other.playPause.getVisibility());

        playing = card(list, cards, 3);
        // The first click on the playing card pauses it: the button changes to ic_scenic_item_play
        // and the animation changes to the selector drawable.
        playing.playPause.performClick();
        Host.idle(Duration.ofMillis(300));
        playing = card(list, cards, 3);
        assertEquals(R.drawable.ic_scenic_item_play, shadowOf(playing.playPause.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.selector_gi_show_result_right,
                shadowOf(playing.animation.getDrawable()).getCreatedFromResId());
        // A second click plays again, so the button goes back to the pause icon.
        playing.playPause.performClick();
        Host.idle(Duration.ofMillis(300));
        assertEquals(R.drawable.ic_scenic_item_pause,
                shadowOf(card(list, cards, 3).playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void spotCardsPlayAndPauseTheirTrack() throws Exception {
        // Starts spot 3 before the list activity exists, so the list opens with a track already
        // playing.
        play();
        ScenicListActivity listActivity = Robolectric.buildActivity(ScenicListActivity.class).setup().get();
        ActivityScenicListBinding grid = ScenicDetailTest.binding(listActivity);
        playPauseFromCards(grid.scenicList, grid.getScenic().scenicViewModels);

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ActivityMainMenuBinding main = ScenicDetailTest.binding(menu);
        Host.idle(Duration.ofMillis(500));
        // Selects tab 1, then runs the toolbar's action_list so that the menu shows
        // ScenicListFragment.
        menu.onTabSelected(1);
        Host.idle(Duration.ofMillis(300));
        main.titleBar.toolBar.getMenu().performIdentifierAction(R.id.action_list, 0);
        Host.idle(Duration.ofMillis(300));
        ScenicListFragment fragment = (ScenicListFragment) menu.getSupportFragmentManager()
                .findFragmentByTag(ScenicListFragment.TAG);
        // The fragment's view binding exposes the list and its view models, which the same card
        // checks then use.
        FragmentScenicListBinding tab = DataBindingUtil.getBinding(fragment.getView());
        playPauseFromCards(tab.scenicList, tab.getScenic().scenicViewModels);
    }
}
