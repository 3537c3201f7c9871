/*
 * Lets the user edit HTML text in a rich editor, insert pictures from the gallery, and on
 * completion return the text as the "editData" result with local image paths replaced by uploaded
 * URLs. The HTML arrives as the "shortInfo" extra and is loaded into the editor in initView.
 * Tapping complete calls updatePicsFromWords, which collects local img src values into
 * replaceStrings and starts uploadPic at index 0. Each successful upload callback swaps one path
 * in resultString and starts the next, so only one upload runs at a time. After the last upload,
 * setResultForH5 finishes the activity, while any failure re-enables the controls through
 * reTryFunction.
 */
package com.zalriza.houe.ui.action;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.customview.RichEditText;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.StringUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.base.BaseView;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscription;

public class EditActionActivity extends BaseActivity implements BaseView, View.OnClickListener {

    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    private final int SELECT_PIC_KEY = 1001;
    private float DownX;// 定义手指开始触摸的坐标
    private float DownY;// 定义手指开始触摸的坐标
    private float moveX;// 当前滑动的距离
    private float moveY;// 当前Y滑动的距离
    private long currentMS;// 当前毫秒
    private View header_left_layout;
    private Subscription uploadPicSubscription;
    /**
     * Working copy of the editor text for one completion round; each successful upload rewrites
     * it, and setResultForH5 returns it.
     */
    private String resultString = "";
    private String[] wordString;
    /**
     * Local paths found in img tags, in text order; a path used by several tags is listed once per
     * tag.
     */
    private List<String> replaceStrings = new ArrayList<>();
    /**
     * Index into replaceStrings of the upload in flight; it moves forward only in the success
     * callback.
     */
    private int currentUpdateIndex = 0;
    /**
     * HTML from the "shortInfo" extra; it stays null when the intent or extra is missing.
     */
    private String shortInfo;
    private List<String> imgString = new ArrayList<>();
    private ViewAnimator state_layout;
    private RichEditText richEditText;
    private View editor_edit_complete;
    private View editor_gallery_img;

    @Override
    protected int initContentView() {
        return R.layout.activity_editaction;
    }

