/*
 * Lets the user pick up to nine photos, shows them in a grid that ends with an add tile, and on
 * publish uploads each image not yet sent, one at a time, before posting the returned URLs and a
 * caption to the album endpoint. The chain works like this: uploadPhoneList advances
 * imagePosition, and the success callback in uploadPic stores the URL and calls uploadPhoneList
 * again. Once the index passes the end of the list, uploadAlbum sends the album request.
 * imagePosition is shared by these steps and goes back to -1 on upload failure or at the end of a
 * pass, so the next publish starts again from the first image but skips those already marked
 * uploaded. On success the result is posted as a UserInfo on EventBus and the activity finishes.
 */
package com.zalriza.houe.ui.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.LocalImage;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.contact.adapter.PhoneGridAdapter;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.ImageUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Subscription;

public class UploadPhotodActivity extends BaseActivity {

    /**
     * Request code that lets onActivityResult tell the album picker's result apart from other
     * results.
     */
    private static final int REQUEST_CODE_CHOOSE = 10011;
    private PhoneGridAdapter adapter;
    private EditText et_content;//照片描述
    private Subscription uploadPicSubscription;
    private ArrayList<LocalImage> imageList = new ArrayList<LocalImage>();
    private ImageView header_left_img;
    private TextView header_right_text;
    private TextView header_title;
    /**
     * Read from the "gone_des" extra, which defaults to false; when true the description field is
     * hidden.
     */
    private boolean gone_des;
    private NotGridView release_gridview;
    //最大选择数量
    private int imageSize = 9;
    /**
     * The list handed to the adapter: the chosen images plus, while there is room, a trailing add
     * tile.
     */
    private ArrayList<LocalImage> mList = new ArrayList<>();
    //图片上传进度
    private int imagePosition = -1;
    /**
     * Rebuilt at the end of each upload pass; keys are imageList positions as strings, for example
     * {"0": url0, "2": url2} if the image at index 1 was not uploaded.
     */
    private Map<String, String> upLoadPth = new HashMap<>();
    //用户 上传图片成功 后更新界面 所需的参数
    private String photoType;
    private Dialog loadingDialog;

