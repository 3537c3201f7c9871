/*
 * Lets the user write a post, pick up to nine album images shown in a grid, and publish them.
 * Picked images enter imageList through onActivityResult, and setSelectedlist rebuilds the grid
 * from a copy of that list. Publishing runs as a chain: uploadPhoneList uploads one image at a
 * time using imagePosition as a cursor, and each successful upload callback calls it again. Once
 * the cursor passes the last image, the uploaded URLs are copied into pathLoad and
 * setReleaseNewThings posts the text with them. imagePosition is -1 while no publish is in
 * progress, and every failure path resets it to -1.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.LocalImage;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.contact.adapter.PhoneGridAdapter;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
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

import org.json.JSONObject;

import rx.Subscription;

/*发布新鲜事*/



public class ReleaseNewThings extends BaseActivity {

    private Context mContext;

    private EditText et_content;

    private GridView mGridView ;
    /**
     * The picked images in order; this list, not the grid's list, is what gets uploaded. Each
     * entry's uploaded flag survives a failed attempt, so a retry skips images already sent.
     */
    private ArrayList<LocalImage> imageList = new ArrayList<>() ;
    private PhoneGridAdapter adapter ;
    /**
     * Maximum number of images; the grid shows an add cell only while fewer than this are picked.
     */
    private int imageSize = 9 ;
    /**
     * Display copy of imageList, plus the trailing add placeholder when there is room.
     */
    private ArrayList<LocalImage> mList = new ArrayList<>() ;
    private Dialog loadingDialog;
    /**
     * Upload cursor: -1 when idle, otherwise the index in imageList of the image currently
     * uploading.
     */
    private int imagePosition = -1 ;

