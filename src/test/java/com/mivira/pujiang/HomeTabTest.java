/*
 * Checks the home tab, the banner's image browser, the scenic list screen and tab, and the offline
 * fallback by driving MainMenuActivity under Robolectric and reading what its views show. Each
 * test starts from setUp's new main menu, waits through Host.idleUntil until rows or markers
 * arrive, and compares the visible text collected by texts, which walks the view tree depth-first.
 * The tall screen qualifier keeps all ten home rows laid out so texts can see them. Taps on the
 * bottom bar go through tap, which aims at the middle of the chosen tab.
 */
package com.mivira.pujiang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.mivira.pujiang.databinding.ActivityMainMenuBinding;
import com.mivira.pujiang.databinding.ActivityScenicListBinding;
import com.mivira.pujiang.databinding.AdapterBannerHolderBinding;
import com.mivira.pujiang.databinding.FragmentCruiseInfoBinding;
import com.mivira.pujiang.databinding.FragmentScenicListBinding;
import com.mivira.pujiang.databinding.FragmentScenicMapBinding;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.activity.ImageBrowseActivity;
import com.mivira.pujiang.view.activity.MainMenuActivity;
import com.mivira.pujiang.view.activity.ScenicDetailActivity;
import com.mivira.pujiang.view.activity.ScenicListActivity;
import com.mivira.pujiang.view.fragment.CruiseInfoFragment;
import com.mivira.pujiang.view.fragment.ScenicListFragment;
import com.mivira.pujiang.view.fragment.ScenicMapFragment;
import com.mivira.pujiang.viewmodel.MainViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, banner browser, scenic list screen and tab, offline fallback; against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTabTest {

    private MainMenuActivity menu;

    @Before
    public void setUp() {
        Host.start();
        // setup takes the activity to resumed, so the home tab's fragment exists when tests look
        // it up by tag.
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @Test
    public void homeShowsRowsInOrderWithTags() {
        FragmentCruiseInfoBinding home = home();
        waitRows(home);
        assertFalse(home.errLayout.rlError.isShown());
        // The ten rows in order are the banner with its image count, the spots header with its
        // more link, four spot cards, the lines header and three line cards. Only lines that have
        // a tag show one.
        assertEquals(Arrays.asList("浦江夜游", "共3张", "特色景点", "更多景点>",
                "串联大小球体的电视塔，浦东的标志。", "螺旋上升的中国第一高楼。", "苏州河口的钢桁架桥，百年上海的象征。",
                "绿色金字塔尖顶的传奇饭店。", "游船线路",
                "浦江经典游", "1小时", "18个景点", "从十六铺出发，北至国际客运中心，南至南浦大桥往返。",
                "浦江全景游", "3小时", "29个景点", "含晚餐", "从复兴岛到卢浦大桥，全程游览黄浦江两岸。",
                "外滩夜游", "50分钟", "13个景点", "含茶点", "夜色中游览外滩与陆家嘴的灯光秀。"), texts(home.listView));
    }

    @Test
    public void serverDownShowsErrorAndRefreshLoadsAgainWithSpinner() {
        // The menu is built while the server is down, so the home load fails and the error layout
        // with its refresh button appears.
        Host.serverDown(() -> {
            menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
            assertTrue(Host.idleUntil(() -> refresh(home()).isShown()));
        });
        FragmentCruiseInfoBinding home = home();
        assertTrue(home.errLayout.ivError.isShown());
        // A failed load leaves the list empty.
        assertEquals(0, home.listView.getAdapter().getItemCount());
        refresh(home).performClick();
        // Applies the loading state to the views now instead of on the next frame, so the spinner
        // shows before the rows come.
        home.executePendingBindings();
        assertTrue("loading", home.errLayout.progressBar.isShown());
        assertFalse(home.errLayout.ivError.isShown());
        // The block above has returned by now, so this load reaches the server and fills the rows.
        waitRows(home);
        assertFalse(home.errLayout.rlError.isShown());
    }

    @Test
    public void bannerRowOpensBrowserWithCaptions() throws Exception {
        FragmentCruiseInfoBinding home = home();
        waitRows(home);
        AdapterBannerHolderBinding banner = DataBindingUtil.getBinding(home.listView.getChildAt(0));
        banner.bannerImg.performClick();
        Activity browser = Host.open(shadowOf(menu).getNextStartedActivity());
        ViewPager pager = browser.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Each page's caption starts with its position out of the total, 1/3 here.
        assertEquals(Arrays.asList("1/3 华灯初上，从十六铺出发饱览两岸夜景"), texts(pager.getChildAt(0)));
        pager.setCurrentItem(2, false);
        Host.idle(Duration.ofMillis(100));
        // Uses contains instead of equals because neighbouring pages may also be laid out.
        assertTrue(texts(pager).contains("3/3 三座超高层比肩而立，构成浦东天际线"));

        // An empty image list makes the browser show a toast and finish at once.
        ImageBrowseActivity.start(menu, new ArrayList<>());
        Activity empty = Host.open(shadowOf(menu).getNextStartedActivity());
        assertEquals("显示的图片不存在!", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void moreSpotsOpensSortedListAndCardsOpenDetail() throws Exception {
        FragmentCruiseInfoBinding home = home();
        waitRows(home);
        RecyclerView rows = home.listView;
        // Row 2 is the first spot card (row 0 is the banner, row 1 the header), and it opens the
        // detail by id, 16 here.
        rows.getChildAt(2).performClick();
        Intent byId = shadowOf(menu).getNextStartedActivity();
        assertEquals(ScenicDetailActivity.class.getName(), byId.getComponent().getClassName());
        assertEquals(16, byId.getIntExtra("scenicId", 0));

        // Row 1 is the spots header, and its click opens the full list.
        rows.getChildAt(1).performClick();
        Activity screen = Host.open(shadowOf(menu).getNextStartedActivity());
        assertTrue(screen instanceof ScenicListActivity);
        RecyclerView grid = DataBindingUtil.<ActivityScenicListBinding>getBinding(
                ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).scenicList;
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getItemCount() == 29));
        Host.idle(Duration.ofMillis(100));
        // Names come with their numbers, highest first: 80, 66, 55.
        assertEquals(Arrays.asList("东方明珠广播电视塔", "80", "上海中心大厦", "66", "外白渡桥", "55"),
                texts(grid).subList(0, 6));
        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Cards in the list screen pass the whole model instead of an id; the second card is spot
        // 19.
        assertEquals(19, ((ScenicModel) detail.getSerializableExtra("scenicModel")).getId());
    }

    @Test
    public void listActionShowsScenicListTab() {
        // Location is granted before the map tab is tapped, as GuidanceTest.openMap also does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(menu, 1);
        assertTrue(main(menu).titleBar.toolBar.getMenu().performIdentifierAction(R.id.action_list, 0));
        Host.idle(Duration.ofMillis(200));
        Fragment tab = menu.getSupportFragmentManager().findFragmentByTag(ScenicListFragment.TAG);
        assertTrue(tab.isVisible());
        RecyclerView grid = DataBindingUtil.<FragmentScenicListBinding>getBinding(tab.getView()).scenicList;
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getItemCount() == 29));
        Host.idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList("东方明珠广播电视塔", "80"), texts(grid).subList(0, 2));
    }

    @Test
    public void offlineMenuAndMapFallBackOnLastLoadedScenics() {
        // Waits until a successful load has stored the spots under "scenics" in the config
        // preferences, which the offline menu then reads.
        assertTrue(Host.idleUntil(() -> !SharedPreferencesManager.getString(menu, "config", "scenics").isEmpty()));
        String audio = "http://127.0.0.1:" + Host.server().port() + "/audio/16.wav";
        Host.serverDown(() -> {
            MainMenuActivity offline = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
            MainViewModel model = main(offline).getModel();
            assertTrue(Host.idleUntil(() -> model.scenicMap.size() == 29));
            // Offline spots are keyed by the hash code of their audio URL, so spot 16 is found
            // through its audio address.
            assertEquals("东方明珠广播电视塔", model.scenicMap.get(String.valueOf(audio.hashCode())).getName());
            tap(offline, 1);
            Fragment map = offline.getSupportFragmentManager().findFragmentByTag(ScenicMapFragment.TAG);
            MapView view = DataBindingUtil.<FragmentScenicMapBinding>getBinding(map.getView()).mapView;
            // The map tab also places 29 markers while the server is down.
            assertTrue(Host.idleUntil(() -> view.getMap().getMarkers().size() == 29));
        });
    }

    private static ActivityMainMenuBinding main(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static void tap(Activity activity, int tab) {
        View bar = activity.findViewById(R.id.tab_navigate);
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_UP, at x = width × (tab + 0.5) / 4, the middle of one of four equal
        // tabs. Tab 1 lands at 37.5% of the width.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * (tab + 0.5f) / 4, 10, 0));
        // Lets the tab switch and its fragment changes run.
        Host.idle(Duration.ofMillis(200));
    }

    private FragmentCruiseInfoBinding home() {
        Fragment home = menu.getSupportFragmentManager().findFragmentByTag(CruiseInfoFragment.TAG);
        return DataBindingUtil.getBinding(home.getView());
    }

    private static void waitRows(FragmentCruiseInfoBinding home) {
        // 10 rows: the banner, two headers, four spots and three lines.
        assertTrue(Host.idleUntil(() -> home.listView.getAdapter().getItemCount() == 10));
        Host.idle(Duration.ofMillis(100));
    }

    /** The error layout's refresh button (its third child). */
    private static View refresh(FragmentCruiseInfoBinding home) {
        return ((ViewGroup) home.errLayout.getRoot()).getChildAt(2);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return out;
        }
        // Empty TextViews add nothing, so blank labels do not shift the positions of other text.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Children are taken in layout order, each subtree finished before the next, which gives
        // top-to-bottom order within list rows.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