    @Override
    protected int initContentView() {
        return R.layout.activity_uploa_photod;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getIntentData(Intent intent) {
        if (intent != null) {
            //是否隐藏描述
            gone_des = intent.getBooleanExtra("gone_des", false);
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        et_content = (EditText) findViewById(R.id.upload_content);
        if (gone_des) {
            et_content.setVisibility(View.GONE);
        }
        release_gridview = (NotGridView) findViewById(R.id.upload_gridview);
        // photoType is not used here; it is passed back in the UserInfo posted by setResultCode.
        photoType = getIntent().getStringExtra("photoType");
        //获取可选的图片最大数量
        imageSize = getIntent().getIntExtra("photoSize", 9);
        // Caps the "photoSize" extra (default 9) at 9, so 12 becomes 9; smaller values are kept as
        // given.
        if (imageSize > 9) {
            imageSize = 9;
        }
        adapter = new PhoneGridAdapter(mContext);
        release_gridview.setAdapter(adapter);
        adapter.setImageSize(imageSize);
        // Runs after the adapter exists, so the grid first shows only the add tile.
        setSelectedlist();
        initHead();

        //监听事件
        adapter.setAddItemsClick(new PhoneGridAdapter.AddItemsClick() {
            @Override
            public void onItemsClick(int position) {
                //删除点击的图片
                imageList.remove(imageList.get(position));
                setSelectedlist();
            }

            @Override
            public void onMaxItemClick(int position) {
                //点击最后的添加图标
                if (position == imageList.size()) {
                    startImage();
                }
            }
        });
    }

    //开始多选相册
    private void startImage() {
        // Limits the picker to the remaining room, e.g. imageSize 9 with 4 already chosen allows 5
        // more.
        int maxCount = imageSize - imageList.size();
        Album.startAlbum(this, REQUEST_CODE_CHOOSE, maxCount, ContextCompat.getColor(this, R.color.red_a63030), ContextCompat.getColor(this, R.color.red_a63030));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> pathList = Album.parseResult(data);
            for (int i = 0; i < pathList.size(); i++) {
                String path = pathList.get(i);
                // Each picked path goes through ImageUtils.saveBitmap, and the path it returns is
                // the one kept and later uploaded.
                String usrPath = ImageUtils.saveBitmap(mContext, path);
                LocalImage localImage = new LocalImage();
                localImage.isLocalImage = true;
                // New picks start as not uploaded, so the next publish sends them while skipping
                // earlier successes.
                localImage.setHasUpLoad(false);
                localImage.path = usrPath;
                imageList.add(localImage);
            }
            setSelectedlist();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //设置显示图标
    private void setSelectedlist() {
        mList.clear();
        // The clone is a shallow copy: mList shares the LocalImage objects, and adding the tile to
        // it leaves imageList unchanged.
        mList = (ArrayList<LocalImage>) imageList.clone();
        // With imageSize 9, three images give four cells (three plus the tile); nine images give
        // nine cells and no tile.
        if (mList.size() < imageSize) {
            LocalImage addTile = new LocalImage();
            addTile.isLocalImage = false;
            mList.add(addTile);
        }
        adapter.setData(mList);
    }

    /**
     * Queries the content resolver for the media DATA column and reads it from the first row; the
     * finally block closes the cursor even if a step throws.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //上传相册
    public void uploadPhoneList() {
        if (imageList.size() == 0 || imageList == null) {
            ToastUtil.showToast(mContext, "请选择照片上传", Toast.LENGTH_LONG);
            return;
        }
        // The first publish creates the dialog; later calls, including the recursive ones below,
        // show the existing one again.
        if (loadingDialog == null) {
            loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在发布，请稍后...");
        } else {
            loadingDialog.show();
        }
        // Each call moves forward one slot; already-uploaded images recurse at once, so a pass
        // moves quickly past earlier successes.
        imagePosition++;
        if (imagePosition < imageList.size()) {
            LocalImage picture = imageList.get(imagePosition);
            //判断是否已经上传过图片，假如上传过的话，根据position跳过
            if (!picture.isHasUpLoad()) {
                //上传图片
                uploadPic(picture.path);
            } else {
                //已经上传
                uploadPhoneList();
            }
        } else {
            // Reset so the next publish starts scanning from index 0.
            imagePosition = -1;
            upLoadPth.clear();
            //图片全部上传完毕，调用后台接口上传相册
            for (int i = 0; i < imageList.size(); i++) {
                LocalImage picture = imageList.get(i);
                if (picture.isHasUpLoad()) {
                    //保存上传成功的url集合
                    upLoadPth.put(i + "", picture.getUpLoadUrl());
                }
            }
            uploadAlbum();
        }
    }

    //用户上传相册
    private void setResultCode() {
        // The caption is trimmed; the photo map is serialized with Gson as a JSON object keyed by
        // index.
        String content = et_content.getText().toString().trim();
        String photos = new Gson().toJson(upLoadPth);
        UserInfo info = new UserInfo();
        info.setImageMap(photos);
        info.setContent(content);
        info.setPhotoType(photoType);
        // Listeners receive the photos, caption and photoType in one UserInfo before the activity
        // closes.
        EventBus.getDefault().post(info);
        setResult(12346);
        finish();
    }

    public void uploadPic(String path) {
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(path);
        Log.i("new File(path)", file.length() + "");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The part key carries the file name, so the multipart part is named img and sends
        // file.getName() as its filename.
        params.put("img\"; filename=\"" + file.getName(), requestFile);

        uploadPicSubscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .uploadMulFiles(this, new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // The upload reply is JSON in which state 1 means success and img holds
                        // the stored image URL.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("state");
                                if (code == 1) {
                                    String imgs = jsonObject.getString("img");
                                    //获取当前图片
                                    LocalImage picture = imageList.get(imagePosition);
                                    picture.setUpLoadUrl(imgs);
                                    picture.setHasUpLoad(true);
                                    uploadPhoneList();
                                } else {
                                    // The toast shows a 1-based number, so a failure at index 0
                                    // reads as image 1; the dialog closes and the next publish
                                    // starts a new pass.
                                    showToast("第" + (imagePosition + 1) + "上传失败...");
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                    imagePosition = -1;
                                }
                            } catch (Exception e) {
                                showToast("第" + (imagePosition + 1) + "上传失败...");
                                WeiboDialogUtils.closeDialog(loadingDialog);
                                imagePosition = -1;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        showToast("第" + (imagePosition + 1) + "上传失败...");
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        imagePosition = -1;
                    }

                    @Override
                    public void onCookieInvalid(String e) {
                        showToast("第" + (imagePosition + 1) + "上传失败...");
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        imagePosition = -1;
                    }
                }, String.class, ServerConstant.UPLOAD_PIC_URL, params);
    }

    //相册上传
    private void uploadAlbum() {

        // Builds the album request from the caption, the uid and one photo[i] entry for each
        // uploaded image, where i is its imageList index.
        String uid = AccountUtil.getUserId(this);
        Map<String, String> params = new ArrayMap<>();
        String content = et_content.getText().toString().trim();
        params.put("caption", content);
        for (int i = 0; i < imageList.size(); i++) {
            LocalImage picture = imageList.get(i);
            if (picture.isHasUpLoad()) {
                params.put("photo[" + i + "]", picture.getUpLoadUrl());
            }
        }
        params.put("uid", uid);
        uploadPicSubscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(this, new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String data) {
                        Log.i("数据", "相册图片上传：" + data);
                        // The dialog is dismissed before the reply is parsed, so it closes even if
                        // parsing fails.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // This endpoint reports status in code and message, unlike the
                                // image upload, which uses state.
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 1) {
                                    setResultCode();
                                } else {
                                    ToastUtil.showToast(UploadPhotodActivity.this, message, Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        LogUtil.i("失败" + e);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("发布失败...");
                    }

                    @Override
                    public void onCookieInvalid(String e) {
                        LogUtil.i("失败");
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("发布失败...");
                    }
                }, String.class, ServerConstant.USER_UPLOAD_IMAGE, params);
    }

    /**
     * Shared long-duration toast used by the failure paths.
     */
    private void showToast(String message) {
        ToastUtil.showToast(mContext, message, Toast.LENGTH_LONG);
    }

    //初始化头部
    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_right_text = (TextView) findViewById(R.id.header_right_text);
        header_right_text.setVisibility(View.VISIBLE);
        header_right_text.setText("发布");
        header_title.setText("上传图片");
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Publish starts the upload chain; tapping it again while a pass is running calls
        // uploadPhoneList again, which advances the same shared index.
        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPhoneList();
            }
        });
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * Gives the class a subscriber method, which EventBus register in initView requires; the body
     * itself does nothing.
     */
    @Subscribe
    public void onEvent(UserInfo info) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a pending request so its callbacks, which read imageList, do not run after the
        // list is cleared below.
        if (uploadPicSubscription != null && !uploadPicSubscription.isUnsubscribed()) {
            uploadPicSubscription.unsubscribe();
        }
        if (mList != null) {
            mList = null;
        }
        if (imageList != null) {
            imageList = null;
        }
        super.onDestroy();
    }
}
