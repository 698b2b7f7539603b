/*
 * Builds a framed photo from a source image in the system photo directory and a frame resource,
 * writes the merged image back to that directory, shows it full-screen, and lets the user keep,
 * delete or share it. onCreate wires the click listener first, then the share bottom sheet and the
 * save prompt, then composes and stores the image; the sheet buttons reuse the same listener, so
 * initEvent must run before initShareDialog. The saved flag is shared by the save button, the QQ
 * and Weibo shares and back handling: while it is false, leaving opens the prompt. Results from
 * the QQ and Weibo screens come back through onActivityResult, matched by request code.
 */
package com.mivira.pujiang.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityPhotoPreviewBinding;
import com.mivira.pujiang.share.QQshareManager;
import com.mivira.pujiang.share.WechatShareManager;
import com.mivira.pujiang.share.WeiboShareManager;
import com.mivira.pujiang.util.FileUtils;
import com.mivira.pujiang.util.ImageUtils;
import com.mivira.pujiang.view.fragment.PromptDialog;
import com.mivira.pujiang.viewmodel.PhotoPreviewViewModel;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.List;

public class PhotoPreviewActivity extends BaseViewActivity<ActivityPhotoPreviewBinding> {

    ImageView ivPhotoPreview;

    /**
     * Path returned by ImageUtils.saveToFile in onCreate; later used to delete the file and as the
     * image for every share target.
     */
    String photoPath;

    Context mContext;

    /**
     * Decoded source photo; its width and height set the size the frame is scaled to.
     */
    Bitmap srcBmp;
    Bitmap frameBmp;

    // the bottomSheet for sharing to wechat, moments...
    View shareBottomSheet;

    // controls the share bottom sheet
    BottomSheetBehavior<View> bottomSheetBehavior;

    //the state of the photo whether saved or not
    boolean saved = false;

    /**
     * The three share managers stay null until their share button is tapped and the target app is
     * found.
     */
    WechatShareManager wechatShareManager;

    WeiboShareManager weiboShareManager;

    QQshareManager qqShareManager;

    /**
     * Drawable resource id of the frame, taken from the launching intent.
     */
    int frameId;

    PromptDialog saveDialog;

    /**
     * Matched in onActivityResult so that QQ results are handed to Tencent.onActivityResultData.
     */
    static int REQUESTCODE_QQ = 10103;

    static int REQUESTCODE_WEIBO = 765;

    //weibo
    private AuthInfo mAuthInfo;

    /**
     * Single Sign On Handler
     */
    private SsoHandler mSsoHandler;

    /**
     * Single listener for both the main buttons and the bottom-sheet buttons; it is null until
     * initEvent runs.
     */
    View.OnClickListener onClickListener;

    /**
     * Passes the frame id as the "frameId" extra and starts for a result, using
     * CameraActivity.FRAME_RESULT_CODE as the request code.
     */
    public static void start(Activity context, int frameId) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("frameId", frameId);
        context.startActivityForResult(intent, CameraActivity.FRAME_RESULT_CODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Base context used for toasts, resources and the package manager throughout the class.
        mContext = getBaseContext();

        // initEvent must come first: initShareDialog attaches onClickListener to the sheet
        // buttons, and a null listener would leave them without clicks.
        initEvent();

        initShareDialog();

        initSaveDialog();

        try {
            // Reads the photo stored under a fixed file name in the system photo directory.
            String sourcePhotoPath = FileUtils.getInst().getSystemPhotoPath() + "/sourcephoto.jpg";
            srcBmp = BitmapFactory.decodeFile(sourcePhotoPath);

            // With no "frameId" extra, the frame falls back to R.mipmap.f00.
            frameId = getIntent().getIntExtra("frameId", R.mipmap.f00);
            frameBmp = BitmapFactory.decodeResource(mContext.getResources(), frameId);
            // The frame is stretched to the exact source size without keeping its aspect ratio,
            // e.g. a 1080x1440 photo gets a 1080x1440 frame, so both layers line up pixel for
            // pixel.
            frameBmp = Bitmap.createScaledBitmap(frameBmp, srcBmp.getWidth(), srcBmp.getHeight(), true);

            // The frame lies over the photo.
            Bitmap combinedBitmap = ImageUtils.combineBitmaps(frameBmp, srcBmp, mContext);

            // The combined photo is written here, before the user picks save or delete. If an
            // IOException is thrown, a toast says so and the screen closes, as there is no photo to
            // share or delete.
            photoPath = ImageUtils.saveToFile(FileUtils.getInst().getSystemPhotoPath(), "", combinedBitmap);

            //update the photo album immediately
            Intent scanIntent = new
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoPath));
            sendBroadcast(scanIntent);

