/*
 * Lets a subclass pick a photo, crop it with the system crop activity and get the cropped bitmap
 * through onGetPicture, with helpers to upload an image and set it as the user's head image.
 * onActivityResult routes an album pick (100) to startCrop, which writes into a timestamped
 * outputfile. The crop result is then decoded from that file and passed, with its path, to
 * onGetPicture. uploadPic runs when a subclass calls it, and its success chains into
 * upHeadImgByUserInfo, which posts a UserInfo on EventBus and finishes the activity after two
 * seconds. outPutWigth and outPutHeight must be set before the crop starts to affect it.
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
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.kevin.crop.UCrop;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Subscription;

public abstract class AbstractEditPhotoNewActivity extends BaseActivity {
    /**
     * Request code for the system crop activity, matched in onActivityResult to read outputfile
     * back.
     */
    public static final int CROP_REQUEST_CODE = 4;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private Dialog mDialog;
    private Subscription uploadPicSubscription;
    private String mImageUrl;
    private String mTempPhotoPath;
    /**
     * Set by startCrop and read in onActivityResult; null until a crop has been started.
     */
    private File outputfile;
    private int outPutWigth;
    private int outPutHeight;
    private int aspectX;
    private int aspectY;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {

            if (resultCode == RESULT_OK) { // 判断是否成功
                ArrayList<String> imagePath = Album.parseResult(data); // 拍照的图片存储在这个集合里面，要选取第一张，get(0)
                //获得的是绝对路径
                startCrop(imagePath.get(0));
            }
        } else if (requestCode == CROP_REQUEST_CODE) {

            // The crop writes into outputfile, so the bitmap is decoded from disk and passed on
            // with that same path. A missing or undecodable file is ignored without a message.
            if (outputfile != null && outputfile.exists()) {
                Bitmap photo = BitmapFactory.decodeFile(outputfile.getAbsolutePath());
                // 下面就是显示照片了
                if (photo != null) {
                    onGetPicture(photo, outputfile.getAbsolutePath());
                }
            }

        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                handleCropResult(data);
            }
        } else if (requestCode == 96) {
            if (data != null) {
                handleCropError(data);
            }
        }
    }

    /**
     * Shows the crop library's error message as a long toast, or a generic short message when no
     * Throwable is attached.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only outPutWigth and outPutHeight reach the crop from here: startCrop recomputes aspectX and
     * aspectY from them, so the aspect values set in this method are replaced before use.
     */
    public void setOutputWightAndHeight(int wigth, int height) {
        this.outPutHeight = height;
        this.outPutWigth = wigth;

        if (wigth == height) {
            aspectX = aspectY = 1;
        } else {
            aspectX = wigth;
            aspectY = height;
        }
    }


    /**
     * Defaults unset sizes to 400x200, then fixes aspectY at 1 and rounds the width/height ratio
     * to an integer aspectX. For example, 400x200 gives 2:1, 300x200 gives round(1.5)=2 and
     * 250x200 gives round(1.25)=1. A ratio under 0.5, such as 80x200, rounds to 0 and sends
     * aspectX 0 and outputX 0. The requested output is 200*aspectX by 200 pixels, so its height is
     * always 200 whatever outPutHeight holds.
     */
    private void startCrop(String filePath) {
        if (outPutWigth <= 0) {
            outPutWigth = 400;
        }
        if (outPutHeight <= 0) {
            outPutHeight = 200;
        }
        // aspectX aspectY 是宽高的比例
        aspectY = 1;

        aspectX = (int) Math.round(1.0 * outPutWigth / outPutHeight);

        File file = new File(filePath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getImageContentUri(file), "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", 200 * aspectX);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);

        File outputImage = new File(Environment.getExternalStorageDirectory() + File.separator + "houyi/image/");
        if (!outputImage.exists()) {
            outputImage.mkdirs();
        }
        // A millisecond timestamp names each crop file, so repeated crops do not overwrite each
        // other; outputfile keeps the path until onActivityResult reads it.
        outputfile = new File(outputImage, System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputfile));
        startActivityForResult(intent, CROP_REQUEST_CODE);

    }

    /**
     * 得到一个 Uri，这样就将获取的绝对路径转成了 Uri
     * return Uri
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 保存方法
     */
    private void saveIcon(Bitmap bitmap) {
        File fImage = new File(Environment.getExternalStorageDirectory() + "/houyi_icon.jpg");
        FileOutputStream iStream;
        try {
            //把图片houyi_icon.jpg保存到 sd中
            if (fImage.exists()) {
                fImage.delete();
            }
            iStream = new FileOutputStream(fImage);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, iStream);
            iStream.flush();
            iStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file as one multipart part named img, with the file's name spliced into the map
     * key as its filename. The loading dialog is created on the first call and reused after.
     */
    public void uploadPic(final String imgPath) {
        if (mDialog == null) {
            mDialog = WeiboDialogUtils.createLoadingDialog(AbstractEditPhotoNewActivity.this, "头像上传中");
        }
        Map<String, RequestBody> partMap = new HashMap<String, RequestBody>();
        final File file = new File(imgPath);
        RequestBody fbody = RequestBody.create(MediaType.parse("image/*"), file);
        partMap.put("img\"; filename=\"" + file.getName(), fbody);
        uploadPicSubscription = RxBaseApi.getDefault(AbstractEditPhotoNewActivity.this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).uploadMulFiles(AbstractEditPhotoNewActivity.this,
                new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // State 1 deletes the local file and passes the returned img URL to
                        // upHeadImgByUserInfo, which closes the dialog itself. Any other state
                        // closes the dialog and shows a failure toast, and a JSON error closes it
                        // without a message. An empty body leaves the dialog as it is.
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int state = jsonObject.getInt("state");
                                if (state == 1) {
                                    // 上传成功
                                    String resultUrl = jsonObject.getString("img");
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                    upHeadImgByUserInfo(resultUrl);
                                    return;
                                }
                                WeiboDialogUtils.closeDialog(mDialog);
                                ToastUtil.showToast(AbstractEditPhotoNewActivity.this, "图片上传失败", Toast.LENGTH_SHORT);

                            } catch (Exception e) {
                                WeiboDialogUtils.closeDialog(mDialog);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        WeiboDialogUtils.closeDialog(mDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(mDialog);
                        ToastUtil.showToast(AbstractEditPhotoNewActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                    }
                },
                String.class, ServerConstant.UPLOAD_PIC_URL, partMap);
    }

    /**
     * 修改用户头像
     */
    public void upHeadImgByUserInfo(final String imageurl) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", AccountUtil.getUserId(mContext));
        param.put("headimg", imageurl);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext,
                new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            try {

                                JSONObject obj = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(obj, "code");
                                if (code == 1) {
                                    WeiboDialogUtils.closeDialog(mDialog);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            UserInfo mUserInfo = new UserInfo();
                                            mUserInfo.setHeadimg(imageurl);
                                            EventBus.getDefault().post(mUserInfo);
                                            finish();
                                        }
                                    }, 2000);

                                } else {
                                    WeiboDialogUtils.closeDialog(mDialog);
                                    ToastUtil.showToast(mContext, "图片上传失败", Toast.LENGTH_SHORT);
                                }

                            } catch (Exception e) {
                                WeiboDialogUtils.closeDialog(mDialog);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        ToastUtil.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                        WeiboDialogUtils.closeDialog(mDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(mDialog);
                    }
                },
                String.class, ServerConstant.UPHEADIMGBYUSERINFO, param);
    }

    /**
     * Clears the temp file, then reads the UCrop output Uri and decodes its percent-encoded path;
     * only a null Uri gives visible feedback, as a toast.
     */
    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            String absDir = resultUri.getEncodedPath();
            Uri.decode(absDir);
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Glide transformation that paints over the given bitmap in place, composing the image with a
     * radial gradient under SRC_OVER. The gradient is transparent at the centre and white from
     * half the shorter side outward: a 300x300 bitmap gets centre (150,150) and radius 150, so its
     * corners turn white. It returns the same bitmap, which must be mutable for the Canvas.
     */
    private class MyBitmapTransformation extends BitmapTransformation {

        public MyBitmapTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Canvas canvas = new Canvas(toTransform);

            BitmapShader bitmapShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            int minSize = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int radius = minSize / 2;
            // 中心透明 -> 边缘白色
            RadialGradient radialGradient = new RadialGradient(
                    toTransform.getWidth() / 2,
                    toTransform.getHeight() / 2,
                    radius,
                    Color.TRANSPARENT,
                    Color.WHITE,
                    Shader.TileMode.CLAMP
            );
            ComposeShader composeShader = new ComposeShader(bitmapShader, radialGradient, PorterDuff.Mode.SRC_OVER);
            Paint paint = new Paint();
            paint.setShader(composeShader);
            canvas.drawRect(0, 0, toTransform.getWidth(), toTransform.getHeight(), paint);
            return toTransform;
        }

        @Override
        public String getId() {
            return "MyBitmapTransformation";
        }
    }


    private void deleteTempPhotoFile() {
        final File tempFile = new File("image/*");
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * Receives the decoded crop and the path of the file in the image directory it was read from.
     */
    protected abstract void onGetPicture(Bitmap bitmap, String imagePath);
}