    private static final String TAG = "ReleaseNewThings";
    /**
     * Slot i receives the uploaded URL of imageList[i]; slots with no upload stay null, and all
     * ten slots are sent as form fields.
     */
    private String[] pathLoad = new String[10];
    private TextView release_new_thing;
    @Override
    protected int initContentView() {
        return R.layout.activity_release_new_thing;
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
        mContext =this;
        et_content = (EditText)findViewById(R.id.new_thing_et_content);
        release_new_thing = (TextView) findViewById(R.id.release_new_thing);

        mGridView = (GridView) this.findViewById(R.id. new_thing_gridview) ;
        adapter = new PhoneGridAdapter(this) ;
        mGridView .setAdapter(adapter) ;

        // imageList is still empty here, so the grid starts with just the add cell.
        setSelectedlist();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

        // Grid positions match imageList indexes because mList is a copy of imageList with the
        // placeholder appended last.
        adapter.setAddItemsClick(new PhoneGridAdapter.AddItemsClick() {
            @Override
            public void onItemsClick(int position) {
                // Rebuilding afterwards brings the add cell back once the count drops below nine.
                imageList.remove(imageList.get(position));
                setSelectedlist();
            }

            @Override
            public void onMaxItemClick(int position) {
                // the trailing "add" cell opens the album
                if (position == imageList.size()) {
                    startImage();
                }
            }
        });


        release_new_thing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPhoneList();
            }
        });
    }
    private void startImage() {
        // With 3 images picked, the album lets the user choose at most 6 more.
        int slotsLeft = imageSize - imageList.size();
        Album.startAlbum(this, REQUEST_CODE_CHOOSE, slotsLeft,
                ContextCompat.getColor(this, R.color.red_a63030),
                ContextCompat.getColor(this, R.color.red_a63030));
    }

    private static final int REQUEST_CODE_CHOOSE = 20001;
    private List<Uri> mSelected;
    @Override
    protected void onActivityResult (int requestCode, int resultCode , Intent data){
        // Other results are ignored here but still passed on to super.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> pathList = Album.parseResult(data);
            for (int i = 0; i < pathList.size(); i++) {
                String realPathFromUri = pathList.get(i);
                // The path returned by ImageUtils.saveBitmap, not the album path, is stored and
                // later uploaded; each new image starts as not uploaded.
                String usrPath = ImageUtils.saveBitmap(mContext, realPathFromUri);
                LocalImage localImage = new LocalImage();
                localImage.isLocalImage = true;
                localImage.setHasUpLoad(false);
                localImage.path = usrPath;
                imageList.add(localImage);
            }
            setSelectedlist();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setSelectedlist ()
    {
        mList.clear();
        // Shallow copy: the LocalImage objects are shared, but appending the placeholder leaves
        // imageList unchanged.
        mList = (ArrayList<LocalImage>)imageList.clone();
        // At nine images no placeholder is added, so onMaxItemClick can never match and the album
        // cannot be reopened.
        if (mList.size()<imageSize){
            LocalImage localImage = new LocalImage() ;
            localImage.isLocalImage = false;
            mList.add(localImage);

        }

        adapter.setData(mList);
    }

    /**
     * Queries the content resolver for the DATA column of the given URI and returns the first
     * row's value; the cursor is closed in finally even if reading throws.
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
    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    /**
     * Public with a single View parameter, the signature a layout's onClick attribute needs; an
     * upload still in flight is cancelled in onDestroy.
     */
    public void onBack(View view) {
        finish();
    }


    /**
     * The step of the publish chain; it is entered from the button and again from each successful
     * upload. Example with two images: -1→0 uploads image 0, its success gives 0→1 and uploads
     * image 1, then 1→2 reaches the size and the post is sent.
     */
    public void uploadPhoneList() {
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("内容不能为空！");
            return;
        }
        // Only the first call of a chain creates the dialog and clears pathLoad, so URLs from an
        // earlier attempt do not leak into this one.
        if (imagePosition == -1) {
            loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext,"正在发布，请稍后...");
            pathLoad = new String[pathLoad.length];
        }
        // Without images the post is sent straight away and the cursor is never moved.
        if (imageList==null || imageList.size()==0) {
            setReleaseNewThings();
        } else {
            imagePosition = imagePosition + 1 ;
            if (imagePosition<imageList.size() ) {
                LocalImage localImage = imageList.get(imagePosition);
                // Images already uploaded in an earlier failed attempt are skipped by recursing
                // straight to the next index.
                if (!localImage.isHasUpLoad()) {
                    //没有上传
                    uploadPic(localImage.path);
                }else {
                    //递归 可循环
                    uploadPhoneList();

                }
            }else {
                // The cursor is reset before posting, so the next tap begins a fresh chain.
                imagePosition = -1;

                for (int i = 0; i < imageList.size(); i++) {
                    LocalImage localImage = imageList.get(i);
                    if (localImage.isHasUpLoad()){
                        pathLoad[i] = localImage.getUpLoadUrl() ;
                    }
                }
                setReleaseNewThings();

            }


        }
    }


    private Subscription uploadPicSubscription;
    /**
     * Uploads one image file, then continues the chain or ends it on failure.
     */
    public void uploadPic(String
                                  uploadPath) {
        Map<String, RequestBody> partMap = new HashMap<String, RequestBody>();
        //直接创建一个文件对象
        File file = new File(uploadPath);
        Log.i("数据","数据图片大小："+file.length());
        //创建一个请求体，需要两个参数 contentType mediaType 内容类型 和 File文件对象
        RequestBody requestFile = RequestBody.create(MediaType.parse
                ("image/*"), file);
        // The key closes the name quote and appends a filename attribute, so the part's
        // Content-Disposition header carries name img along with the file's own name.
        partMap.put("img\"; filename=\"" + file.getName(), requestFile) ;

        // Kept so onDestroy can cancel an upload still in flight.
        uploadPicSubscription = RxBaseApi.getDefault(this,CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null)
                .uploadMulFiles(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // An empty response takes neither branch, so the dialog and the cursor are
                        // left as they are.
                        if (!TextUtils.isEmpty(resultData)) {

                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // A state of 1 means success, and "img" holds the URL. The URL is
                                // stored on the image at the current cursor before recursing to
                                // the next one.
                                int state = jsonObject.getInt("state");
                                if (state == 1) {
                                    String resultUrl  =  jsonObject.getString("img") ;
                                    LocalImage localImage  = imageList.get(imagePosition);
                                    localImage.setUpLoadUrl(resultUrl);
                                    localImage.setHasUpLoad(true);
                                    //递归 可循环
                                    uploadPhoneList();
                                } else {
                                    // The toast gives a 1-based number: cursor 2 reports the third
                                    // image. Resetting to -1 makes the next tap start a new chain
                                    // that skips images already uploaded.
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                    showToast("第" + (imagePosition+1) + "张图片上传失败...");
                                    imagePosition = -1;
                                }
                            } catch (Exception e) {
                                // Reached when the body is not JSON or lacks state or img; it is
                                // handled the same way as a failed state.
                                WeiboDialogUtils.closeDialog(loadingDialog);
                                showToast("第" + (imagePosition+1) + "张图片上传失败...");
                                imagePosition = -1;
                            }
                        }

                    }

                    @Override
                    public void onFailure(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("第"+(imagePosition+1)+"张图片上传失败...");
                        imagePosition = -1;
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("第"+(imagePosition+1)+"张图片上传失败...");
                        imagePosition = -1;
                    }
                }, String.class, ServerConstant.UPLOAD_PIC_URL, partMap);
    }
    @Override
    protected void onDestroy() {
        if (uploadPicSubscription != null && !uploadPicSubscription.isUnsubscribed()) {
            uploadPicSubscription.unsubscribe();
        }
        super.onDestroy();
    }
    /**
     * Sends uid, the trimmed text and type "0", plus pyqimg[0] through pyqimg[9] from pathLoad,
     * with null for slots that have no image.
     */
    private void setReleaseNewThings() {
        String uid = AccountUtil.getUserId(mContext);
        String content = et_content.getText().toString().trim();
        final Map<String, String> partMap = new HashMap<String, String>();
        partMap.put("uid",uid);
        partMap.put("content",content);
        partMap.put("type","0");
        for (int i = 0; i < pathLoad.length; i++) {
            partMap.put("pyqimg["+i+"]",pathLoad[i]);
        }
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT+CommonServerConstant.SERVER_PATH, null).executePost(mContext,
                new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // The screen closes only on a non-empty response.
                        if (!TextUtils.isEmpty(resultData)) {
                            WeiboDialogUtils.closeDialog(loadingDialog);
                            imagePosition = -1;
                            showToast("发布成功！");
                            ReleaseNewThings.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // imagePosition is already -1 at this point and the uploaded flags remain
                        // set, so a retry posts again without re-uploading the images.
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("发布新鲜事失败！");
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("发布新鲜事失败！");
                    }
                }, String.class, ServerConstant.RELEASE_PUSH_DYNAMIC, partMap);


    }

    /**
     * Every message in this screen is shown as a long toast.
     */
    private void showToast(String test) {
        ToastUtil.showToast(mContext, test, Toast.LENGTH_LONG);
    }

}
