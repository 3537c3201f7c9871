/*
 * Replaces the signed-in user's avatar: the screen shows the current image from the "headIconUrl"
 * extra, and the header's right button opens an Album picker. The picked path goes to the system
 * crop activity, whose output file is decoded, re-written to a fixed file and uploaded; results
 * with the crop library's codes 69 and 96 are also handled, a success uploading the cropped file
 * directly. A successful upload returns an image URL that updateHeadImg sends to the
 * profile-update endpoint. Once that succeeds the new image is shown and, two seconds later, the
 * URL is passed to EventBus, saved locally, and the screen closes. One loading dialog spans both
 * network steps, and the EventBus.getDefault().a(this) call in initViews is paired with .b(this)
 * in onDestroy.
 */
package com.zalriza.houe.ui.home.activity;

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

import c.i_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zalriza.common.constant.NetConstant;
import com.zalriza.common.net.http.core.callback.ApiCallback;
import com.zalriza.common.net.http.core.client.ApiClient;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.ui.home.dialog.LoadingDialogUtils;
import com.zalriza.houe.utils.AvatarLoader;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastHelper;
import com.zalriza.houe.utils.UserUtils;
import com.yanzhenjie.album.Album;

import io.rong.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyIconEditActivity extends BaseActivity {

    /**
     * Shows the avatar; reloaded with the new URL after a successful update.
     */
    private PhotoView headImageView;


    private i_2 uploadCall;
    /**
     * Created on the first upload and reused afterwards; every outcome of the upload and update
     * requests ends by closing it through LoadingDialogUtils.
     */
    private Dialog loadingDialog;
    private ImageView headerLeftImg;
    private TextView headerTitle;

    private LinearLayout headerRightLayout;
    private TextView headerRightText;


    private String headIconUrl;
    /**
     * Output file of the system crop intent, set in startCrop and read back when request code 4
     * returns.
     */
    private File tempImageFile;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_icon_edit;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onPostLoad() {

    }

    @Override
    protected void readIntentExtras(Intent intent) {

    }


    @Override
    protected void initViews() {
        EventBus.getDefault().a(this);

        // The "headIconUrl" extra is read here rather than in readIntentExtras, which is left
        // empty.
        headIconUrl = getIntent().getStringExtra("headIconUrl");
        headerLeftImg = (ImageView) findViewById(R.id.header_left_img);
        headImageView = (PhotoView) findViewById(R.id.iv_head_image);
        BitmapCircleTransform transformationCircle = new BitmapCircleTransform(this);
        // The current avatar is loaded through Glide with BitmapCircleTransform, and the default
        // icon resource is passed twice in the chain.
        Glide.with(this).a(headIconUrl).a(transformationCircle).a(R.mipmap.icon_default)
                .b(R.mipmap.icon_default).a(headImageView);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setVisibility(View.VISIBLE);
        headerTitle.setText("修改头像");

        headerRightLayout = (LinearLayout) findViewById(R.id.header_right_layout);
        headerRightText = (TextView) findViewById(R.id.header_right_text);
        headerRightText.setVisibility(View.VISIBLE);
        headerRightText.setText("更换头像");
        headerLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headerRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 routes the picker result back to onActivityResult; both colour
                // arguments use the same red.
                Album.startAlbum(MyIconEditActivity.this, 100, 1, ContextCompat.getColor(MyIconEditActivity.this, R.color.red_a63030),
                        ContextCompat.getColor(MyIconEditActivity.this, R.color.red_a63030));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().b(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker goes on, and only its first path is sent to the crop
        // step.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String filePath = Album.parseResult(data).get(0);
            startCrop(filePath);
            }
        } else if (requestCode == 4) {
            // Code 4 ignores resultCode and depends on tempImageFile: when the file is missing or
            // BitmapFactory cannot decode it, nothing further happens.
            if (tempImageFile != null && tempImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(tempImageFile.getAbsolutePath());
                if (bitmap != null) {
                        saveBitmapToFile(bitmap);
                }
            }
        } else if (requestCode == 69) {
            // Codes 69 and 96 are read with the com.kevin.crop helpers below; each is handled only
            // when an Intent came back.
            if (data != null) {
                handleCropResult(data);
            }
        } else if (requestCode == 96 && data != null) {
            handleCropError(data);
        }
    }

    private void handleCropError(Intent result) {
        deleteTempFile();
        // The library's throwable message is shown when one is available, otherwise a fixed text.
        final Throwable cropError = com.kevin.crop.a_2.b(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void startCrop(String uri) {
        File file = new File(uri);
        // Asks the system crop activity for a 1:1 crop of 300 by 300 pixels written to
        // tempImageFile, with return-data also requested.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUriForFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        // The houyi/image directory under external storage is created if missing; the result of
        // mkdirs is not checked.
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + "houyi/image/");
        if (!path.exists()) {
            path.mkdirs();
        }

        // Naming by the current time in milliseconds gives each crop its own file.
        tempImageFile = new File(path, System.currentTimeMillis() + ".jpg");
        intent.putExtra("output", Uri.fromFile(tempImageFile));
        startActivityForResult(intent, 4);
    }

/**
     * 将文件转换成Uri
     *
     * @param file 本地文件
     * @return Android 中的Uri类，文件不存在时为null
     */
    public Uri getUriForFile(File file) {

        String filePath = file.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            //获取cursor中第一个数据的Uri
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }

    }

    private void saveBitmapToFile(Bitmap bitmap) {
        // Writes to one fixed name at the external storage root, deleting any earlier file first,
        // so each save replaces the last.
        String path = Environment.getExternalStorageDirectory() + "/houyi_icon.jpg";
        File file = new File(path);
        FileOutputStream out = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output; the stream
            // is flushed and closed before the upload reads the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The upload runs only after a complete write; any exception skips it, shows a toast
            // and closes the stream.
            uploadImage(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * Subscriber with an empty body: it receives MobileContactEvent and does nothing with it.
     */
    @Subscribe
    public void onEvent(MobileContactEvent event) {
    }



    public void uploadImage(String fullPath){
        // The first call creates the dialog through createLoadingDialog; later calls show the
        // existing one again.
        if(loadingDialog == null){
            loadingDialog = LoadingDialogUtils.createLoadingDialog(MyIconEditActivity.this, "头像上传中");
        } else {
            loadingDialog.show();
        }
        Map<String, RequestBody> map = new HashMap<>();
        final File file = new File(fullPath);
        //file 为本地图片文件
        RequestBody photo = RequestBody.create(MediaType.a("image/*"), file);
        //photo 为具体的上传图片的RequestBody 对象
        map.put("img\"; filename=\"" + file.getName(), photo);

        // The map key above carries the part name and the file name together, e.g. for
        // houyi_icon.jpg it reads img"; filename="houyi_icon.jpg, so once wrapped in name="..." it
        // gives both name and filename; the returned call is kept in uploadCall.
        uploadCall = ApiClient.create(this, NetConstant.serverAddress + NetConstant.apiPath, null).upload(this, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The upload reply marks success with "state" rather than the "code" used
                        // by the other requests, and gives the new URL in "img"; a missing key
                        // throws and the catch closes the dialog without a toast.
                        if(1 == jsonObject.getInt("state")){
                            final String imgUrl = jsonObject.getString("img");
                            // The local file is deleted once the server has the image; the dialog
                            // stays open because updateHeadImg closes it.
                            if(file != null && file.exists()){
                                file.delete();
                            }
                            updateHeadImg(imgUrl);
                        } else {
                            LoadingDialogUtils.closeDialog(loadingDialog);
                            ToastHelper.show(context, "头像上传失败", 0);
                        }
                    } catch (Exception e) {
                        LoadingDialogUtils.closeDialog(loadingDialog);
                        e.printStackTrace();
                    }
                } else {
                    LoadingDialogUtils.closeDialog(loadingDialog);
                    ToastHelper.show(context, "头像上传失败", 0);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed upload closes the dialog without a message.
                LoadingDialogUtils.closeDialog(loadingDialog);
            }
        }, String.class, ServerConstant.UPLOAD_PIC_URL, map);

    }

    public void updateHeadImg(final String headImgUrl){
        Map<String, String> params = new HashMap<>();
        // The profile update always targets the signed-in uid.
        params.put("uid", UserUtils.getUid(context));
        params.put("headimg", headImgUrl);

        ApiClient.create(context, NetConstant.serverAddress + NetConstant.apiPath, null).request(context, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (1 == JsonUtils.getInt(jsonObject, "code")) {
                            LoadingDialogUtils.closeDialog(loadingDialog);
                            // The dialog closes and the new image is shown at once; the remaining
                            // steps wait 2000 ms.
                            AvatarLoader.loadImage(MyIconEditActivity.this, headImgUrl, headImageView);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The UserInfo passed to EventBus.getDefault().c carries only
                                    // headimg; the URL is also saved through UserUtils with the
                                    // application context before finish().
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setHeadimg(headImgUrl);
                                    EventBus.getDefault().c(userInfo);
                                    UserUtils.saveHeadImg(EApplication.getAppContext(), headImgUrl);
                                    finish();
                                }
                            },2000);

                        } else {
                            LoadingDialogUtils.closeDialog(loadingDialog);
                            ToastHelper.show(context, "头像更新失败", 0);
                        }
                    } catch (Exception e) {
                        // Parse errors close the dialog without a message.
                        LoadingDialogUtils.closeDialog(loadingDialog);
                    }

                } else {
                    LoadingDialogUtils.closeDialog(loadingDialog);
                    ToastHelper.show(context, "头像更新失败", 0);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed update shows the error text from the callback and closes the dialog.
                ToastHelper.show(context, errorMsg,0);
                LoadingDialogUtils.closeDialog(loadingDialog);
            }
        }, String.class, ServerConstant.UPHEADIMGBYUSERINFO, params);

    }


    private void handleCropResult(Intent result) {

        deleteTempFile();
        // The result URI comes from the com.kevin.crop helper; its encoded path is decoded, e.g.
        // %20 becomes a space, and uploaded directly without passing through saveBitmapToFile.
        final Uri resultUri = com.kevin.crop.a_2.a(result);
        if (resultUri != null) {
            String finaluri = Uri.decode(resultUri.getEncodedPath());
            uploadImage(finaluri);
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempFile() {
        File file = new File("image/*");
        if(file.exists()&& file.isFile())
            file.delete();
    }

    @Override
    protected ViewAnimator getStateLayout() {
        // Returns null, so this screen supplies no state layout.
        return null;
    }

    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }

    /**
     * Glide transformation that overlays a radial white fade on the loaded bitmap and keys its
     * cache entry by getId.
     */
    private class BitmapCircleTransform extends BitmapTransformation {

        public BitmapCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.b.a.c_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Draws straight onto toTransform and returns that same bitmap, so no bitmap is taken
            // from pool.
            Canvas canvas = new Canvas(toTransform);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // Radius is half the shorter side with integer division, e.g. a 200 by 300 bitmap
            // gives centre (100, 150) and radius 100.
            int center = Math.min(toTransform.getWidth(), toTransform.getHeight())/2;
            // The gradient runs from fully transparent at the centre to opaque white at the
            // radius, and CLAMP keeps it white beyond that.
            RadialGradient radialGradient = new RadialGradient(toTransform.getWidth() / 2, toTransform.getHeight() / 2, center, 0x00000000 , 0xffffffff , Shader.TileMode.CLAMP);

            // 将两个渐变效果叠加在一起，以达到预期效果
            ComposeShader composeShader = new ComposeShader(shader, radialGradient, PorterDuff.Mode.SRC_OVER);
            // SRC_OVER puts the gradient over the bitmap shader, so the image shows at the centre
            // and fades to white towards the edge.
            Paint paint = new Paint();
            paint.setShader(composeShader);

            // The rectangle covers the whole bitmap, so the corners outside the radius turn solid
            // white.
            canvas.drawRect(0, 0, toTransform.getWidth(), toTransform.getHeight(), paint);
            return toTransform;
        }

        @Override
        public String getId() {
            // This string serves as Glide's cache key for the transformation, so changing the
            // drawing without changing it can reuse earlier cached results.
            return "MyBitmapTransformation";
        }

    }



}
