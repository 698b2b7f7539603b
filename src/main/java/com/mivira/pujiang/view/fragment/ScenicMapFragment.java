/*
 * Shows scenic spots on a map and keeps two floating windows in step with an audio player reached
 * through the media controller: a spot-name window and a play/pause window, each added both as a
 * map child view and as a bitmap marker. The map view model's optionMap, keyed by the decimal
 * hashCode of a spot's audio path, lets a player media id be looked up directly. The map view
 * model fills it, and when it reports an error the map is rebuilt from JSON cached in preferences.
 * Controller callbacks drive icon updates and window changes. Marker taps, finished map moves and
 * model marker changes open windows and schedule a delayed camera move that a starting map gesture
 * cancels.
 */
package com.mivira.pujiang.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ctrip.location.AreaHelper;
import com.ctrip.location.LocationConfiguration;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.FragmentScenicMapBinding;
import com.mivira.pujiang.media.MediaBrowserProvider;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.util.DisplayUtil;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.activity.ScenicDetailActivity;
import com.mivira.pujiang.view.widget.AnimationImageView;
import com.mivira.pujiang.viewadapter.MapViewAdapter;
import com.mivira.pujiang.viewmodel.LocationViewModel;
import com.mivira.pujiang.viewmodel.MediaPlayViewModel;
import com.mivira.pujiang.viewmodel.OnMessageCallback;
import com.mivira.pujiang.viewmodel.ScenicMapViewModel;

import java.util.List;

/**
 * @Details : 地图主界面
 */
