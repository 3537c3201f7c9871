/*
 * Lets a subclass pick a photo, crop it with the system crop activity and receive the result, then
 * upload it and set it as the user's head image. onActivityResult routes each result by request
 * code. An album pick (100) goes to startCrop, which writes into a timestamped outputfile. The
 * crop result is decoded from that file and passed through saveIcon to the abstract onGetPicture.
 * A UCrop result goes straight to uploadPic, whose success chains into upHeadImgByUserInfo; that
 * posts a UserInfo on EventBus and finishes the activity after two seconds. outputfile, the
 * aspect/size fields and mDialog are shared across these steps, so setOutputWightAndHeight only
 * takes effect if called before the crop starts.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import org.json.JSONObject;

import rx.Subscription;

public abstract class AbstractEditPhotoActivity extends BaseActivity {
    /**
     * Request code for the system crop activity; onActivityResult uses it to pick the branch that
     * reads outputfile back.
     */
    public static final int CROP_REQUEST_CODE = 4;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private Dialog mDialog;
    private Subscription uploadPicSubscription;
    private ImageView header_left_img;
    private TextView header_title;
    private TextView header_right_text;
    private LinearLayout header_right_layout;
    private PhotoView iv_head_image;
    private String mImageUrl;
    private String mTempPhotoPath;
    /**
     * Set by startCrop and read back in onActivityResult when the crop returns; it stays null
     * until a crop has been started.
     */
    private File outputfile;
    private int outPutWigth;
    private int outPutHeight;
    private int aspectX;
    private int aspectY;

    /**
     * Stores the crop output size and derives the aspect ratio sent with the crop intent. Equal
     * sides collapse to 1:1; otherwise the raw sizes are used as the ratio, so 800x400 sends
     * aspectX 800 and aspectY 400. Zero or negative values are replaced by defaults later, in
     * startCrop.
     */
    public void setOutputWightAndHeight(int wigth, int height) {
        this.outPutHeight = height;
        this.outPutWigth = wigth;

        if (wigth == height) {
             aspectX = aspectY = 1;
        }else {
             aspectX = wigth;
             aspectY = height;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album pick result: only the first returned absolute path is cropped, and only when the
        // pick reported RESULT_OK.
        if (requestCode == 100) {

            if (resultCode == RESULT_OK) { // 判断是否成功
                ArrayList<String> imagePath = Album.parseResult(data); // 拍照的图片存储在这个集合里面，要选取第一张，get(0)
                //获得的是绝对路径
                startCrop(imagePath.get(0));
            }
        } else if (requestCode == CROP_REQUEST_CODE) {

            // The crop activity was told to write into outputfile, so the result is read back from
            // disk rather than from the returned Intent. Nothing happens if the file was never
            // written or cannot be decoded.
            if (outputfile != null && outputfile.exists()) {
                Bitmap photo = BitmapFactory.decodeFile(outputfile.getAbsolutePath());
                // 下面就是显示照片了
                if (photo != null) {
                    saveIcon(photo);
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
     * Shows the crop library's own error message as a long toast, or a generic short message when
     * the result carries no Throwable.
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
     * Builds the system crop intent for the picked file. Unset (<=0) aspect and output sizes fall
     * back to 600x300, a 2:1 crop, so a subclass that never calls setOutputWightAndHeight still
     * sends valid extras. The output file name is the current time in milliseconds, so each crop
     * gets a new file in the image directory under external storage, and outputfile keeps that
     * path for onActivityResult.
     */
    private void startCrop(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getImageContentUri(file), "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (aspectX<=0) {
            aspectX = 600;
        }
        if (aspectY<=0) {
            aspectY =  300;
        }

        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        if (outPutWigth<=0) {
            outPutWigth = 600;
        }
        if (outPutHeight<=0) {
            outPutHeight =  300;
        }
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outPutWigth);
        intent.putExtra("outputY", outPutHeight);
        intent.putExtra("return-data", true);
        // mkdirs creates any missing parent directories as well; its boolean result is not
        // checked.
        File outputImage = new File(Environment.getExternalStorageDirectory() + File.separator + "houyi/image/");
        if (!outputImage.exists()) {
            outputImage.mkdirs();
        }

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
        FileOutputStream iStream = null;
        try {
            //把图片houyi_icon.jpg保存到 sd中
            if (fImage.exists()) {
                fImage.delete();
            }
            iStream = new FileOutputStream(fImage);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, iStream);
            iStream.flush();
            iStream.close();
            onGetPicture(bitmap,fImage.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(AbstractEditPhotoActivity.this, "图片保存失败", Toast.LENGTH_SHORT);
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Receives the decoded crop and the path of its saved copy; a subclass decides whether to pass
     * that path on to uploadPic.
     */
    public abstract void onGetPicture(Bitmap bitmap,String imagePath);

    /**
     * Uploads the image as one multipart part. The map key splices the file's name into the part
     * header, so the form part is named img and carries the file's own name as filename. The
     * loading dialog is created only on the first call and reused after that.
     */
    public void uploadPic(final String imgPath) {
        if (mDialog == null) {
            mDialog = WeiboDialogUtils.createLoadingDialog(AbstractEditPhotoActivity.this, "头像上传中");
        }
        Map<String, RequestBody> partMap = new HashMap<String, RequestBody>();
        final File file = new File(imgPath);
        RequestBody fbody = RequestBody.create(MediaType.parse("image/*"), file);
        partMap.put("img\"; filename=\"" + file.getName(), fbody);
        uploadPicSubscription = RxBaseApi.getDefault(AbstractEditPhotoActivity.this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).uploadMulFiles(AbstractEditPhotoActivity.this,
                new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // Success needs a non-empty JSON body with state 1. Then the local file is
                        // deleted and the returned img URL is sent to upHeadImgByUserInfo, which
                        // takes over closing the dialog. Any other state, a JSON error or an empty
                        // body falls through to close the dialog and show an upload-failure toast.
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

                            } catch (Exception e) {
                                WeiboDialogUtils.closeDialog(mDialog);
                                e.printStackTrace();
                            }
                        }
                        WeiboDialogUtils.closeDialog(mDialog);
                        ToastUtil.showToast(AbstractEditPhotoActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        WeiboDialogUtils.closeDialog(mDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(mDialog);
                        ToastUtil.showToast(AbstractEditPhotoActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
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
                                    PicassoUtils.loadImage(AbstractEditPhotoActivity.this, imageurl, iv_head_image);
// The 2000 ms delay keeps this screen showing the newly loaded image before the event is posted
// and finish() closes it.
new Handler().postDelayed(new Runnable() {
    @Override
    public void run() {
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setHeadimg(imageurl);
        EventBus.getDefault().post(mUserInfo);
        finish();
    }
}, 2000);
                                    return;
                                }

                            } catch (Exception e) {
                                WeiboDialogUtils.closeDialog(mDialog);
                            }
                        }
                        // Reached for any code other than 1, a JSON error or an empty body; the
                        // dialog is closed again here, and closing it twice after a caught
                        // exception is harmless to the flow.
                        WeiboDialogUtils.closeDialog(mDialog);
                        ToastUtil.showToast(mContext, "头像修改失败", Toast.LENGTH_SHORT);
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
     * Takes the UCrop output Uri and decodes its percent-encoded path into a plain file path, for
     * example %20 back to a space, then uploads that file. A null output Uri only shows a toast.
     */
    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            String absDir = resultUri.getEncodedPath();
            String path = Uri.decode(absDir);
            uploadPic(path);
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Glide transformation that paints over the given bitmap in place. It composes the image with
     * a radial gradient using SRC_OVER: transparent at the centre and white from a radius of half
     * the shorter side outward. For a 200x100 bitmap the centre is (100,50) and the radius 50, so
     * everything outside that circle turns white. It returns the same bitmap it received, so that
     * bitmap must be mutable for the Canvas.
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

}
