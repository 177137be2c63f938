/*
 * Shows and edits the signed-in user's profile: picture, nickname, account ID, login email and
 * region, with links to password reset, log out, profile export and account deletion. loadData
 * builds the cache file paths under the app's external files directory and fetches the user
 * manager, and initView fills the views from shared preferences and the global Content.userInfo
 * and Content.mRegion. A picture change runs through a permission request, a choice dialog, the
 * camera or gallery result in onActivityResult, Luban compression and an upload. A successful
 * upload updates Content.userInfo, the "<email>_photo" preference and the shown image. A nickname
 * edit goes through a dialog and local checks, then modifyUserInfo.
 */
package com.branoro.air.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoro.air.ui.R;
import com.branoro.air.ui.config.Config;
import com.branoro.air.ui.dialog.PhotoSelectionDialog;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.region.RegionListActivity;
import com.branoro.air.ui.security.AccountSecurityHelper;
import com.branoro.air.ui.tools.CommontTipsDialog;
import com.branoro.air.ui.tools.ImageLoaderUtils;
import com.branoro.air.ui.tools.NameDialog;
import com.branoro.air.ui.tools.PermissionUtils;
import com.branoro.air.ui.tools.PhotoBitmapUtils;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.ClipboardHelper;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.ImageUtils;
import com.branoro.util.L;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 关于我的界面
 */
public class AboutMeActivity extends JBaseActivity {


    /**
     * The nickname view's text is the name the dialog starts with and also the value that is
     * checked and sent to the server.
     */
    private TextView et_nicheng, tv_emaillogin;
    private ImageView user_photo;
    /**
     * Request codes for gallery and camera results; the region picker uses the literal 10001, so
     * these must stay distinct from it.
     */
    private final int IMAGE_CODE = 0,
            CAMERA_REQUEST = 1;

    /**
     * Resolved when the activity is constructed; loadData replaces it only when the external files
     * directory can be read.
     */
    String path_sd = ContextUtil.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();

    private static String file_name = "midea";
    /**
     * Set by removeHeadIcon to the default drawable and written to disk by uploadHeadIcon's
     * success path.
     */
    private Bitmap bm = null;
    private String FILE_PATH = "";
    private String PATH_HEAD_PHOTO = "";
    private String PATH_HEAD_PHOTO_SAVED = "";
    /**
     * Until loadData runs this is just "/takePhoto.jpg", because FILE_PATH is still empty when
     * field initializers run.
     */
    private String PATH_TAKE_PHOTO = FILE_PATH + "/takePhoto.jpg";
    private MSmartUserManager mMSmartUserManager;
    private TextView mIdTxt;
    private TextView mRegionTxt;