            ivPhotoPreview = mViewDataBinding.ivShow;
            ViewGroup.LayoutParams lp = ivPhotoPreview.getLayoutParams();
            // The preview gets the screen height left after the title bar and option bar, e.g.
            // 1920 - 150 - 200 = 1570 px, and the full screen width.
            lp.height = getResources().getDisplayMetrics().heightPixels
                    - mViewDataBinding.previewTitle.getLayoutParams().height
                    - mViewDataBinding.llOption.getLayoutParams().height;
            lp.width = getResources().getDisplayMetrics().widthPixels;

            ivPhotoPreview.setImageBitmap(combinedBitmap);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, getResources().getString(R.string.save_photo_fail), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 分享的BottomSheet
     */
    public void initShareDialog() {

        // BottomSheetBehavior.from throws IllegalArgumentException unless this view sits in a
        // CoordinatorLayout and has a BottomSheetBehavior.
        shareBottomSheet = findViewById(R.id.design_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(shareBottomSheet);

        // Five sheet buttons share the main listener: two WeChat targets, close, Weibo and QQ.
        setOnClickListener(onClickListener, R.id.btn_frdws, R.id.btn_zm, R.id.btn_close, R.id.btn_wb,R.id.btn_qq);

    }

    /**
     * Builds the prompt used when leaving unsaved: cancel deletes the written photo and closes,
     * confirm keeps the file, shows a toast and closes; neither sets an activity result.
     */
    void initSaveDialog() {
        saveDialog = new PromptDialog();
        saveDialog.setDialogContent(getResources().getString(R.string.save_msg));
        saveDialog.setConfirmTxt(getResources().getString(R.string.confirm));
        saveDialog.setCancelTxt(getResources().getString(R.string.cancel));

        saveDialog.setDialogListener(new PromptDialog.OnDialogListener() {
            @Override
            public void onCancel() {
                ImageUtils.deletePhoto(photoPath);
                finish();
            }

            @Override
            public void onConfirm() {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.ims), Toast.LENGTH_LONG).show();

                finish();
            }
        });
    }

    /**
     * One listener dispatches on the clicked view's id, so every button's behaviour lives in this
     * switch.
     */
    void initEvent() {

        // init listener
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnBack:
                        // When saved, the screen returns CameraActivity.FRAME_SHOW_CODE as the
                        // result code with an empty intent; otherwise the save prompt decides.
                        if (saved) {
                            Intent resultIntent = new Intent();
                            setResult(CameraActivity.FRAME_SHOW_CODE, resultIntent);
                            finish();
                        } else {
                            saveDialog.show(getSupportFragmentManager(), PromptDialog.TAG);
                        }
                        break;
                    case R.id.btnShare:
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                    case R.id.btn_qq:
                        // Each share button first collapses the sheet, then checks that the target
                        // app is installed.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        // When the app is missing, isAppAvailable shows a toast and the share is
                        // skipped.
                        if (isAppAvailable("com.tencent.mobileqq", getString(R.string.qq))) {
                            qqShareManager = new QQshareManager(mContext);
                            // saved takes the return value of shareToQQ, so a false return marks
                            // the photo unsaved even after Save was tapped.
                            saved = qqShareManager.shareToQQ(photoPath,PhotoPreviewActivity.this,qqShareListener);
                        }
                        break;
                    case R.id.btn_zm:
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        if (isAppAvailable("com.tencent.mm", getString(R.string.wechat))) {
                            wechatShareManager = WechatShareManager.getInstance(mContext);
                            String picShareContent = wechatShareManager.composePicShareContent(photoPath);
                            // btn_zm and btn_frdws run the same steps and differ only in passing 0
                            // or 1 to shareByWechat; neither changes saved.
                            wechatShareManager.shareByWechat(picShareContent, 0);
                        }
                        break;
                    case R.id.btn_frdws:
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        if (isAppAvailable("com.tencent.mm", getString(R.string.wechat))) {
                            wechatShareManager = WechatShareManager.getInstance(mContext);
                            String picShareContent = wechatShareManager.composePicShareContent(photoPath);
                            wechatShareManager.shareByWechat(picShareContent, 1);
                        }
                        break;
                    case R.id.btn_wb: {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        if (isAppAvailable("com.sina.weibo", getString(R.string.weibo))) {
                            // Weibo sign-on is started and the share begins right away, without
                            // waiting for the auth callback; saved takes the share's return value.
                            weiboAuth();
                            weiboShareManager= WeiboShareManager.getInstance(mContext);
                            saved=weiboShareManager.shareToWeibo(PhotoPreviewActivity.this,photoPath);
                            Toast.makeText(mContext,"Share to Weibo!!",Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.btn_close:
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    case R.id.btnSave:
                        // The file was already written in onCreate, so Save only sets the flag
                        // that lets back leave without the prompt.
                        saved = true;
                        Toast.makeText(mContext, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.btnDelete:
                        // Removes the file written in onCreate and closes without setting a
                        // result.
                        ImageUtils.deletePhoto(photoPath);
                        finish();
                        break;
                }
            }
        };
        mViewDataBinding.btnBack.setOnClickListener(onClickListener);
        mViewDataBinding.btnShare.setOnClickListener(onClickListener);
        mViewDataBinding.btnDelete.setOnClickListener(onClickListener);
        mViewDataBinding.btnSave.setOnClickListener(onClickListener);
    }

    /**
     * Looks each id up inside the bottom sheet only; an id not found there gives null from
     * findViewById and a NullPointerException.
     */
    public void setOnClickListener(View.OnClickListener onClickListener, int... viewIds) {
        for (int i : viewIds) {
            shareBottomSheet.findViewById(i).setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void bindViewModel() {
        mViewDataBinding.setPreviewViewModel(new PhotoPreviewViewModel());
    }

    @Override
    protected ActivityPhotoPreviewBinding bindViewData() {
        // Sets the activity_photo_preview layout as content through data binding and returns its
        // binding.
        return DataBindingUtil.setContentView(this, R.layout.activity_photo_preview);
    }

    /**
     * 返回键时提示保存
     */
    @Override
    public void onBackPressed() {
        // Same rule as the back button, but when saved the default back handling runs and no
        // result is set here.
        if (!saved) {
            saveDialog.show(getSupportFragmentManager(), PromptDialog.TAG);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Handed to shareToQQ and to Tencent.onActivityResultData; only errors are shown to the user.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(mContext,uiError.errorMessage,Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning here keeps a QQ result from reaching the Weibo branch.
        if (requestCode == REQUESTCODE_QQ) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            return;
        }

        if(requestCode==REQUESTCODE_WEIBO){
            // mSsoHandler is null until weiboAuth has run, so a Weibo result before any Weibo
            // share is ignored.
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            return;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only defers to the superclass; the new intent is not read.
        super.onNewIntent(intent);
    }

    /**
     * 检测某APP是否安装
     *
     * @param packageName 包名
     * @param appName     显示的名字
     * @return 是否安装
     */
    public boolean isAppAvailable(String packageName, String appName) {
        // Scans every installed package for an exact package-name match; on a miss it shows the
        // not_installed message formatted with appName and returns false.
        final PackageManager packageManager = mContext.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        Toast.makeText(mContext, String.format(getString(R.string.not_installed), appName), Toast.LENGTH_LONG).show();
        return false;
    }

    void weiboAuth(){
        // A new AuthInfo and SsoHandler are built on each Weibo tap, replacing the ones kept for
        // onActivityResult.
        mAuthInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "http://www.sina.com", null);

        mSsoHandler = new SsoHandler(this, mAuthInfo);

        // Each callback only shows a toast; the bundle from onComplete is not kept.
        mSsoHandler.authorizeClientSso(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                Toast.makeText(mContext,"onComplete",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext,"onCancel",Toast.LENGTH_LONG).show();
            }
        });
    }
}
