/*
 * Lets the user view their avatar and replace it. The image URL passed in the intent is loaded
 * through Glide with a transformation that fades the picture to white toward a centred circle's
 * rim. The header's right button opens an album picker for one image. That image goes to the
 * system crop activity, and its output file is decoded, saved by saveIcon and uploaded by
 * uploadPic. The upload reply carries an image URL, which upHeadImgByUserInfo writes to the
 * profile; on success the new image is shown, and two seconds later a UserInfo event is posted,
 * the portrait URL is stored and the screen closes.
 */
package com.zalriza.houe.ui.home.mine;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.kevin.crop.UCrop;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.yanzhenjie.album.Album;

import io.rong.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Subscription;

/**
 * 我的页面 编辑用户头像
 */
public class MyIconEditActivity extends BaseActivity {


    /**
     * 头像编辑
     */
    private ImageView header_left_img;
    private TextView header_title;
    private LinearLayout header_right_layout;
    private TextView header_right_text;
    /**
     * Shows the current avatar, and after a successful profile update, the new one loaded from the
     * returned URL.
     */
    private PhotoView iv_head_image;

    /**
     * 当前头像地址
     */
    private String mImageUrl;

    /****************
     * 下面是裁剪所需参数
     **************/
    public static final int CROP_REQUEST_CODE = 4;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Crop target created in startCrop and read back in onActivityResult when the crop activity
     * returns, so startCrop must run before that result is handled.
     */
    private File outputfile;
    /***************
     * 上传头像所需参数
     ***************/
    private Subscription uploadPicSubscription;
    /**
     * Loading dialog shared by uploadPic and upHeadImgByUserInfo. Each ends the flow by closing
     * it.
     */
    private Dialog mDialog;
    private String mTempPhotoPath;