public class ScenicMapFragment extends BaseViewFragment<FragmentScenicMapBinding>
		implements ScenicMapViewModel.OnMarkerChangeListener {
	public static final String TAG = ScenicMapFragment.class.getSimpleName();

	/**
	 * One drawable per scenic id, so the array length is the highest id that gets a marker from
	 * the local cache.
	 */
	public static final int[] MARKER_ICONS = {
			R.drawable.ic_scenic_marker_1, R.drawable.ic_scenic_marker_2, R.drawable.ic_scenic_marker_3, R.drawable.ic_scenic_marker_4,
			R.drawable.ic_scenic_marker_5, R.drawable.ic_scenic_marker_6, R.drawable.ic_scenic_marker_7, R.drawable.ic_scenic_marker_8,
			R.drawable.ic_scenic_marker_9, R.drawable.ic_scenic_marker_10, R.drawable.ic_scenic_marker_11, R.drawable.ic_scenic_marker_12,
			R.drawable.ic_scenic_marker_13, R.drawable.ic_scenic_marker_14, R.drawable.ic_scenic_marker_15, R.drawable.ic_scenic_marker_16,
			R.drawable.ic_scenic_marker_17, R.drawable.ic_scenic_marker_18, R.drawable.ic_scenic_marker_19, R.drawable.ic_scenic_marker_20,
			R.drawable.ic_scenic_marker_21, R.drawable.ic_scenic_marker_22, R.drawable.ic_scenic_marker_23, R.drawable.ic_scenic_marker_24,
			R.drawable.ic_scenic_marker_25, R.drawable.ic_scenic_marker_26, R.drawable.ic_scenic_marker_27, R.drawable.ic_scenic_marker_28,
			R.drawable.ic_scenic_marker_29
	};

	/**
	 * Runs the delayed camera move queued by animatorBoat on the main thread; it is cleared when a
	 * map gesture starts and in onDestroy.
	 */
	private Handler mMoveHandler;

	/**
	 * Spot-name window currently on the map, or null; its tag holds the ScenicModel it shows,
	 * which updatePlaybackState reads back.
	 */
	private View mScenicWindow;
	private View mMediaView;
	/**
	 * Marker added by onMarkerChange; the previous one is removed before a new one is added or
	 * when the model reports a failure.
	 */
	private Marker mLocMarker;
	/**
	 * Bitmap copies of the two windows, drawn at the top z-index and removed together with their
	 * views by the hide methods.
	 */
	private Marker mMediaMarker;
	private Marker mWindowMarker;
	private LayoutInflater mLayoutInflater;

	/**
	 * Taken from the host context in onAttach, so the host activity must implement
	 * MediaBrowserProvider or the cast throws ClassCastException; cleared in onDetach.
	 */
	private MediaBrowserProvider mMediaBrowserProvider;

	@Override
	protected FragmentScenicMapBinding bindViewData(LayoutInflater inflater,
	                                                ViewGroup container,
	                                                boolean attachToRoot) {
		return FragmentScenicMapBinding.inflate(inflater, container, false);
	}

	@Override
	protected void bindViewModel() {
		// Needed so onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
		boolean isOpenLog = SharedPreferencesManager.getBoolean(getContext(), "config", "open_map_log");
		// The "open_map_log" flag from the "config" preferences is passed to the map view model.
		mViewDataBinding.setMapModel(new ScenicMapViewModel(isOpenLog));
		mViewDataBinding.getMapModel().onInit();
		mViewDataBinding.getMapModel().setMsgCallback(new OnMessageCallback() {
			@Override
			public void onSuccess(String msg) {
				LogUtil.i(TAG, "OnMessageCallback onSuccess : ", msg);
				showCurrentMediaWindow();
			}

			@Override
			public void onError(String errorMsg) {
				// 加载本地数据生成标记
				buildScenicCaches();
			}
		});
		mViewDataBinding.getMapModel().setChangeListener(this);
		mViewDataBinding.setLocation(new LocationViewModel());

		// Auto-play defaults to on when "auto_broad" has never been stored.
		boolean autoOpen = SharedPreferencesManager.getBoolean(getContext(), "config", "auto_broad", true);
		mViewDataBinding.setMedia(new MediaPlayViewModel(autoOpen));
		mLayoutInflater = LayoutInflater.from(getContext());
		// Bound to the main looper so the delayed camera move touches the map on the UI thread.
		mMoveHandler = new Handler(Looper.getMainLooper());

		// Runs last because the map listeners it installs use the view models, the inflater and
		// the handler created above.
		setupBaiduMap();
	}

	/**
	 * 根据本地缓存的景点数据生成标记，键为音频路径的 hashCode
	 */
	private void buildScenicCaches() {
		// Cached spot list is a JSON array of ScenicModel under "scenics" in the "config"
		// preferences.
		String scenics = SharedPreferencesManager.getString(getContext(), "config", "scenics");
		if (TextUtils.isEmpty(scenics)) {
			LogUtil.e(TAG, "buildScenicCaches local scenics is empty!");
		} else {
			try {
				Gson gson = new Gson();
				TypeToken<List<ScenicModel>> typeToken = new TypeToken<List<ScenicModel>>() {};
				List<ScenicModel> scenicList = gson.fromJson(scenics, typeToken.getType());
				// Cleared only after parsing succeeds, so malformed JSON throws before this line
				// and the existing entries are kept.
				mViewDataBinding.getMapModel().optionMap.clear();
				for (ScenicModel scenic : scenicList) {
					// Ids run from 1 to MARKER_ICONS.length (29), and id n uses MARKER_ICONS[n - 1]. A spot
					// with an id outside that range is skipped.
					if (scenic.getId() > 0 && scenic.getId() <= MARKER_ICONS.length) {
						LatLng latLng = new LatLng(scenic.getLat(), scenic.getLon());
						Bundle bundle = new Bundle();
						bundle.putSerializable("scenic", scenic);
						MarkerOptions option = new MarkerOptions()
								.position(latLng)
								.icon(BitmapDescriptorFactory.fromResource(MARKER_ICONS[scenic.getId() - 1]))
								.extraInfo(bundle)
								.animateType(MarkerOptions.MarkerAnimateType.grow)
								.perspective(false);
						String audioPath = scenic.getAudioPath() == null ? "" : scenic.getAudioPath();
						// Keys are the decimal hashCode of the audio path, the same form the
						// player uses as its media id. For example, "a" has hashCode 97 and gives
						// key "97". A later scenic with the same path is keyed by its id.
						String key = String.valueOf(audioPath.hashCode());
						mViewDataBinding.getMapModel().optionMap.put(mViewDataBinding.getMapModel()
								.optionMap.containsKey(key) ? "scenic" + scenic.getId() : key, option);
					} else {
						continue;
					}
				}
				LogUtil.i(TAG, "buildScenicCaches : get local data success");
			} catch (JsonSyntaxException e) {
				LogUtil.e(TAG, "buildScenicCaches : get local data error ", e);
			}
		}
	}

	private void setupBaiduMap() {
		mViewDataBinding.mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
		mViewDataBinding.mapView.showScaleControl(false);
		mViewDataBinding.mapView.showZoomControls(true);

		final BaiduMap baiduMap = mViewDataBinding.mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setTrafficEnabled(false); //关闭实时交通信息
		// Zoom stays between 15.5 and 17, so the "maximum zoom" used by animatorTarget and
		// animatorBoat is 17.
		baiduMap.setMaxAndMinZoomLevel(17, 15.5f);
		// The location layer must be on for getLocationData in animatorBoat to return anything.
		baiduMap.setMyLocationEnabled(true);
		// Location is drawn with the boat icon, and NORMAL mode does not move the map when the
		// location changes.
		LocationConfiguration configuration = new LocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
				true, BitmapDescriptorFactory.fromResource(R.drawable.ic_location_boat));
		// Fully transparent colours, so no accuracy circle is drawn.
		configuration.accuracyCircleFillColor = Color.TRANSPARENT;
		configuration.accuracyCircleStrokeColor = Color.TRANSPARENT;
		baiduMap.setMyLocationConfigeration(configuration); //配置定位图标
		// Bounds limits are applied once the map has loaded, and then the camera animates to a
		// fixed starting point.
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				//地图加载完成回调
				baiduMap.setMapStatusLimits(LocationViewModel.MAP_MAX_BOUNDS);
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.238606, 121.508341)));
			}
		});

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Only spot markers carry a "scenic" bundle; returning false for other markers,
				// such as the window markers, leaves the tap to the map's default handling.
				if (marker.getExtraInfo() != null) {
					ScenicModel scenic = (ScenicModel) marker.getExtraInfo().getSerializable("scenic");
					if (scenic != null) {
						showScenicWindow(scenic);
						animatorTarget(baiduMap, scenic);
						return true;
					}
				}
				return false;
			}
		});
		// Plain map taps do nothing, and POI taps are only logged and left to the map.
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				LogUtil.i(TAG, "OnMapPoiClick : mapPoi = ", mapPoi);
				return false;
			}
		});
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				LogUtil.i(TAG, "OnMapStatusChangeStart : mapStatus = ", mapStatus);
				mViewDataBinding.mapView.post(new Runnable() {
					@Override
					public void run() {
						if (mScenicWindow != null) {
							mScenicWindow.setVisibility(View.GONE);
						}
						if (mMediaView != null) {
							mMediaView.setVisibility(View.GONE);
						}
					}
				});
				if (mMoveHandler != null) {
					mMoveHandler.removeCallbacksAndMessages(null);
				}
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				LogUtil.i(TAG, "OnMapStatusChange : mapStatus = ", mapStatus);
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				LogUtil.i(TAG, "OnMapStatusChangeFinish : mapStatus = ", mapStatus + "\n bound = ",
						mapStatus.bound + "\n targetScreen = ", mapStatus.targetScreen);
				mViewDataBinding.mapView.post(new Runnable() {
					@Override
					public void run() {
						if (mScenicWindow != null) {
							mScenicWindow.setVisibility(View.VISIBLE);
						}
						if (mMediaView != null) {
							mMediaView.setVisibility(View.VISIBLE);
						}
					}
				});

				animatorBoat(baiduMap);
			}
		});
		// Rotation and tilt gestures are off, so only zoom and scroll change the map status.
		UiSettings uiSettings = baiduMap.getUiSettings();
		uiSettings.setCompassEnabled(true);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setZoomGesturesEnabled(true);
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setOverlookingGesturesEnabled(false);
	}

	/**
	 * Registers the controller callback at once if the browser is already connected; otherwise the
	 * host has to call onConnected after connecting.
	 */
	public void setMediaBrowserProvider(MediaBrowserProvider mediaBrowserProvider) {
		mMediaBrowserProvider = mediaBrowserProvider;
		MediaBrowserCompat mediaBrowser = mediaBrowserProvider.getMediaBrowser();
		if (mediaBrowser != null && mediaBrowser.isConnected()) {
			onConnected();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mMediaBrowserProvider = (MediaBrowserProvider) context;
	}

	@Override
	public void onStart() {
		super.onStart();
		// On each start the callback is registered again if the browser is already connected.
		if (mMediaBrowserProvider != null) {
			MediaBrowserCompat mediaBrowser = mMediaBrowserProvider.getMediaBrowser();
			if (mediaBrowser != null && mediaBrowser.isConnected()) {
				onConnected();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mViewDataBinding.mapView.onResume();
		// Restores the windows for a track that kept playing while the fragment was paused.
		showCurrentMediaWindow();
	}

	/**
	 * Shows the windows only when the player is PLAYING, the current media id is a key in
	 * optionMap and auto-play is on. For example, a playing id "97" finds the spot whose audio
	 * path is "a".
	 */
	private void showCurrentMediaWindow() {
		PlaybackStateCompat playbackState = getPlaybackState();
		if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
			ArrayMap<String, MarkerOptions> optionMap = mViewDataBinding.getMapModel().optionMap;
			String mediaId = getCurrentMediaId();
			if (optionMap.containsKey(mediaId)) {
				MarkerOptions option = optionMap.get(mediaId);
				if (option.getExtraInfo() != null) {
					ScenicModel scenic = (ScenicModel) option.getExtraInfo().getSerializable("scenic");
					if (scenic != null) {
						LogUtil.i(TAG, "showCurrentMediaWindow : audio path = ", scenic.getAudioPath().hashCode());
						// 如果开启了自动播放
						if (mViewDataBinding.getMedia().autoOpen.get()) {
							animatorBoat(mViewDataBinding.mapView.getMap());
							showScenicWindow(scenic);
							showMediaWindow(scenic);
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mViewDataBinding.mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map view is destroyed before the view models release their own resources. A
		// pending boat move is dropped with it.
		mMoveHandler.removeCallbacksAndMessages(null);
		mViewDataBinding.mapView.onDestroy();
		if (mViewDataBinding.getMapModel() != null)
			mViewDataBinding.getMapModel().onDestroy();
		if (mViewDataBinding.getMedia() != null)
			mViewDataBinding.getMedia().onDestroy();
		if (mViewDataBinding.getLocation() != null)
			mViewDataBinding.getLocation().onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first stops repeated calls from adding the menu items twice.
		menu.clear();
		inflater.inflate(R.menu.menu_scenic_map, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The same callback instance registered in onConnected is removed here.
		MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
		if (controller != null) {
			controller.unregisterCallback(mMediaControllerCallback);
		}
		mMediaBrowserProvider = null;
	}

	/**
	 * Registers only while isFragmentEffective() holds and the activity has a media controller.
	 */
	public void onConnected() {
		if (isFragmentEffective()) {
			MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
			if (controller != null) {
				controller.registerCallback(mMediaControllerCallback);
			}
		}
	}

	/**
	 * Unchecks the auto-play switch in the layout and does nothing when isFragmentEffective() is
	 * false.
	 */
	public void closeAutoPlay(){
		if (isFragmentEffective()) {
			mViewDataBinding.autoSwitch.setChecked(false);
		}
	}

	/**
	 * NONE, PAUSED, BUFFERING, ERROR and STOPPED all show the play icon and hide the animation;
	 * states not listed, such as CONNECTING, leave the icons as they are. PLAYING compares the
	 * open window's spot with the current media id. If the window shows path "a" and the id is
	 * "97", the playing icon is set; for id "12" the other-track icon is set.
	 */
	private void updatePlaybackState(PlaybackStateCompat state) {
		if (state == null) {
			LogUtil.e(TAG, "updatePlaybackState : state = null");
		} else {
			switch (state.getState()) {
				case PlaybackStateCompat.STATE_NONE:
				case PlaybackStateCompat.STATE_PAUSED:
				case PlaybackStateCompat.STATE_BUFFERING:
				case PlaybackStateCompat.STATE_ERROR:
					if (mMediaView != null) {
						final AnimationImageView playPause = (AnimationImageView) mMediaView.findViewById(R.id.playPause);
						playPause.setImageResource(R.drawable.ic_map_media_play);
					}
					if (mScenicWindow != null) {
						mScenicWindow.findViewById(R.id.animIcon).setVisibility(View.GONE);
					}
					break;
				case PlaybackStateCompat.STATE_STOPPED:
					if (mMediaView != null) {
						final AnimationImageView playPause = (AnimationImageView) mMediaView.findViewById(R.id.playPause);
						playPause.setImageResource(R.drawable.ic_map_media_play);
					}
					if (mScenicWindow != null) {
						mScenicWindow.findViewById(R.id.animIcon).setVisibility(View.GONE);
					}
					break;
				case PlaybackStateCompat.STATE_PLAYING:
					String mediaId = getCurrentMediaId();
					ScenicModel scenicPlaying = mScenicWindow != null ? (ScenicModel) mScenicWindow.getTag() : null;
					// The playing indicator shows only when the scenic in the open window, found
					// through mScenicWindow's tag, matches the current media id. Any other playing track
					// gets the alternate icon.
					if (scenicPlaying != null && scenicPlaying.getAudioPath() != null
							&& TextUtils.equals(String.valueOf(scenicPlaying.getAudioPath().hashCode()), mediaId)) {
						if (mScenicWindow != null) {
							mScenicWindow.findViewById(R.id.animIcon).setVisibility(View.VISIBLE);
						}
						if (mMediaView != null) {
							final AnimationImageView playPause = (AnimationImageView) mMediaView.findViewById(R.id.playPause);
							mMediaView.post(new Runnable() {
								@Override
								public void run() {
									playPause.setImageResource(R.drawable.ic_map_media_playing);
								}
							});
						}
					} else {
						if (mScenicWindow != null) {
							mScenicWindow.findViewById(R.id.animIcon).setVisibility(View.GONE);
						}
						if (mMediaView != null) {
							final AnimationImageView playPause = (AnimationImageView) mMediaView.findViewById(R.id.playPause);
							mMediaView.post(new Runnable() {
								@Override
								public void run() {
									playPause.setImageResource(R.drawable.ic_map_media_other);
								}
							});
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 更新地图数据（当前正在播放景点）
	 * @param metadata
	 */
	private void updateMetadataChange(MediaMetadataCompat metadata) {
		if (metadata != null) {
			LogUtil.i(TAG, "updateMetadataChange :  metadata id = ", metadata.getDescription().getMediaId());
			ArrayMap<String, MarkerOptions> optionMap = mViewDataBinding.getMapModel().optionMap;
			String mediaId = getCurrentMediaId();
			if (optionMap.containsKey(mediaId)) {
				MarkerOptions option = optionMap.get(mediaId);
				if (option.getExtraInfo() != null) {
					ScenicModel scenic = (ScenicModel) option.getExtraInfo().getSerializable("scenic");
					if (scenic != null) {
						LogUtil.i(TAG, "updateMetadataChange : audio path = ", scenic.getAudioPath().hashCode());
						showMediaWindow(scenic);
					}
				}
			} else {
				hideMediaWindow();
				hideScenicWindow();
			}
		}
	}

	/**
	 * Returns null when the fragment is detached, has no activity, or the controller or its
	 * metadata is missing. A null result matches no hash string, so callers treat it as "nothing
	 * playing".
	 */
	private String getCurrentMediaId() {
		if (isDetached()) {
			LogUtil.e(TAG, "getCurrentMediaId : isDetached");
		} else if (getActivity() == null) {
			LogUtil.e(TAG, "getCurrentMediaId : getActivity() == null");
		} else {
			MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
			if (controller == null) {
				LogUtil.e(TAG, "getCurrentMediaId : controller == null");
			} else {
				MediaMetadataCompat metadata = controller.getMetadata();
				if (metadata == null) {
					LogUtil.e(TAG, "getCurrentMediaId : metadata == null");
				} else {
					LogUtil.i(TAG, "getCurrentMediaId : mediaID = ", metadata.getDescription().getMediaId());
					return metadata.getDescription().getMediaId();
				}
			}
		}
		return null;
	}

	/**
	 * True only when the current media id equals the hash string of the spot's audio path and the
	 * player is PLAYING. For example, path "a" needs id "97"; a paused "97" gives false.
	 */
	private boolean isScenicMedia(ScenicModel scenic) {
		if (isDetached()) {
			LogUtil.e(TAG, "isScenicMedia : isDetached");
		} else if (getActivity() == null) {
			LogUtil.e(TAG, "isScenicMedia : getActivity() == null");
		} else if (scenic == null || TextUtils.isEmpty(scenic.getAudioPath())) {
			LogUtil.e(TAG, "isScenicMedia : scenic == null , scenic.getAudioPath() == null");
		} else {
			String mediaId = getCurrentMediaId();
			PlaybackStateCompat stateCompat = getPlaybackState();
			LogUtil.i(TAG, "isScenicMedia : mediaId = ", mediaId,
					" ; audio hash : ", String.valueOf(scenic.getAudioPath().hashCode()));
			return TextUtils.equals(mediaId, String.valueOf(scenic.getAudioPath().hashCode()))
					&& stateCompat != null && stateCompat.getState() == PlaybackStateCompat.STATE_PLAYING;
		}
		return false;
	}

	/**
	 * Null when detached, without an activity, or when the controller or its state is missing;
	 * callers check for null before reading the state.
	 */
	private PlaybackStateCompat getPlaybackState() {
		if (isDetached() || getActivity() == null) {
			return null;
		}
		MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
		if (controller == null || controller.getPlaybackState() == null) {
			return null;
		}
		return controller.getPlaybackState();
	}

	/**
	 * 播放/暂停 音频
	 */
	public void playPauseMedia() {
		PlaybackStateCompat state = getPlaybackState();
		if (state == null) {
			return;
		}
		switch (state.getState()) {
			case PlaybackStateCompat.STATE_PAUSED:
			case PlaybackStateCompat.STATE_STOPPED:
				playMedia();
				break;
			case PlaybackStateCompat.STATE_PLAYING:
			case PlaybackStateCompat.STATE_BUFFERING:
				pauseMedia();
				break;
			case PlaybackStateCompat.STATE_ERROR:
			case PlaybackStateCompat.STATE_CONNECTING:
			default:
				LogUtil.i(TAG, "onClick with state ", state.getState());
		}
	}

	private void playMedia() {
		if (getActivity() != null && !isDetached()) {
			MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
			if (controller != null) {
				controller.getTransportControls().play();
			}
		}
	}

	private void pauseMedia() {
		if (getActivity() != null && !isDetached()) {
			MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
			if (controller != null) {
				controller.getTransportControls().pause();
			}
		}
	}

	/**
	 * Kept as one final instance so unregisterCallback in onDetach removes the same object that
	 * onConnected registered.
	 */
	public final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
		@Override
		public void onPlaybackStateChanged(PlaybackStateCompat state) {
			updatePlaybackState(state);
		}

		@Override
		public void onMetadataChanged(MediaMetadataCompat metadata) {
			updateMetadataChange(metadata);
		}
	};

	@Override
	public void onMarkerChange(MarkerOptions option) {
		if (mLocMarker != null) mLocMarker.remove();
		if (option.getExtraInfo() == null) {
			LogUtil.e(TAG, "onMarkerChange : MarkerOptions.getExtraInfo() == null");
		} else {
			ScenicModel scenic = (ScenicModel) option.getExtraInfo().getSerializable("scenic");
			if (scenic == null) {
				LogUtil.e(TAG, "onMarkerChange : scenic == null");
			} else {
				LogUtil.i(TAG, "onMarkerChange : scenic = ", scenic.getName());
				BaiduMap baiduMap = mViewDataBinding.mapView.getMap();
				mLocMarker = (Marker) baiduMap.addOverlay(option);
				showScenicWindow(scenic);

				animatorBoat(baiduMap);
			}
		}
	}

	/**
	 * 地图状态("移动指定地理位置并变换缩放至最大")
	 */
	private void animatorTarget(BaiduMap map, ScenicModel scenic) {
		MapStatus mapStatus = new MapStatus.Builder().target(new LatLng(scenic.getLat(), scenic.getLon()))
				.zoom(map.getMaxZoomLevel()).build();
		map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), 200);
	}

	/**
	 * 地图状态("移动小船并适当移动地图视图")
	 */
	private void animatorBoat(final BaiduMap map) {
		if (map.getLocationData() == null) return;
		final MyLocationData locationData = map.getLocationData();
		ScenicModel scenic = mViewDataBinding.getMapModel().currentScenic.get();
		LatLng centerLatLng = null;
		LatLng locLatLng = new LatLng(locationData.latitude, locationData.longitude);
		final MapStatus mapStatus = map.getMapStatus();
		boolean containState = false;
		if (scenic == null || scenic.getId() == 8) {
			centerLatLng = locLatLng;
			containState = mapStatus.bound.contains(locLatLng);
		} else {
			LatLng targetLatLng = new LatLng(scenic.getLat(), scenic.getLon());
			centerLatLng = new LatLng(
					(targetLatLng.latitude + locLatLng.latitude) / 2,
					(targetLatLng.longitude + locLatLng.longitude) / 2);
			containState = AreaHelper.contains(mapStatus.bound, locLatLng, targetLatLng);
		}
		// 小船与景点都在同一屏幕显示时，不再移动地图
		if (containState && mapStatus.zoom == map.getMaxZoomLevel()) {
			return;
		}
		final LatLng finalCenterLatLng = centerLatLng;
		// After 5 s, and only if auto-play is still on then, pending moves in MapViewAdapter are
		// dropped and the map animates to the target at maximum zoom over 200 ms.
		mMoveHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mViewDataBinding.getMedia().autoOpen.get()) {
					MapViewAdapter.mMoveMapHandler.removeCallbacksAndMessages(null);
					map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(finalCenterLatLng,
							map.getMaxZoomLevel()), 200);
				}
			}
		}, 5 * 1000);
	}

	@Override
	public void onMarkerFailed() {
		// Removes the current location marker; the window and camera are left as they are.
		if (mLocMarker != null) mLocMarker.remove();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * The hide and the build are both posted to the map view's queue, which runs them in order, so
	 * the old window and marker are removed before the new ones are created.
	 */
	private void showScenicWindow(@NonNull final ScenicModel scenic) {
		if (mViewDataBinding.mapView == null) return;
		hideScenicWindow();
		mViewDataBinding.mapView.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout content = (LinearLayout) mLayoutInflater.inflate(R.layout.view_map_scenic_window, null, false);
				content.findViewById(R.id.hintTv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ScenicDetailActivity.start(v.getContext(), scenic);
					}
				});
				mScenicWindow = content;
				mScenicWindow.destroyDrawingCache();
				// The tag lets updatePlaybackState tell whether this window's spot is the one
				// playing.
				mScenicWindow.setTag(scenic);
				TextView titleTv = (TextView) content.findViewById(R.id.titleTv);
				titleTv.setText(scenic.getName());
				// Added in map mode at the spot's coordinates and raised 20 dp, so the view moves
				// with the map.
				MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
				MapViewLayoutParams layoutParams = builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
						.position(new LatLng(scenic.getLat(), scenic.getLon()))
						.align(1, 32).yOffset(-DisplayUtil.dip2px(getContext(), 20))
						.build();
				mViewDataBinding.mapView.addView(mScenicWindow, layoutParams);

				// The view is also snapshotted into a bitmap marker at the top z-index so it draws
				// above the spot markers.
				BitmapDescriptor des = BitmapDescriptorFactory.fromView(mScenicWindow);
				AnimationImageView animIcon = (AnimationImageView) content.findViewById(R.id.animIcon);
				animIcon.setVisibility(isScenicMedia(scenic) ? View.VISIBLE : View.GONE);
				MarkerOptions tempOption = new MarkerOptions()
						.perspective(false)
						.icon(des)
						.anchor(0.00f, 0.85f)
						.position(new LatLng(scenic.getLat(), scenic.getLon()))
						.zIndex(Integer.MAX_VALUE);
				mWindowMarker = (Marker) mViewDataBinding.mapView.getMap().addOverlay(tempOption);

				// An open media window shows "playing" for this spot, "other" when a different
				// track plays, and "play" otherwise.
				if (mMediaView != null) {
					AnimationImageView imageView = (AnimationImageView) mMediaView.findViewById(R.id.playPause);
					if (isScenicMedia(scenic)) {
						imageView.setImageResource(R.drawable.ic_map_media_playing);
					} else if (getPlaybackState() != null && getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
						imageView.setImageResource(R.drawable.ic_map_media_other);
					} else {
						imageView.setImageResource(R.drawable.ic_map_media_play);
					}
				}
			}
		});
	}

	/**
	 * Posted, so it runs after work already queued on the map view; references are nulled so later
	 * shows and state updates see no window.
	 */
	private void hideScenicWindow() {
		mViewDataBinding.mapView.post(new Runnable() {
			@Override
			public void run() {
				if (mScenicWindow != null) {
					mViewDataBinding.mapView.removeView(mScenicWindow);
					mScenicWindow = null;
				}
				if (mWindowMarker != null) {
					mWindowMarker.remove();
					mWindowMarker = null;
				}
			}
		});
	}

	/**
	 * Ordered like showScenicWindow: the old media window is removed first, then a new one is
	 * built that always starts with the playing icon.
	 */
	private void showMediaWindow(@NonNull final ScenicModel scenic) {
		hideMediaWindow();
		mViewDataBinding.mapView.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout content = (LinearLayout) mLayoutInflater.inflate(R.layout.view_map_media_window, null, false);
				// A tap reopens the spot window for this spot and toggles play or pause for the
				// player.
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showScenicWindow(scenic);
						playPauseMedia();
					}
				});
				mMediaView = content;
				mMediaView.destroyDrawingCache();
				MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
				MapViewLayoutParams layoutParams = builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
						.position(new LatLng(scenic.getLat(), scenic.getLon()))
						.align(4, 32).yOffset(-DisplayUtil.dip2px(getContext(), 20))
						.build();
				mViewDataBinding.mapView.addView(mMediaView, layoutParams);

				BitmapDescriptor des = BitmapDescriptorFactory.fromView(mMediaView);
				AnimationImageView imageView = (AnimationImageView) mMediaView.findViewById(R.id.playPause);
				imageView.setImageResource(R.drawable.ic_map_media_playing);
				MarkerOptions tempOption = new MarkerOptions()
						.perspective(false)
						.icon(des)
						.anchor(0.5f, 0.95f)
						.position(new LatLng(scenic.getLat(), scenic.getLon()))
						.zIndex(Integer.MAX_VALUE);
				mMediaMarker = (Marker) mViewDataBinding.mapView.getMap().addOverlay(tempOption);
			}
		});
	}

	/**
	 * Posted like hideScenicWindow; both the view and its marker are removed and their references
	 * cleared.
	 */
	private void hideMediaWindow() {
		mViewDataBinding.mapView.post(new Runnable() {
			@Override
			public void run() {
				if (mMediaView != null) {
					mViewDataBinding.mapView.removeView(mMediaView);
					mMediaView = null;
				}
				if (mMediaMarker != null) {
					mMediaMarker.remove();
					mMediaMarker = null;
				}
			}
		});
	}
}