    @Override
    protected void getIntentData(Intent intent) {
        if (intent != null) {
            shortInfo = intent.getStringExtra("shortInfo");
            Log.i("图片链接", "图片链接 = " + shortInfo);
        }
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        state_layout = (ViewAnimator) findViewById(R.id.state_layout);

        richEditText = (RichEditText) findViewById(R.id.richEditText);

        // 拦截住滑动事件
        final int inType = richEditText.getInputType();
        // Input type is TYPE_NULL only while the touch listener is installed and is put back at
        // the end of this block, so the editor keeps its own type afterwards.
        richEditText.setInputType(InputType.TYPE_NULL);
        richEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        richEditText.clearFocus();
                        DownX = event.getX();
                        DownY = event.getY();
                        moveX = 0;
                        moveY = 0;
                        currentMS = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Adds the absolute step since the last event, so the total is path
                        // length, not net offset: moving 6 px right then 6 px left gives moveX 12.
                        moveX += Math.abs(event.getX() - DownX);
                        moveY += Math.abs(event.getY() - DownY);
                        DownX = event.getX();
                        DownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Consumes the release only for a drag: longer than 100 ms and more than
                        // 10 px on either axis. For example, 250 ms with moveY 15 is consumed and
                        // focus stays cleared from DOWN, while 80 ms with 30 px falls through and
                        // focus is requested.
                        if (System.currentTimeMillis() - currentMS > 100 && (moveX > 10 || moveY > 10)) {
                            return true;
                        }
                        richEditText.requestFocus();
                        break;

                    default:
                        break;
                }
                // Returning false lets the editor handle the event as usual.
                return false;
            }
        });
        richEditText.setInputType(inType);
        // Places the caret after the last character.
        richEditText.setSelection(richEditText.getText().length());

        //编辑完成
        editor_edit_complete = findViewById(R.id.editor_edit_complete);
        editor_gallery_img = findViewById(R.id.editor_gallery_img);
        header_left_layout = findViewById(R.id.header_left_layout);
        header_left_layout.setOnClickListener(this);

        editor_edit_complete.setOnClickListener(this);
        editor_gallery_img.setOnClickListener(this);

        // 装载图片加载库
        initImageLoader(this);

        // 从HTML中加载数据
        richEditText.setRichText(shortInfo);
    }

    /**
     * Sets up the shared ImageLoader singleton before onActivityResult calls loadImageSync, and
     * wipes its memory and disk caches each time the screen opens.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs(); // Remove for release app
        ImageLoader.getInstance().init(config.build());
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return state_layout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public void showLoadingView() {
        showProgressBar();
    }

    @Override
    public void hideLoadingView() {
        showNone();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(EditActionActivity.this, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        // Completing disables both buttons and the editor so the text cannot change and no second
        // round starts while uploads run; reTryFunction turns them back on after a failure.
        switch (v.getId()) {
            case R.id.editor_edit_complete://完成
                editor_edit_complete.setEnabled(false);
                editor_gallery_img.setEnabled(false);
                richEditText.setEnabled(false);
                updatePicsFromWords(richEditText.getText().toString());
                break;
            case R.id.editor_gallery_img://添加图片
                gallery();
                break;
            case R.id.header_left_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending upload so its callbacks do not touch this activity after it is
        // destroyed.
        if (uploadPicSubscription != null && !uploadPicSubscription.isUnsubscribed()) {
            uploadPicSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    // 从相册选择一张图片
    private void gallery() {
        Intent getImg = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getImg, SELECT_PIC_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PIC_KEY:
                    Uri originalUri = data.getData(); // 获得图片的uri
                    // loadImageSync decodes on the calling thread, which here is the main thread,
                    // and returns null when decoding fails.
                    Bitmap originalBitmap = ImageLoader.getInstance().loadImageSync(originalUri.toString());
                    if (originalBitmap != null) {
                        richEditText.addImage(originalBitmap, getAbsoluteImagePath(originalUri));
                    } else {
                        Toast.makeText(this, "获取图片失败", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first row
     * of the query result.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj,
                null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Resets resultString and replaceStrings from the editor text, then either starts the upload
     * chain or returns the text at once.
     */
    private void updatePicsFromWords(final String wordsString) {
        //更新图片
        showLoadingView();
        resultString = wordsString;
        replaceStrings.clear();
        // Empty text skips scanning and is returned as an empty result.
        if (TextUtils.isEmpty(resultString)) {
            setResultForH5();
            return;
        }
        // Only text containing this exact lowercase "<img src=" is scanned, even though the
        // patterns below ignore case.
        if (resultString.contains("<img src=")) {
            Log.i("后E", "数据0 = " + resultString);
            // The greedy ".*" can make one match span several img tags on a line, which is why the
            // inner loop calls find repeatedly.
            Pattern pattern = Pattern.compile("(<img.*src\\s*=\\s*(.*?)[^>]*?>)", Pattern.CASE_INSENSITIVE);
            String localFilePath;
            Matcher m = pattern.matcher(resultString);
            String img;
            while (m.find()) {
                img = m.group();
                // Captures the src value up to a quote, '>' or whitespace: for <img
                // src="/sdcard/a.jpg" width=100> group 1 is /sdcard/a.jpg.
                Matcher matcher = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
                while (matcher.find()) {
                    localFilePath = matcher.group(1);
                    // Sources that StringUtil.isShortURL accepts stay as they are and are not
                    // uploaded.
                    if (StringUtil.isShortURL(localFilePath)) {
                        continue;
                    }
                    replaceStrings.add(localFilePath);
                }
            }

            // Starts the chain at the first path; with nothing to upload the text is returned
            // directly.
            if (replaceStrings != null && replaceStrings.size() > 0) {
                currentUpdateIndex = 0;
                uploadPic(replaceStrings.get(currentUpdateIndex));
            } else {
                setResultForH5();
            }

        } else {
            setResultForH5();
        }
    }

    /**
     * Uploads one file as a multipart part and, through the callbacks, either moves on to the next
     * path or stops the round.
     */
    public void uploadPic(String path) {
        Map<String, RequestBody> partMap = new HashMap<>();
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The key closes the part name and adds a filename, so for /sdcard/a.jpg it reads img";
        // filename="a.jpg.
        partMap.put("img\"; filename=\"" + file.getName(), fileBody);
        // Kept in a field so onDestroy can cancel it; each chained call overwrites it with the
        // newest upload.
        uploadPicSubscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .uploadMulFiles(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {

                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // Only state 1 counts as success, and the new address is read from
                                // "img".
                                if (jsonObject.getInt("state") == 1) {

                                    String resultUrl = jsonObject.getString("img");
                                    Log.i("后E", "数据 = " + resultUrl);
                                    // String.replace swaps every occurrence of the local path, so
                                    // duplicate tags for the same path all get the same URL.
                                    resultString = resultString.replace(replaceStrings.get(currentUpdateIndex), resultUrl);
                                    currentUpdateIndex++;
                                    // The next upload starts from inside this callback, so uploads
                                    // run one after another in list order.
                                    if (currentUpdateIndex < replaceStrings.size()) {
                                        uploadPic(replaceStrings.get(currentUpdateIndex));
                                        return;
                                    }
                                    setResultForH5();
                                    return;
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Reached when the reply is empty, its state isn't 1 or it can't be parsed
                        // as JSON.
                        showToast("图片上传失败");
                        reTryFunction();
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        showToast("图片上传失败");
                        reTryFunction();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        showToast("图片上传失败");
                        reTryFunction();
                    }
                }, String.class, ServerConstant.UPLOAD_PIC_URL, partMap);
    }

    /**
     * Stops the chain without rolling back; the next completion rebuilds resultString from the
     * editor, so images already uploaded in the failed round are uploaded again.
     */
    private void reTryFunction() {
        editor_edit_complete.setEnabled(true);
        editor_gallery_img.setEnabled(true);
        richEditText.setEnabled(true);
        hideLoadingView();
    }

    /**
     * Trims the text and passes it through StringUtil.replaceWrapChar with "<br>", then returns it
     * as "editData" with RESULT_OK and closes; empty text is returned unchanged.
     */
    private void setResultForH5() {
        if (!TextUtils.isEmpty(resultString)) {
            resultString =  resultString.trim();
            resultString = StringUtil.replaceWrapChar(resultString, "<br>");
        }
        Intent intent = new Intent();
        intent.putExtra("editData", resultString);
        setResult(RESULT_OK, intent);
        finish();
    }
}
