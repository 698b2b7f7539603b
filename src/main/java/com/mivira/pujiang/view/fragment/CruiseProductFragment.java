/*
 * Hosts a WebView that loads pages under /p5/ of a base read from the cruise.server system
 * property, and drives a view-model state field: 2 when there is no network or the main page
 * fails, 1 before a load starts, 0 once a page finishes without error. loadSuccess links the
 * client callbacks: it is cleared before a load, set in onPageStarted, cleared by a main-frame
 * error and checked in onPageFinished. Page URLs toggle a navigation bar through RxBus events, and
 * the back key walks the WebView history before the host handles it.
 */
package com.mivira.pujiang.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.FragmentCruiseProductBinding;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.util.NetworkUtil;
import com.mivira.pujiang.view.widget.CruiseWebView;
import com.mivira.pujiang.viewmodel.CruiseProductViewModel;
import com.mivira.pujiang.viewmodel.OnMessageCallback;

import java.util.ArrayList;

public class CruiseProductFragment extends BaseViewFragment<FragmentCruiseProductBinding>
        implements View.OnKeyListener, OnMessageCallback {

    public static final String TAG = CruiseProductFragment.class.getSimpleName();


    CruiseWebView cruiseWebView;
    /**
     * Used whenever nothing has been loaded yet; the path is appended to whichever base the
     * property supplies.
     */
    String cruiseHomeUrl = System.getProperty("cruise.server", "https://cruise.example") + "/p5/";
    String cruiseCurUrl = cruiseHomeUrl;
    /**
     * Tracks the last navigation-bar visibility sent, so a show event goes out only after a hide.
     */
    boolean tabIsVisible = true;
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    PromptDialog dialog;
    boolean loadSuccess = true; // 页面加载是否成功

    @Override
    protected FragmentCruiseProductBinding bindViewData(LayoutInflater inflater, ViewGroup container,
                                                        boolean attachToRoot) {
        return FragmentCruiseProductBinding.inflate(inflater, container, false);
    }

    @Override
    protected void bindViewModel() {
        mViewDataBinding.setProduct(new CruiseProductViewModel());
        mViewDataBinding.getProduct().setOnMessageCallback(this);
        cruiseWebView = mViewDataBinding.cruiseWebview;
        cruiseWebView.setOnKeyListener(this);
        /*
         * 初始化WebView
         */
        reloadPage();
        // Keeps the action bar hidden while this page is shown; onHiddenChanged shows it again
        // when the fragment is hidden.
        showActionBar(false);

    }

    public void reloadPage() {
        // Cleared first so a page that never reaches onPageStarted cannot switch to the content
        // state.
        loadSuccess = false;
        // 网络不可用，跳转网络不可用界面
        if (NetworkUtil.getNetworkType(getContext()) == 0) {
            mViewDataBinding.getProduct().state.set(2);
        } else {
            mViewDataBinding.getProduct().state.set(1);

            // Seeds the history with the home URL on the first load.
            if (0 == loadHistoryUrls.size()) {
                loadHistoryUrls.add(cruiseHomeUrl);
            }
            // A WebView with no URL yet has loaded nothing, so the load starts from home.
            if (cruiseWebView.getUrl() == null) {
                cruiseCurUrl = cruiseHomeUrl;
            }
            cruiseWebView.loadUrl(cruiseCurUrl);

            cruiseWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    loadSuccess = true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    // Links starting with bdapp are handed to another app through a prompt instead
                    // of being loaded; returning true below tells the WebView to skip them.
                    if (url.startsWith("bdapp")) {
                        // Only one prompt at a time: any earlier one is dismissed before a new one
                        // replaces it.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        dialog = new PromptDialog();
                        // If no activity can handle the link, the prompt only informs: no listener
                        // is set and the cancel button is hidden, so confirming just closes it.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            dialog.setDialogContent(getString(R.string.open_app_prompt));
                            dialog.setConfirmTxt("打开");
                            dialog.setCancelTxt("取消");
                            dialog.setDialogListener(new PromptDialog.OnDialogListener() {
                                @Override
                                public void onConfirm() {
                                    getContext().startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        } else {
                            dialog.setDialogContent(String.format(getString(R.string.not_installed), getString(R.string.baidu_map)));
                            dialog.setConfirmTxt(getString(R.string.got_it));
                            dialog.setCancelVisible(false);
                        }

                        dialog.show(getActivity().getSupportFragmentManager(), PromptDialog.TAG);
                    }

                    return url.startsWith("bdapp");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only the page itself failing shows the error layer, not an image or script.
                    if (request.isForMainFrame()) {
                        mViewDataBinding.getProduct().state.set(2);
                        loadSuccess = false;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    /*
                     * 当home界面出现问题
                     * */
                    if (cruiseWebView.getUrl() == null) {
                        // While the WebView still reports no URL, the finished URL becomes the one
                        // later reloads use.
                        cruiseCurUrl = url;
                    }
                    // 保存跳转路径
                    if (!loadHistoryUrls.contains(url)) {
                        // contains keeps each URL once, so revisiting a page does not grow the
                        // list.
                        loadHistoryUrls.add(url);
                    }
                    /*
                     * 判断导航栏是否显示
                     */
                    if (url.contains("info") || url.contains("detail")) {
                        /*
                         *  隐藏导航栏
                         */
                        MapSetEvent event = new MapSetEvent(35);
                        // Any URL containing info or detail hides the bar, e.g. a path ending
                        // /detail?id=1 sends visible=false and clears tabIsVisible; the next page
                        // without those words sends visible=true once.
                        event.add("visible", false);
                        RxBus.getInstance().send(event);
                        tabIsVisible = false;
                    } else if (!tabIsVisible) {
                        /*
                         *  显示导航栏
                         */
                        MapSetEvent event = new MapSetEvent(35);
                        event.add("visible", true);
                        RxBus.getInstance().send(event);
                        tabIsVisible = true;
                    }
                    /*
                     * 页面加载成功时显示内容
                     */
                    if (loadSuccess)
                        mViewDataBinding.getProduct().state.set(0);

                }
            });

            cruiseWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Passes hidden straight through, so the action bar shows while this fragment is hidden
        // and hides while it is visible.
        showActionBar(hidden);
        // 显示当前界面时，刷新
        if (!hidden)
            reloadPage();
    }

    @Override
    public void onSuccess(String message) {
        // loadSuccess is cleared after reload() because the reload's onPageStarted arrives later
        // and sets it again.
        cruiseWebView.reload();
        loadSuccess = false;
    }

    @Override
    public void onError(String error) {

    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Matching only ACTION_DOWN keeps the key's up event from taking a second step back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && cruiseWebView != null && cruiseWebView.canGoBack()) {

            cruiseWebView.goBack();
            if (loadHistoryUrls.contains(cruiseCurUrl)) {
                loadHistoryUrls.remove(cruiseCurUrl);
            }

            return true;
        }
        // Returning false lets the host handle back once the WebView has no history left.
        return false;
    }
}