    @Override
    protected int initContentView() {
        return R.layout.activity_my_icon_edit;
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, pairing the subscription with the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        mImageUrl = getIntent().getStringExtra("headIconUrl");
        header_left_img = (ImageView) findViewById(R.id.header_left_img);//返回按钮
        iv_head_image = (PhotoView) findViewById(R.id.iv_head_image);
        MyBitmapTransformation myBitmapTransformation = new MyBitmapTransformation(this);
        // The default icon shows while loading and also when the URL is null or fails to load.
        Glide.with(this).load(mImageUrl)
                .transform(myBitmapTransformation)
                .placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default).into(iv_head_image);

        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("修改头像");
        header_right_layout = (LinearLayout) findViewById(R.id.header_right_layout);
        header_right_text = (TextView) findViewById(R.id.header_right_text);
        header_right_text.setVisibility(View.VISIBLE);
        header_right_text.setText("更换头像");
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        header_right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 is matched in onActivityResult. A count of 1 limits the result
                // to one path, which is why only index 0 is read there.
                Album.startAlbum(
                        MyIconEditActivity.this,    // 上下文。
                        100,                       // 请求码。
                        1,                         // 指定选择数量。
                        ContextCompat.getColor(MyIconEditActivity.this, R.color.red_a63030), // 指定Toolbar的颜色，如果是默认蓝色主题，这里可以不用设置。
                        ContextCompat.getColor(MyIconEditActivity.this, R.color.red_a63030));
            }
        });
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Subscribe
    public void onEvent(MobileContactEvent info) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops upload callbacks from reaching the dialog and views after the activity
        // is gone.
        if (uploadPicSubscription != null && !uploadPicSubscription.isUnsubscribed()) {
            uploadPicSubscription.unsubscribe();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // 得到选择的图片路径。
                ArrayList<String> mPathList = Album.parseResult(data);
                // 这里传一个path集合，所以取第一个就好了
                startCrop(mPathList.get(0));
            }
        } else if (requestCode == CROP_REQUEST_CODE) {// 自定义裁剪
            // This branch ignores resultCode. It continues only when the crop target exists and
            // decodes to a bitmap, so a crop that writes no file uploads nothing.
            if (outputfile != null && outputfile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(
                        outputfile.getAbsolutePath());
                if (bitmap != null) {
                    saveIcon(bitmap);
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {//裁剪成功
            if (data != null) {
                handleCropResult(data);
            }
        } else if (requestCode == 96) {//裁剪失败
            if (data != null) {
                handleCropError(data);
            }
        }
    }

    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        // Shows the crop error's own message when there is one, otherwise a generic failure text.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void startCrop(String uri) {
        //截图
        File uriFile = new File(uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 照片的位置
        intent.setDataAndType(getImageContentUri(uriFile), "image/*");
        intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        intent.putExtra("aspectX", 1); // 剪辑框比例 1:1
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 图片剪切后输出的大小
        intent.putExtra("outputY", 300);
        // The cropped image is read from the file named in EXTRA_OUTPUT, not from the returned
        // intent.
        intent.putExtra("return-data", true);
        String storage = Environment.getExternalStorageDirectory() + File.separator + "houyi/image/";
        File dirFile = new File(storage);
        // Creates the image folder under external storage on first use.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Milliseconds since the epoch plus ".jpg", so each crop writes a new file rather than
        // overwriting the previous one.
        String fileName = System.currentTimeMillis() + ".jpg";
        outputfile = new File(dirFile, fileName);
        //裁剪后输出图片的地址
        Uri uritempFile = Uri.fromFile(outputfile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the MediaStore row whose DATA column equals the file's absolute path, asking
        // only for its _ID.
        Cursor cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor
                    .getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // An existing file with no MediaStore row is registered by inserting its path. The URI
            // of the new row is returned.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // Null when the file is neither indexed nor present, and setDataAndType in
                // startCrop then receives no data URI.
                return null;
            }
        }
    }

    /**
     * Paints a radial gradient over the bitmap, clear at the centre and opaque white at the radius
     * of the largest centred circle, with white beyond it.
     */
    private class MyBitmapTransformation extends BitmapTransformation {

        public MyBitmapTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            final Canvas canvas = new Canvas(toTransform);
            final BitmapShader bitmapShader = new BitmapShader(toTransform,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // For a 200x100 bitmap this is 100, so the gradient is centred at (100, 50) with
            // radius 50.
            final int circleWidth = Math.min(toTransform.getWidth(), toTransform.getHeight());
            final RadialGradient radialShader = new RadialGradient(
                    toTransform.getWidth() / 2,
                    toTransform.getHeight() / 2,
                    circleWidth / 2,
                    0,
                    0xFFFFFFFF,
                    Shader.TileMode.CLAMP);
            // SRC_OVER puts the gradient on top of the bitmap. CLAMP keeps the edge colour past
            // the radius, so the corners come out solid white.
            final ComposeShader composeShader = new ComposeShader(bitmapShader, radialShader,
                    PorterDuff.Mode.SRC_OVER);
            final Paint paint = new Paint();
            paint.setShader(composeShader);
            // Draws back onto the bitmap it was given and returns that same bitmap.
            canvas.drawRect(0, 0, toTransform.getWidth(), toTransform.getHeight(), paint);
            return toTransform;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key. It is constant because the transformation takes
            // no parameters.
            return "MyBitmapTransformation";
        }
    }

    /**
     * Always writes to the same external-storage file, replacing any earlier one, and then uploads
     * it. When the write fails no upload happens and a toast tells the user.
     */
    private void saveIcon(Bitmap bmp) {
        File fImage = new File(Environment.getExternalStorageDirectory() + "/houyi_icon.jpg");
        FileOutputStream iStream = null;
        try {
            if (fImage.exists()) {
                fImage.delete();
            }
            iStream = new FileOutputStream(fImage);
            // PNG is lossless, so the quality value of 100 has no effect here.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, iStream);
            iStream.flush();
            iStream.close();
            // The upload starts only after the stream is flushed and closed, so the whole file is
            // on disk when it is read.
            uploadPic(fImage.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(MyIconEditActivity.this, "头像保存失败", Toast.LENGTH_SHORT);
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * @param path 图片真实地址
     */
    public void uploadPic(String path) {
        // One dialog is created and reused across uploads. The failure callbacks and rejected
        // replies close it; on success it is closed once the profile update returns.
        if (mDialog == null) {
            mDialog = WeiboDialogUtils.createLoadingDialog(this, "头像上传中");
        } else {
            mDialog.show();
        }
        Map<String, RequestBody> partMap = new HashMap<>();
        final File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The key embeds quotes so that a multipart header written as name="key" reads name="img";
        // filename="file name", giving the part both a field name and a file name.
        partMap.put("img\"; filename=\"" + file.getName(), fileBody);
        uploadPicSubscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .uploadMulFiles(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // The upload reply is judged by "state", read with getInt, which
                                // throws when the field is missing. The catch then closes the
                                // dialog without a toast.
                                if (jsonObject.getInt("state") == 1) {
                                    String resultUrl = jsonObject.getString("img");
                                    // The local copy is deleted only after the server has accepted
                                    // it.
                                    if (file != null && file.exists()) {//删除图片
                                        file.delete();
                                    }
                                    // The dialog stays open across this second request and is
                                    // closed in its callbacks.
                                    upHeadImgByUserInfo(resultUrl);
                                } else {
                                    WeiboDialogUtils.closeDialog(mDialog);
                                    ToastUtil.showToast(MyIconEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                WeiboDialogUtils.closeDialog(mDialog);
                                e.printStackTrace();
                            }
                        } else {
                            WeiboDialogUtils.closeDialog(mDialog);
                            ToastUtil.showToast(MyIconEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        WeiboDialogUtils.closeDialog(mDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(mDialog);
                        ToastUtil.showToast(MyIconEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                    }
                }, String.class, ServerConstant.UPLOAD_PIC_URL, partMap);
    }

    /**
     * 更换头像
     */
    public void upHeadImgByUserInfo(final String imageurl) {
        Map<String, String> param = new HashMap<>();
        // Always updates the logged-in account, whatever image URL is passed.
        param.put("uid", AccountUtil.getUserId(mContext));
        param.put("headimg", imageurl);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // Unlike the upload reply, this one reports success through "code"
                                // equal to 1.
                                if (JsonUtils.getJsonInt(jsonObject, "code") == 1) {
                                    WeiboDialogUtils.closeDialog(mDialog);
                                    PicassoUtils.loadImage(MyIconEditActivity.this, imageurl, iv_head_image);
                                    // The new image stays on screen for two seconds. Then the
                                    // event is posted, the portrait URL is saved and the activity
                                    // finishes.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            UserInfo mUserInfo = new UserInfo();
                                            mUserInfo.setHeadimg(imageurl);
                                            // Subscribers receive a UserInfo with only headimg
                                            // set.
                                            EventBus.getDefault().post(mUserInfo);
                                            AccountUtil.setUserPortrait(EApplication.getApplication(), imageurl);
                                            finish();
                                        }
                                    }, 2000);

                                } else {
                                    WeiboDialogUtils.closeDialog(mDialog);
                                    ToastUtil.showToast(mContext, "头像修改失败", Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                WeiboDialogUtils.closeDialog(mDialog);
                            }

                        } else {
                            WeiboDialogUtils.closeDialog(mDialog);
                            ToastUtil.showToast(mContext, "头像修改失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // Shows the network layer's error message before closing the dialog.
                        ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                        WeiboDialogUtils.closeDialog(mDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(mDialog);
                    }
                }, String.class, ServerConstant.UPHEADIMGBYUSERINFO, param);
    }

    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // Decoding turns an encoded path such as "/a%20b.jpg" into "/a b.jpg", the file system
            // name uploadPic needs.
            String filePath = resultUri.getEncodedPath();
            String imagePath = Uri.decode(filePath);
            uploadPic(imagePath);
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempPhotoFile() {
        File tempFile = new File(IMAGE_UNSPECIFIED);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

}
