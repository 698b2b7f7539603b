/*
 * Main screen of the app: it swaps tab fragments in one container, handles toolbar actions and
 * drives a play bar from a media session. bindViewModel connects a MediaBrowserCompat to
 * MusicService. Once connected, connectToSession installs a media controller, whose callback
 * updates the play-bar icon and rotation, and subscribes to the browser root to fill mMediaItems.
 * A scenic spot chosen through onSelected is matched to one of those items by a media id built
 * from its audio path hash, then played after network checks. The scenic list is cached as JSON in
 * preferences, rebuilt into the model's scenicMap when loading fails, and read by the play-bar
 * click to open a detail screen.
 */
package com.mivira.pujiang.view.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityMainMenuBinding;
import com.mivira.pujiang.media.MediaBrowserProvider;
import com.mivira.pujiang.media.provider.MusicSourceListener;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.service.GPSService;
import com.mivira.pujiang.service.MusicService;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.util.MediaIDHelper;
import com.mivira.pujiang.util.NetworkUtil;
import com.mivira.pujiang.util.PermissionHelper;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.fragment.BaseViewFragment;
import com.mivira.pujiang.view.fragment.CruiseInfoFragment;
import com.mivira.pujiang.view.fragment.CruiseProductFragment;
import com.mivira.pujiang.view.fragment.FeatureLackFragment;
import com.mivira.pujiang.view.fragment.PromptDialog;
import com.mivira.pujiang.view.fragment.ScenicListFragment;
import com.mivira.pujiang.view.fragment.ScenicMapFragment;
import com.mivira.pujiang.view.widget.NavigationTab;
import com.mivira.pujiang.viewmodel.MainViewModel;
import com.mivira.pujiang.viewmodel.MediaPlayViewModel;
import com.mivira.pujiang.viewmodel.ScenicSelectListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MainMenuActivity extends BaseViewActivity<ActivityMainMenuBinding> implements
        Toolbar.OnMenuItemClickListener, MediaBrowserProvider, NavigationTab.TabSelectedListener
        , ScenicSelectListener {

    private static final String TAG = MainMenuActivity.class.getSimpleName();

    private FragmentManager mFragmentManager;
    private CruiseInfoFragment mCruiseInfoFragment;
    private CruiseProductFragment mCruiseProductFragment;
    private ScenicListFragment mScenicListFragment;
    private ScenicMapFragment mScenicMapFragment;
    private FeatureLackFragment mFeatureLackFragment;
    /**
     * Fragment currently shown in the container; transactFragment hides it before showing the next
     * one and then replaces it.
     */
    private BaseViewFragment mLastFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starts at 0, so the
     * first press always shows the toast.
     */
    private long mLastClick;

    private MediaBrowserCompat mMediaBrowser;

    /**
     * Created lazily on the first playing state and reused for every later one.
     */
    private ObjectAnimator mCircleAnim;

    /**
     * Children delivered by the root subscription are appended here; onSelected scans this list to
     * find the item to play.
     */
    private List<MediaBrowserCompat.MediaItem> mMediaItems = new ArrayList<>();

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by networkUnavailable and the mobile-network warning, so either one can dismiss the
     * prompt the other left showing before showing its own.
     */
    private PromptDialog mNetworkPrompt = new PromptDialog();
    /**
     * Guards startPosition so GPSService is started at most once per activity instance; onDestroy
     * stops it.
     */
    private boolean mGPSHasOpened = false;

    /**
     * Receives the root's children after connectToSession subscribes.
     */
    private final MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new
            MediaBrowserCompat.SubscriptionCallback() {

                @Override
                public void onChildrenLoaded(@NonNull String parentId, List<MediaBrowserCompat
                        .MediaItem> children) {
                    mMediaItems.addAll(children);
                }

                @Override
                public void onError(@NonNull String id) {
                    Toast.makeText(MainMenuActivity.this, "初始化播放列表失败", Toast.LENGTH_SHORT).show
                            ();
                }
            };

    /**
     * Passed to the browser built in bindViewModel; onConnected is the point where a session token
     * first exists.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new
            MediaBrowserCompat.ConnectionCallback() {

                @Override
                public void onConnected() {

                    LogUtil.i(TAG, "MediaBrowserCompat onConnected");

                    try {
                        // Wrapped in try because building a MediaControllerCompat from the token
                        // declares RemoteException; on failure no controller is set, and playMedia
                        // and the play bar then do nothing.
                        connectToSession(getMediaBrowser().getSessionToken());
                    } catch (RemoteException e) {
                        LogUtil.e(TAG, e, "could not connect media controller");
                    }
                }

                @Override
                public void onConnectionFailed() {
                    LogUtil.e(TAG, "MediaBrowserCompat onConnectionFailed");
                }
            };

    /**
     * Registered on the controller in connectToSession and unregistered in onDestroy.
     */
    private final MediaControllerCompat.Callback mMediaControllerCallback = new
            MediaControllerCompat.Callback() {

                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    updatePlaybackState(state);
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {

                    // Metadata can be null when the session has nothing loaded; the icon URI goes
                    // into the media view model as the play-bar cover.
                    if (metadata != null) {
                        mViewDataBinding.getMedia().mediaUri.set(metadata.getDescription()
                                .getIconUri());
                    }
                }
            };

    /**
     * Convenience launcher; it adds no extras, so the screen always opens on the home tab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainMenuActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ActivityMainMenuBinding bindViewData() {
        // Inflates the layout as the content view and returns its binding, which the rest of the
        // class reads as mViewDataBinding.
        return DataBindingUtil.setContentView(this, R.layout.activity_main_menu);
    }

    @Override
    protected void bindViewModel() {

        // Records in the "config" preferences that the first-launch flag used by WelcomeActivity
        // is now false.
        SharedPreferencesManager.putBoolean(this, "config",
                WelcomeActivity.KEY_PREFERENCE_FIRST, false);

        // The browser connects asynchronously; mConnectionCallback.onConnected continues the setup
        // in connectToSession.
        mMediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class), mConnectionCallback, null);
        getMediaBrowser().connect();

        MainViewModel vm = new MainViewModel();
        vm.setScenicListener(this);
        vm.registerMusicLoadListener(new MusicSourceListener() {

            @Override
            public void complete(Collection<ScenicModel> scenics) {
                // Kept as the offline fallback that error() below and the map read back
                SharedPreferencesManager.putString(MainMenuActivity.this, "config", "scenics",
                        new Gson().toJson(scenics));
            }

            // Loading failed, so the spot lookup used by the play bar is rebuilt from the JSON
            // that complete() stored on an earlier successful load.
            @Override
            public void error(Throwable e) {

                // Fall back to the locally cached scenic list
                String scenics = SharedPreferencesManager.getString(MainMenuActivity.this,
                        "config", "scenics");

                // With no cache, for example on a first run without a network, scenicMap is left
                // as it was.
                if (TextUtils.isEmpty(scenics)) {
                    LogUtil.e(TAG, "buildScenicCaches local scenics is empty!");
                } else {
                    try {
                        List<ScenicModel> scenicList = new Gson().fromJson(scenics, new
                                TypeToken<List<
                                        ScenicModel>>() {
                                }.getType());
                        // Cleared first so entries from an earlier build do not survive alongside
                        // the cached ones.
                        mViewDataBinding.getModel().scenicMap.clear();
                        for (ScenicModel scenic : scenicList) {
                            // The key is the decimal string of the audio path's hashCode, and a
                            // null path maps to "". A spot whose key an earlier one already has
                            // is keyed by its id, so no spot is lost.
                            String s = (scenic.getAudioPath() == null ? "" : String.valueOf(scenic
                                    .getAudioPath().hashCode()));
                            // Example: a path "abc" has hashCode 96354 and is stored under
                            // "96354". Two spots with null paths give "" for the first and
                            // "scenic" plus its id, such as "scenic7", for the second.
                            mViewDataBinding.getModel().scenicMap.put(mViewDataBinding.getModel()
                                    .scenicMap.containsKey(s) ? "scenic" + scenic.getId() : s, scenic);
                        }
                    } catch (JsonSyntaxException ex) {
                        // Malformed cached JSON is only logged; scenicMap may be left partly
                        // filled or empty.
                        LogUtil.e(TAG, "MusicSourceListener error :  error = ", ex);
                    }
                }
            }
        });
        // error() reads getModel(), so the model is bound before onInit() can trigger the load
        // listener.
        mViewDataBinding.setModel(vm);
        mViewDataBinding.getModel().onInit();

        // The media view model must exist before the controller callback writes the cover URI into
        // it.
        mViewDataBinding.setMedia(new MediaPlayViewModel());

        // This order matters because initFragments writes to getModel().title, which is only
        // non-null after setModel above.
        initToolbar();
        initFragments();
        initMediaView();
    }

    private void initToolbar() {

        setSupportActionBar(mViewDataBinding.titleBar.toolBar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mViewDataBinding.titleBar.toolBar.setOnMenuItemClickListener(this);
    }

    /**
     * Reuses any fragment the manager already holds under its tag and creates the rest. Only newly
     * created list and map fragments receive this activity as their media browser provider.
     */
    private void initFragments() {

        mFragmentManager = getSupportFragmentManager();
        mCruiseInfoFragment = (CruiseInfoFragment) mFragmentManager.findFragmentByTag
                (CruiseInfoFragment.TAG);
        if (mCruiseInfoFragment == null) {
            mCruiseInfoFragment = new CruiseInfoFragment();
        }

        mCruiseProductFragment = (CruiseProductFragment) mFragmentManager.findFragmentByTag
                (CruiseProductFragment.TAG);
        if (mCruiseProductFragment == null) {
            mCruiseProductFragment = new CruiseProductFragment();
        }

        mScenicListFragment = (ScenicListFragment) mFragmentManager.findFragmentByTag
                (ScenicListFragment.TAG);
        if (mScenicListFragment == null) {
            mScenicListFragment = new ScenicListFragment();
            mScenicListFragment.setMediaBrowserProvider(this);
        }

        mScenicMapFragment = (ScenicMapFragment) mFragmentManager.findFragmentByTag
                (ScenicMapFragment.TAG);
        if (mScenicMapFragment == null) {
            mScenicMapFragment = new ScenicMapFragment();
            mScenicMapFragment.setMediaBrowserProvider(this);
        }

        mFeatureLackFragment = (FeatureLackFragment) mFragmentManager.findFragmentByTag
                (FeatureLackFragment.TAG);
        if (mFeatureLackFragment == null) {
            mFeatureLackFragment = new FeatureLackFragment();
        }

        // The home fragment is shown first; its title matches tab 0 in onTabSelected.
        transactFragment(mFragmentManager, mCruiseInfoFragment, CruiseInfoFragment.TAG);
        mViewDataBinding.getModel().title.set(getString(R.string.title_home));

        mViewDataBinding.tabNavigate.setTabSelectedListener(this);
    }

    private void initMediaView() {

        // The play-bar button does not toggle playback. It opens the detail screen of the spot
        // whose scenicMap key equals the current media id.
        mViewDataBinding.playBar.playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MediaControllerCompat controller = getSupportMediaController();

                if (controller != null) {
                    MediaMetadataCompat metadata = controller.getMetadata();

                    if (metadata != null) {
                        String mediaId = metadata.getDescription().getMediaId();

                        // Nothing happens without a controller, without metadata, or when no
                        // scenicMap key matches the media id.
                        if (mViewDataBinding.getModel().scenicMap.containsKey(mediaId)) {
                            ScenicModel scenic = mViewDataBinding.getModel().scenicMap.get
                                    (mediaId);
                            ScenicDetailActivity.start(MainMenuActivity.this, scenic);
                        }
                    }
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {

        // On a grant, each code resumes the action that asked for it. On a denial while the system
        // still allows asking, the same permission is requested again under the same code.
        switch (requestCode) {
            // Code 1 is the location request made by startPosition through PermissionHelper.
            case 1:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    startPosition();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
                        .permission.ACCESS_FINE_LOCATION)) {
                    // While the system may still ask, the same permission is requested again with
                    // the same code; once the user chose not to be asked again, it is not.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .ACCESS_FINE_LOCATION}, 1);
                }

                break;

            // Codes 4 and 5 are handled the same way, both resuming the QR scan.
            case 4:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    scanQRCode();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
                        .permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .CAMERA}, 4);
                }

                break;

            // Code 5 is the camera request made by the scan menu item in onMenuItemClick.
            case 5:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    scanQRCode();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
                        .permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .CAMERA}, 5);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs only once location permission is held. If the GPS provider is off it offers the
     * location settings screen; otherwise it starts GPSService.
     */
    private void startPosition() {

        // Uses request code 1, so a later grant comes back through onRequestPermissionsResult and
        // calls this method again.
        boolean permission = PermissionHelper.checkPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION, 1);

        if (permission) {

            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean isOpen = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!isOpen) {

                PromptDialog prompt = new PromptDialog();
                prompt.setDialogContent(getString(R.string.gps_closed));
                prompt.setDialogListener(new PromptDialog.OnDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings
                                .ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 1 makes onActivityResult call startPosition again on
                        // return, rechecking whether GPS is now on.
                        MainMenuActivity.this.startActivityForResult(intent, 1);
                    }
                });
                prompt.show(getSupportFragmentManager(), PromptDialog.TAG);

            } else {

                if (!mGPSHasOpened) {
                    Intent intent = new Intent(this, GPSService.class);
                    startService(intent);
                    mGPSHasOpened = true;
                }
            }
        }
    }

    /**
     * Replaces any prompt currently added with a confirm-only notice; nothing is played after it.
     */
    private void networkUnavailable() {

        if (mNetworkPrompt != null && mNetworkPrompt.isAdded()) {
            mNetworkPrompt.dismiss();
        }

        mNetworkPrompt = new PromptDialog();
        mNetworkPrompt.setDialogContent(getString(R.string.network_unavailable));
        mNetworkPrompt.setCancelVisible(false);
        mNetworkPrompt.setConfirmTxt("我知道啦~");
        mNetworkPrompt.show(getSupportFragmentManager(), PromptDialog.TAG);
    }

    /**
     * Launches a QR-only scan in CaptureActivity with camera 0, a beep and the barcode image kept.
     * The result returns to onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    private void scanQRCode() {

        IntentIntegrator integrator = new IntentIntegrator(this);

        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES)
                .setCaptureActivity(CaptureActivity.class)
                .setPrompt("请将二维码置于取景框中扫描")
                .setCameraId(0)
                .setBeepEnabled(true)
                .setBarcodeImageEnabled(true)
                .initiateScan();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult : requestCode = ", requestCode, " ; resultCode = ",
                resultCode);

        // A parsed scan result is only logged, and the return stops it from reaching the settings
        // branch below. A null parse falls through.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {

            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode,
                    data);

            if (result != null) {
                LogUtil.i(TAG, "扫描结果 = ", result);
                return;
            }
        }

        // Returning from the location settings screen
        if (requestCode == 1) {
            startPosition();
        }
    }

    /**
     * Makes the controller this activity's support media controller, which is how playMedia and
     * the play bar reach the session later.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {

        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
        setSupportMediaController(mediaController);
        mediaController.registerCallback(mMediaControllerCallback);

        String mediaId = getMediaBrowser().getRoot();
        // Unsubscribing first means a reconnect replaces the earlier subscription on the root
        // instead of adding a second one.
        getMediaBrowser().unsubscribe(mediaId);
        getMediaBrowser().subscribe(mediaId, mSubscriptionCallback);
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }

    /**
     * Maps each playback state onto the play-bar button image and the rotation of its container.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {

        if (state == null) {
            LogUtil.e(TAG, "updatePlaybackState : state == null");
            return;
        }

        LogUtil.i(TAG, "updatePlaybackState = ", state.getState());

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:

                // A fully transparent drawable hides the play icon while playing.
                mViewDataBinding.playBar.playPause.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Rotate the play bar cover while playing
                if (mCircleAnim == null) {
                    mCircleAnim = ObjectAnimator.ofFloat(mViewDataBinding.playBar.container,
                            "rotation", 0f, 360f);
                    // Rotates 0 to 360 degrees over 10000 ms, then back, repeating indefinitely.
                    mCircleAnim.setRepeatMode(ObjectAnimator.REVERSE);
                    mCircleAnim.setRepeatCount(ObjectAnimator.INFINITE);
                    mCircleAnim.setDuration(10000);
                }
                // A running animation is stopped first, so another playing state restarts the spin
                // rather than leaving it mid-turn.
                if (mCircleAnim != null && mCircleAnim.isRunning()) {
                    mCircleAnim.end();
                    mCircleAnim.cancel();
                }
                mCircleAnim.start();
                break;
            // Buffering leaves the icon and animation exactly as they were.
            case PlaybackStateCompat.STATE_BUFFERING:
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR:
                mViewDataBinding.playBar.playPause.setImageResource(R.drawable.ic_play_bar_play);
                if (mCircleAnim != null && mCircleAnim.isRunning()) {
                    mCircleAnim.end();
                    mCircleAnim.cancel();
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                mViewDataBinding.playBar.playPause.setImageResource(R.drawable.ic_play_bar_play);
                if (mCircleAnim != null && mCircleAnim.isRunning()) {
                    mCircleAnim.end();
                    mCircleAnim.cancel();
                }
                break;
            // Any other state is treated like paused and also logged.
            default:

                mViewDataBinding.playBar.playPause.setImageResource(R.drawable.ic_play_bar_play);
                if (mCircleAnim != null && mCircleAnim.isRunning()) {
                    mCircleAnim.end();
                    mCircleAnim.cancel();
                }
                LogUtil.e(TAG, "Unhandled state ", state.getState());

                break;
        }
    }

    /**
     * The work is posted with runOnUiThread, so the caller may be on any thread; playback and
     * dialogs then start on the UI thread.
     */
    @Override
    public void onSelected(final ScenicModel scenic) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Spots without an audio path are ignored. The id is built from the decimal
                // hashCode of the path plus "__BY_GENRE__" and the genre string, and the first
                // item whose media id equals it is played. With no match, for example before the
                // subscription has loaded, nothing plays.
                if (!TextUtils.isEmpty(scenic.getAudioPath()) && mMediaItems != null) {
                    String musicId = MediaIDHelper.createMediaID(String.valueOf(scenic
                            .getAudioPath().hashCode()), "__BY_GENRE__",
                            "浦江游船");
                    for (MediaBrowserCompat.MediaItem item : mMediaItems) {
                        if (TextUtils.equals(item.getMediaId(), musicId)) {
                            onMediaItemSelected(item);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Plays only playable items, and only while the "auto_broad" preference is true, which it is
     * by default.
     */
    private void onMediaItemSelected(final MediaBrowserCompat.MediaItem item) {

        LogUtil.i(TAG, "onMediaItemSelected MediaId : " + item.getMediaId());

        if (item.isPlayable()) {

            boolean isAuto = SharedPreferencesManager.getBoolean(this, "config", "auto_broad", true);

            if (isAuto) {

                int type = NetworkUtil.getNetworkType(getApplicationContext());

                switch (type) {
                    // A network type of 0 only shows the unavailable notice and plays nothing.
                    case 0:
                        networkUnavailable();
                        break;
                    case 5:
                        // Mobile network: warn before playing unless the user opted out
                        boolean warn = SharedPreferencesManager.getBoolean(this,
                                "config", "net_warning", true);

                        if (warn) {

                            // A warning prompt that is still visible is dismissed before a new one
                            // replaces it in the shared field.
                            if (mNetworkPrompt != null && mNetworkPrompt.isVisible()) {
                                mNetworkPrompt.dismiss();
                            }

                            mNetworkPrompt = new PromptDialog();
                            mNetworkPrompt.setDialogContent(getString(R.string.net_warning));
                            mNetworkPrompt.setConfirmTxt(getString(R.string.net_warn_continue));
                            mNetworkPrompt.setCancelTxt(getString(R.string.cancel));

                            mNetworkPrompt.setDialogListener(new PromptDialog.OnDialogListener() {
                                @Override
                                public void onCancel() {

                                    // Declining asks the map fragment to stop auto play, so the
                                    // same spot does not trigger the warning again.
                                    if (mScenicMapFragment != null) {
                                        mScenicMapFragment.closeAutoPlay();
                                    }
                                }

                                @Override
                                public void onConfirm() {

                                    // Confirming turns the warning off for all later mobile
                                    // playback and then plays this item.
                                    SharedPreferencesManager.putBoolean(MainMenuActivity.this,
                                            "config", "net_warning",
                                            false);
                                    playMedia(item.getMediaId());
                                }
                            });
                            mNetworkPrompt.show(getSupportFragmentManager(),
                                    PromptDialog.TAG);
                        } else {
                            playMedia(item.getMediaId());
                        }

                        break;
                    // Every other network type plays straight away.
                    default:
                        playMedia(item.getMediaId());
                        break;
                }
            }
        }
    }

    /**
     * Does nothing until connectToSession has set a controller.
     */
    private void playMedia(String mediaId) {

        MediaControllerCompat controller = getSupportMediaController();

        if (controller != null) {
            controller.getTransportControls().playFromMediaId(mediaId, null);
        }
    }

    @Override
    public void onBackPressed() {

        // Press back twice within 1.5 s to exit
        final long tempClick = System.currentTimeMillis();

        // Example: a first press at 10000 ms shows the toast and stores 10000. A press at 11200 (a
        // gap of 1200 ms) finishes the activity. One at 11600 (a gap of 1600 ms) shows the toast
        // again.
        if (tempClick - mLastClick >= 1500) {
            mLastClick = System.currentTimeMillis();
            final Toast toast = Toast.makeText(this, R.string.press_again_exit, Toast
                    .LENGTH_SHORT);
            toast.setDuration(1000);
            toast.show();
        } else {
            finish();
        }
    }

    @Override
    public void onTabSelected(int position) {

        LogUtil.i(TAG, "OnTabSelected : position = ", position);

        // Tab 1 also starts the permission and GPS flow. Tab 2 leaves the current title unchanged.
        // Positions outside 0 to 3 are ignored.
        switch (position) {

            case 0:
                transactFragment(mFragmentManager, mCruiseInfoFragment, CruiseInfoFragment.TAG);
                mViewDataBinding.getModel().title.set(getString(R.string.title_home));
                break;
            case 1:
                startPosition();
                transactFragment(mFragmentManager, mScenicMapFragment, ScenicMapFragment.TAG);
                mViewDataBinding.getModel().title.set(getString(R.string.title_scenic));
                break;
            case 2:
                transactFragment(mFragmentManager, mCruiseProductFragment, CruiseProductFragment
                        .TAG);
                break;
            case 3:
                transactFragment(mFragmentManager, mFeatureLackFragment, FeatureLackFragment.TAG);
                mViewDataBinding.getModel().title.set(getString(R.string.title_more));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        LogUtil.i(TAG, "OnMenuItemClick : item id = " + item.getItemId());

        // Scanning first checks the camera permission with code 5. A denied request is resumed in
        // onRequestPermissionsResult.
        switch (item.getItemId()) {
            case R.id.action_scan:
                boolean permission = PermissionHelper.checkPermission(this, Manifest.permission
                        .CAMERA, 5);
                if (permission) {
                    scanQRCode();
                }
                break;
            case R.id.action_map:
                transactFragment(mFragmentManager, mScenicMapFragment, ScenicMapFragment.TAG);
                mViewDataBinding.getModel().title.set(getString(R.string.title_scenic));
                break;
            case R.id.action_list:
                transactFragment(mFragmentManager, mScenicListFragment, ScenicListFragment.TAG);
                mViewDataBinding.getModel().title.set(getString(R.string.title_scenic));
                break;
            default:
                break;
        }

        // Returns true for every item, including unknown ones, so every click is treated as
        // handled.
        return true;
    }

    /**
     * Hides the previous fragment and adds the new one under its tag on first use, so
     * initFragments can find it again by tag; later it is only shown. Selecting the current
     * fragment hides and shows it in one transaction, leaving it visible. commitAllowingStateLoss
     * lets the switch happen even after state has been saved.
     */
    private void transactFragment(FragmentManager manager, BaseViewFragment newFragment, String tag) {

        FragmentTransaction transaction = manager.beginTransaction();

        if (mLastFragment != null) {
            transaction.hide(mLastFragment);
        }

        if (!newFragment.isAdded()) {
            transaction.add(R.id.fragment_container, newFragment, tag).commitAllowingStateLoss();
        } else {
            transaction.show(newFragment).commitAllowingStateLoss();
        }

        mLastFragment = newFragment;
    }

    /**
     * Overridden without calling super, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Releases both view models, disconnects the browser, unregisters the controller callback,
     * stops GPSService and clears the handler. Then System.exit(0) ends the whole process.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewDataBinding.getMedia().onDestroy();
        mViewDataBinding.getModel().onDestroy();

        if (getMediaBrowser() != null) {
            getMediaBrowser().disconnect();
        }
        if (getSupportMediaController() != null) {
            getSupportMediaController().unregisterCallback(mMediaControllerCallback);
        }

        Intent intent = new Intent(this, GPSService.class);
        stopService(intent);

        handler.removeCallbacksAndMessages(null);

        System.exit(0);
    }
}