    /**
     * Every message dismisses the loading dialog first; code 0 carries a String to toast, code 2 a
     * Bitmap for the picture, and any other code only dismisses.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        dismissLoadDialog();
        switch (msg.what) {
            case 0:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 2:
                Bitmap bitmap = (Bitmap) msg.obj;
                user_photo.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public void loadData() {
        // getExternalFilesDir can return null when shared storage is unavailable, so both calls
        // are guarded and the constructor-time value is kept in that case.
        if (ContextUtil.getApplicationContext() != null && ContextUtil.getApplicationContext().getExternalFilesDir(null) != null) {
            path_sd = ContextUtil.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
        }
        // file_name is static, so this assignment affects every instance of the activity.
        file_name = Config.photo_file_name;
        // 用于存放缓存的路径
        FILE_PATH = path_sd + "/" + file_name;
        PATH_HEAD_PHOTO = FILE_PATH + "/test2.jpg";
        PATH_HEAD_PHOTO_SAVED = FILE_PATH + "/test.jpg";
        PATH_TAKE_PHOTO = FILE_PATH + "/takePhoto.jpg";
        // updateUserInfo and uploadHeadImage use this field, so it stays null until this runs.
        mMSmartUserManager = MSmartSDKHelper.getUserManager();
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(getString(R.string.my_personal_information));
        initTopRight(false, 1, R.string.save);
    }

    @Override
    public void initView() {
        mIdTxt = (TextView) findViewById(R.id.idContent);
        mRegionTxt = findViewById(R.id.regionContent);
        // region module
        View regionLayout = findViewById(R.id.regionLayout);
        // The row always gets the click listener but is only visible when RegionHelper enables the
        // region feature.
        regionLayout.setOnClickListener(this);
        if (RegionHelper.isEnableRegionFunc()) {
            regionLayout.setVisibility(View.VISIBLE);
        } else {
            regionLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.layout_pwd).setOnClickListener(this);
        findViewById(R.id.log_out).setOnClickListener(this);
        user_photo = (ImageView) findViewById(R.id.userIcon);
        user_photo.setOnClickListener(this);
        et_nicheng = (TextView) findViewById(R.id.et_nicheng);
        et_nicheng.setOnClickListener(this);

        tv_emaillogin = (TextView) findViewById(R.id.tv_emaillogin);
        // The stored login email is shown as-is and also prefixes the preference key for the
        // picture path.
        String email = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, "userLogin", "0");
        // The local photo path is stored per login under "<email>_photo"; none stored leaves the
        // layout's picture.
        String photoPath = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, email + "_photo", "0");
        tv_emaillogin.setText(email);
        // setPhoto prefers the server picture URL in Content.userInfo over this stored path.
        setPhoto(photoPath);
        //显示用户id
        if (Content.userInfo != null) {
            mIdTxt.setText(Content.userInfo.getId());
            if (StringUtils.isNotEmpty(Content.userInfo.getNickName())) {
                String name = Content.userInfo.getNickName();
                // The nickname is cut at its first "@", so "abc@def" is shown as "abc".
                if (name.contains("@")) {
                    int i = name.indexOf("@");
                    name = name.substring(0, i);
                }
                et_nicheng.setText(name);
            }

        }
        // Long press copies the shown ID; returning false leaves the event unconsumed.
        mIdTxt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ClipboardHelper.copy2ClipboardWithContext(v.getContext(), mIdTxt.getText())) {
                    ToastUtil.show(v.getContext(), getString(R.string.id_is_copied));
                }
                return false;
            }
        });
        // show region name
        if (Content.mRegion != null && !TextUtils.isEmpty(Content.mRegion.getName())) {
            mRegionTxt.setText(Content.mRegion.getName());
        }
    }

    /**
     * The profile URL in Content.userInfo wins whenever it is non-empty and photoPath is then
     * ignored; when both are empty the current image is left alone.
     */
    public void setPhoto(String photoPath) {
        if (Content.userInfo != null && !TextUtils.isEmpty(Content.userInfo.getProfilePicUrl())) {
            ImageLoaderUtils.disPlay(Content.userInfo.getProfilePicUrl(), user_photo, 0);
        } else if (!TextUtils.isEmpty(photoPath)) {
            ImageLoaderUtils.disPlay(photoPath, user_photo, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.layout_pwd:
                startActivity(new Intent(AboutMeActivity.this, ResetPasswordActivity.class));
                break;
            case R.id.log_out:
                // Logout runs before finish so this screen closes after the session is cleared.
                LoginActivity.logout(this);
                finish();
                break;
            case R.id.regionLayout: {
                // region module
                Intent intent = new Intent(AboutMeActivity.this, RegionListActivity.class);
                // The picker is opened in modify mode with the current region code when one
                // exists; its result comes back in onActivityResult under 10001.
                intent.putExtra("KEY_REGION_MODIFY", true);
                if (Content.mRegion != null) {
                    intent.putExtra("KEY_REGION_CODE", Content.mRegion.getRegionCode());
                }
                startActivityForResult(intent, 10001);
            }
            break;
            case R.id.userIcon:
                // Tapping the picture starts the permission flow; the choice dialog opens only
                // after all permissions are granted.
                dealTakePhoto();
                break;
            case R.id.et_nicheng:
                showNameDialog(et_nicheng.getText().toString());
                break;
            case R.id.layout_export:
                AccountSecurityHelper.exportProfile(this);
                break;
            case R.id.layout_delete_account:
                AccountSecurityHelper.deleteAccount(this);
                break;
        }
    }

    /**
     * Confirm copies the typed text into the nickname view before validation, so a rejected name
     * still stays displayed.
     */
    private void showNameDialog(String name) {
        final NameDialog.Builder builder = new NameDialog.Builder(this);
        builder.setTitle(R.string.name);
        builder.setMessage(StringUtils.isNullOrEmpty(name) ? "" : name);
        builder.setMaxInputLength(-1);
        builder.setPositiveButton(R.string.confirm, (dialogInterface, which) -> {
            et_nicheng.setText(builder.getMessage());
            checkBeforeSaveName();
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(R.string.Cancel,
                (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }


    /**
     * Checks run in order: empty text, then whitespace only (e.g. "   " passes the first check but
     * trims to empty), then over 35 characters; only valid input shows the loading dialog and
     * sends.
     */
    private void checkBeforeSaveName() {
        if (TextUtils.isEmpty(et_nicheng.getText().toString())) {
            ToastUtil.show(this, R.string.Pleaseinputfullname);
            return;
        } else if (TextUtils.isEmpty(et_nicheng.getText().toString().trim()) && et_nicheng.getText().toString().trim().length() == 0) {
            ToastUtil.show(this, R.string.no_space_name);
            return;
        } else if (et_nicheng.getText().toString().length() > 35) {
            ToastUtil.show(this, R.string.Usernamecantexceed20characters);
            return;
        }
        showLoadDialog();
        updateUserInfo(et_nicheng.getText().toString());
    }

    /**
     * Sends only the name with the flag true and empty strings for the other fields. On success
     * the cached nickname in Content.userInfo is updated, and sub error code 9999 maps to the
     * illegal-name message. Both callbacks dismiss the loading dialog.
     */
    public void updateUserInfo(final String name) {
        mMSmartUserManager.modifyUserInfo(name, true, "", "", "", "", new MSmartCallback() {
            @Override
            public void onError(MSmartErrorMessage msMartError) {
                dismissLoadDialog();
                int subCode = msMartError.getSubErrorCode();
                String msg = subCode == 9999
                        ? getString(R.string.user_name_is_illegal)
                        : StringUtils.handleErrorMessage(msMartError);
                ToastUtil.show(getBaseContext(), msg);
            }

            @Override
            public void onComplete() {
                dismissLoadDialog();
                if (Content.userInfo != null) {
                    Content.userInfo.setNickName(name);
                }
                ToastUtil.show(AboutMeActivity.this, R.string.UpdateSuccess);
            }
        });
    }

    /**
     * Camera output goes to PATH_TAKE_PHOTO under CAMERA_REQUEST and the gallery pick comes back
     * under IMAGE_CODE, both in onActivityResult; remove uploads the bundled default picture.
     */
    private void showHeadIconDialog() {
        PhotoSelectionDialog.Builder builder = new PhotoSelectionDialog.Builder(AboutMeActivity.this);
        builder.setListener(new PhotoSelectionDialog.SelectionListener() {
            @Override
            public void onSelectTakePhoto() {
                try {
                    File outputImage = new File(PATH_TAKE_PHOTO);
                    PermissionUtils.startActionCapture(AboutMeActivity.this, outputImage, CAMERA_REQUEST); //打开相机
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelectChooseAlbum() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // IMAGE_TYPE is declared at the end of the class, but as an instance field
                // initializer it is already set before any method runs.
                intent.setType(IMAGE_TYPE);
                startActivityForResult(intent, IMAGE_CODE);   // 打开相册
            }

            @Override
            public void onSelectRemove() {
                removeHeadIcon();
            }
        });
        builder.create().show();
    }

    /**
     * On API 33 and up the set is camera plus READ_MEDIA_IMAGES, below it camera plus storage read
     * and write. With explainReasonBeforeRequest, PermissionX calls the explain callback with
     * beforeRequest true before prompting. Here Yes starts a second request through
     * requestTakePhotoPermission, and a later explain call goes straight to that request.
     */
    private void dealTakePhoto() {
        try {
            String[] permissions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            PermissionX.init(this)
                    .permissions(
                            permissions
                    ).explainReasonBeforeRequest()
                    .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                        @Override
                        public void onExplainReason(@NonNull ExplainScope explainScope, @NonNull List<String> list, boolean beforeRequest) {
                            if (beforeRequest) {
                                // The top activity is used as the dialog's context rather than
                                // this activity.
                                CommontTipsDialog.Builder builder = new CommontTipsDialog.Builder(ActivityStackHelper.getTopActivity());
                                builder.setTopImageVisiable(false);
                                builder.setMessage(AboutMeActivity.this.getString(R.string.we_need_access_to_your_photo_and_storage));
                                builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                                    requestTakePhotoPermission();
                                    dialog.cancel();
                                });
                                builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
                                builder.create().show();
                            } else {
                                requestTakePhotoPermission();
                            }
                        }
                    }).request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            // Partial grants do nothing; the choice dialog needs every permission
                            // in the set.
                            if (allGranted) {
                                showHeadIconDialog();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the same API-dependent set without an explanation step and opens the choice dialog
     * only when all are granted.
     */
    private void requestTakePhotoPermission() {
        try {
            String[] permissions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            PermissionX.init(this)
                    .permissions(permissions)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                showHeadIconDialog();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uploads the file at url, logs every bundle entry, and stores the returned profilePicUrl in
     * Content.userInfo. It then replaces PATH_HEAD_PHOTO_SAVED with the bytes of bm, records that
     * path under "<email>_photo" and redisplays. The caller's listener runs after this
     * bookkeeping, and an exception thrown while starting the upload hides the loading view.
     */
    private void uploadHeadIcon(String url, UploadListener listener) {
        try {
            showLoad();
            MSmartSDKHelper.getUserManager().uploadUserProfilePhoto(url, new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle bundle) {
                    Set<String> keys = bundle.keySet();
                    Iterator<String> it = keys.iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        Log.i("JUNE", "Key=" + key + ", content=" + bundle.getString(key));
                    }
                    String photoUrl = bundle.getString("profilePicUrl");
                    if (Content.userInfo != null) {
                        Content.userInfo.setProfilePicUrl(photoUrl);
                    }
                    hideLoad();
                    // The old saved file is deleted before the new bytes are written to the same
                    // path.
                    File file = new File(PATH_HEAD_PHOTO_SAVED);
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                    try {
                        ImageUtils.saveImage(PATH_HEAD_PHOTO_SAVED, ImageUtils.bitmap2Bytes(bm));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 保存到本地
                    String email = SharedPreferencesTool.getStringBySharedPreferences(ContextUtil.getApplicationContext(), "userLogin", "0");
                    // Same "<email>_photo" key initView reads, so the saved file is used on the
                    // next visit.
                    SharedPreferencesTool.saveStringBySharedPreferences(ContextUtil.getApplicationContext(), email + "_photo", PATH_HEAD_PHOTO_SAVED);
                    setPhoto(PATH_HEAD_PHOTO_SAVED);
                    refresh();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onError(MSmartErrorMessage msMartError) {
                    printLog("onError ErrorCode=" + msMartError.getErrorCode());
                    printLog("onError SubErrorCode=" + msMartError.getSubErrorCode());
                    printLog("onError ErrorMessage=" + msMartError.getErrorMessage());
                    // Hides the loading view and toasts the SDK's message before the listener's
                    // onError runs.
                    hideLoad();
                    showToast(msMartError.getErrorMessage());
                    String email = SharedPreferencesTool.getStringBySharedPreferences(ContextUtil.getApplicationContext(), "userLogin", "0");
                    SharedPreferencesTool.getStringBySharedPreferences(ContextUtil.getApplicationContext(), email + "_photo", "0");
                    refresh();
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoad();
        }
    }

    /**
     * Decodes the bundled default drawable into bm, replaces PATH_HEAD_PHOTO with its compressed
     * bytes and uploads that file. A failure while writing is only logged, and the upload is
     * attempted anyway.
     */
    private void removeHeadIcon() {
        try {
            bm = BitmapFactory.decodeResource(AboutMeActivity.this.getResources(), R.drawable.me_head_icon);
            File file = new File(PATH_HEAD_PHOTO);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
            ImageUtils.saveImage(PATH_HEAD_PHOTO, ImageUtils.compressImage2Bytes(bm));
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadHeadIcon(PATH_HEAD_PHOTO, new UploadListener() {
            @Override
            public void onSuccess() {
                // Only success adds a toast here; errors are already reported by uploadHeadIcon.
                ToastUtil.show(AboutMeActivity.this, R.string.UpdateSuccess);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The region result only changes the displayed name; the success toast appears only when
        // the returned name is non-empty.
        if (requestCode == 10001) {
            // region module
            if (data == null) {
                return;
            }
            data.getStringExtra("KEY_REGION_CODE");
            String regionText = data.getStringExtra("KEY_REGION_NAME");
            if (mRegionTxt != null && !TextUtils.isEmpty(regionText)) {
                mRegionTxt.setText(regionText);
                ToastUtil.show(AboutMeActivity.this, R.string.UpdateSuccess);
            }
            return;
        }

        try {
            // PATH_HEAD_PHOTO is the target for the gallery copy; the path amendRotatePhoto
            // returns is the one compressed next.
            String photoPath = PATH_HEAD_PHOTO;
            Uri uri_photo;
            // The cache folder must exist before the rotated copy is written into it.
            mkdirectory(FILE_PATH);
            if (requestCode == IMAGE_CODE) {
                Log.d("June", "IMAGE_CODE");
                // With a null intent this throws, and the catch below only logs it.
                uri_photo = data.getData();
                photoPath = PhotoBitmapUtils.amendRotatePhoto(uri_photo, photoPath, AboutMeActivity.this);
            } else if (requestCode == CAMERA_REQUEST) {
                photoPath = PATH_TAKE_PHOTO;
                File outputImage = new File(photoPath);
                // The camera file is rotated only if it exists; otherwise the existence check
                // below skips compression.
                if (outputImage.isFile() && outputImage.exists()) {
                    photoPath = PhotoBitmapUtils.amendRotatePhoto(photoPath);
                }
            }
            // 本地压缩后上传
            File outputImage = new File(photoPath);
            if (outputImage.isFile() && outputImage.exists()) {
                compressImage(photoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("AboutMeActivity", e.toString());
        }

    }

    /**
     * Luban leaves files below 200 KB uncompressed. Start shows the loading view, success hands
     * the compressed file's path to uploadHeadImage, and failure hides the loading view and logs.
     */
    private void compressImage(String filePath) {
        try {
            Luban.with(ContextUtil.getApplicationContext())
                    .ignoreBy(200)
                    .load(filePath)
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {
                            showLoad();
                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadHeadImage(file.getPath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoad();
                            L.e("ImageUploadHelper compress onError ",
                                    e.getMessage());
                        }
                    }).launch();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the returned profilePicUrl is non-empty, so that remote URL, not a local path, is
     * stored under "<email>_photo" and in Content.userInfo before the picture is redisplayed. On
     * error it only logs after dismissing the dialog, with no toast.
     */
    public void uploadHeadImage(String imagePath) {
        showLoadDialog();
        mMSmartUserManager.uploadUserProfilePhoto(imagePath, new MSmartDataCallback<Bundle>() {
            @Override
            public void onError(MSmartErrorMessage msMartError) {
                dismissLoadDialog();
                printLog("onError ErrorCode=" + msMartError.getErrorCode());
                printLog("onError SubErrorCode=" + msMartError.getSubErrorCode());
                printLog("onError ErrorMessage=" + msMartError.getErrorMessage());
            }

            @Override
            public void onComplete(Bundle bundle) {
                dismissLoadDialog();
                ToastUtil.show(AboutMeActivity.this, R.string.UpdateSuccess);
                Object profilePicUrl = bundle.get("profilePicUrl");
                String photoPath = profilePicUrl.toString();
                if (!TextUtils.isEmpty(photoPath)) {
                    String email = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, "userLogin", "0");
                    SharedPreferencesTool.saveStringBySharedPreferences(AboutMeActivity.this, email + "_photo", photoPath);
                    if (Content.userInfo != null) {
                        Content.userInfo.setProfilePicUrl(photoPath);
                    }
                    setPhoto(photoPath);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes; repeats from a held key go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * mkdirs also creates missing parent folders; its result is not checked.
     */
    private static void mkdirectory(String path) {
        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_about_me;
    }

    //头像编辑需要
    private final String IMAGE_TYPE = "image/*";


    /**
     * Lets uploadHeadIcon's caller react to the outcome after the upload bookkeeping is done.
     */
    private interface UploadListener {
        void onSuccess();

        void onError();
    }
}
