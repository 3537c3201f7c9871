/*
 * A form screen that publishes a listing with a title, content, a value field, a region, an
 * industry and up to nine images. Region and industry trees are fetched together on first use,
 * then cached and offered through one AddressDialog; the isIndustry flag decides which text view
 * and id a selection fills. Publishing requires the agreement toggle, then validates the form and
 * uploads pending images one at a time by having uploadPhoneList and the upload callback call each
 * other. imagePosition is the shared cursor for this chain. When the cursor passes the last image,
 * the collected URLs go into upLoadPath and the final post is sent.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.IndustryAddressInfo;
import com.zalriza.houe.bean.LocalImage;
import com.zalriza.houe.bean.Subset;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.AddressConn;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.home.contact.adapter.PhoneGridAdapter;
import com.zalriza.houe.ui.home.details.CreateRulesActivity;
import com.zalriza.houe.ui.home.dialog.AddressDialog;
import com.zalriza.houe.ui.home.dialog.RbSuccessDialog;
import com.zalriza.houe.ui.home.dialog.UpgradeDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.ImageUtils;
import com.zalriza.houe.utils.JsonUtils;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * 商机发布页
 */
public class ReleaseShangjiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to Album.startAlbum; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQUEST_CODE_CHOOSE = 10001;
    private Context mContext;
    private NotGridView release_gridview;
    private PhoneGridAdapter adapter;
    //图片选择
    private List<Uri> mSelected;
    private UpgradeDialog dialog;
    private LinearLayout header_right_layout;
    private LiveDialog mNetNoticeDialog;
    private final String TAG = "ReleaseShangjiActivity";
    //展示图片的集合
    private ArrayList<LocalImage> imageList = new ArrayList<>();
    // 图片集数量
    private int imageSize = 9;
    //带添加按钮的展示列表
    private ArrayList<LocalImage> mList = new ArrayList<>();
    private boolean isTongbu;
    //是否已读并同意创建规则
    private boolean isYidu;
    //上传图片需要的位置
    private int imagePosition = -1;
    //地址与行业的弹窗
    private AddressDialog addressDialog;
    //上传的图片数组
    private String[] upLoadPath = new String[10];
    //地区与行业的集合
    private ArrayList<IndustryAddressInfo> addressList = new ArrayList<>();
    private ArrayList<IndustryAddressInfo> industryList = new ArrayList<>();
    private ArrayList<Subset> subestList = new ArrayList<>();
    private int industryPosition = 0;
    private int mParentPosition = 0;
    private int mSubestPosition = 0;
    //判断点击的是否为普通行业还是地区
    private boolean isIndustry = true;
    private Dialog loadingDialog;
    //上传图片的异步请求
    private Subscription uploadPicSubscription;
    private Dialog mRbSuccessDialog;
    private Handler mHandler = new Handler();
    private EditText et_title, et_content, release_jiazhi;
    /**
     * Filled only by a dialog selection. Validation checks the matching text views, not these ids.
     */
    private String region_id, business_id;
    private TextView tv_address, tv_suoshu, create_rules;
    private LinearLayout linear_address, linear_suoshu;
    private ImageButton iv_yidu;

    @Override
    protected int initContentView() {
        return R.layout.activity_release_shangji;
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
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        et_content = (EditText) findViewById(R.id.et_content);
        header_right_layout = (LinearLayout) findViewById(R.id.header_right_layout);
        release_gridview = (NotGridView) findViewById(R.id.release_gridview);
        linear_address = (LinearLayout) findViewById(R.id.releas_lienar_address);
        header_right_layout = (LinearLayout) findViewById(R.id.header_right_layout);
        linear_suoshu = (LinearLayout) findViewById(R.id.linear_suoshu);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_suoshu = (TextView) findViewById(R.id.tv_suoshu);
        iv_yidu = (ImageButton) findViewById(R.id.iv_yidu);
        et_title = (EditText) findViewById(R.id.et_title);
        release_jiazhi = (EditText) findViewById(R.id.release_jiazhi);
        create_rules = (TextView) findViewById(R.id.create_rules);
        // Sets the underline flag on the text paint so the rules link is drawn underlined.
        create_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dialog = new UpgradeDialog(mContext);
        addressDialog = new AddressDialog(mContext);
        linear_address.setOnClickListener(this);
        header_right_layout.setOnClickListener(this);
        linear_suoshu.setOnClickListener(this);
        iv_yidu.setOnClickListener(this);
        header_right_layout.setOnClickListener(this);
        adapter = new PhoneGridAdapter(mContext);
        release_gridview.setAdapter(adapter);
        // imageList is empty at this point, so the grid shows only the trailing add tile.
        setSelectedlist();

        release_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        create_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateRulesActivity.class);
                startActivity(intent);
            }
        });
        // The adapter reports two kinds of taps: delete on an image tile and add on the tile after
        // the images. The add path only opens the picker when the position equals
        // imageList.size(). For example, with 3 images the add tile sits at position 3.
        adapter.setAddItemsClick(new PhoneGridAdapter.AddItemsClick() {
            @Override
            public void onItemsClick(int position) {
                //item的点击删除事件
                imageList.remove(imageList.get(position));
                setSelectedlist();
            }

            @Override
            public void onMaxItemClick(int position) {
                //增加的点击跳转事件
                if (position == imageList.size()) {
                    startImage();
                }
            }
        });

    }

    /**
     * 图片选择
     */
    private void startImage() {
        // Limits the picker to the free slots. For example, with 4 images already chosen the
        // picker allows 9 - 4 = 5 more.
        int maxCount = imageSize - imageList.size();
        Album.startAlbum(ReleaseShangjiActivity.this, REQUEST_CODE_CHOOSE, maxCount, ContextCompat.getColor(this, R.color.red_a63030), ContextCompat.getColor(this, R.color.red_a63030));

    }

    /**
     * 图片选择后回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //图片选取回调
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Each picked path is passed through ImageUtils.saveBitmap, and the returned path is
            // the one uploaded later. hasUpLoad starts false, so the publish loop uploads every
            // new image.
            List<String> pathList = Album.parseResult(data);
            for (int i = 0; i < pathList.size(); i++) {
                String realPathFromUri = pathList.get(i);
                //图片路径
                String userPath = ImageUtils.saveBitmap(mContext, realPathFromUri);
                LocalImage localImage = new LocalImage();
                localImage.isLocalImage = true;
                localImage.setHasUpLoad(false);
                localImage.path = userPath;
                imageList.add(localImage);
            }
            //增加图片
            setSelectedlist();
        }
        // Forwarded for every request code, including ones this method does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 增加图片
     */
    private void setSelectedlist() {
        // Empties the list previously handed to the adapter, then replaces it with a shallow clone
        // of imageList. The LocalImage objects are shared, so upload flags set on imageList
        // entries are the same objects the grid holds.
        mList.clear();
        mList = (ArrayList<LocalImage>) imageList.clone();
        //判断是否图片集数量上传
        if (mList.size() < imageSize) {
            LocalImage localImage = new LocalImage();
            localImage.isLocalImage = false;
            mList.add(localImage);
        }
        adapter.setData(mList);
    }

    // 根据Uri查询图片的真实路径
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
        // No view animator is supplied to the base class.
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    //取消发布的点击操作
    public void onBack(View view) {
        // The confirmation dialog is built once and reused. Confirming finishes the activity, and
        // giving up only dismisses the dialog.
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(this, "同学",
                    "确定放弃商机发布吗？", new LiveDialog.OnLiveDialogPressListener() {
                @Override
                public void onPressSure() {
                    finish();
                }

                @Override
                public void onPressGiveUp() {
                    mNetNoticeDialog.dissmissDialog();
                }
            });
        }
        mNetNoticeDialog.showDialog();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_right_layout:
                // Publishing is blocked until the agreement toggle is on.
                if (isYidu) {
                    uploadPhoneList();
                } else {
                    showToast("请阅读并同意创建规则！");
                }
                break;
            case R.id.iv_yidu:
                // Flips the agreement flag and swaps the icon to match.
                if (isYidu) {
                    iv_yidu.setImageResource(R.drawable.iv_circular_unselected);
                    isYidu = false;
                } else {
                    iv_yidu.setImageResource(R.drawable.iv_circular_selected);
                    isYidu = true;
                }

                break;
            case R.id.linear_suoshu:
                // The flag is set before the fetch so the fetch callback opens the industry list.
                // One fetch fills both cached lists, so later taps on either row open the cached
                // list without fetching.
                isIndustry = true;
                if (industryList == null || industryList.size() == 0) {
                    getInfaleAddress();
                } else {
                    showAddressDiaog(industryList);
                }
                break;
            case R.id.releas_lienar_address:
                // Same as the industry row, but with isIndustry false, so the callback and the
                // dialog route the result to the region fields.
                isIndustry = false;
                if (addressList == null || addressList.size() == 0) {
                    getInfaleAddress();
                } else {
                    showAddressDiaog(addressList);
                }
                break;

        }

    }

    /**
     * 点击弹出地址弹窗
     */
    private void showAddressDiaog(ArrayList<IndustryAddressInfo> industryAddressInfoArrayList) {
        if (addressDialog != null) {
            // A new listener is attached each time. The shown text joins the parent name and the
            // child name, and only the child id is kept for the post.
            addressDialog.showAddress(industryAddressInfoArrayList, new AddressDialog.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(IndustryAddressInfo ParentInfo, Subset subestInfo) {
                    if (isIndustry) {
                        tv_suoshu.setText(ParentInfo.getRegion_name() + subestInfo.getRegion_name());
                        business_id = subestInfo.getId();
                    } else {
                        tv_address.setText(ParentInfo.getRegion_name() + subestInfo.getRegion_name());
                        region_id = subestInfo.getId();
                    }
                }
            });
        }
    }

    /**
     * 获取地区和行业
     */
    private void getInfaleAddress() {
        // Fetches the region and industry data, then parses it inside the callback. A successful
        // parse opens the dialog chosen by isIndustry, so the dialog appears on the first tap
        // without a second tap.
        AddressConn.getAddress(this, "", "1", new AddressConn.OngetAddressLinener() {
            @Override
            public void onGetAddress(String data) {
                Log.i(TAG, "获取行业和地区数据" + data);
                try {
                    // addressList is cleared before parsing so a repeat fetch does not append
                    // duplicates. Region and Business are read before state is checked, so a
                    // response missing either array throws JSONException and shows the failure
                    // toast.
                    addressList.clear();
                    JSONObject mData = new JSONObject(data);
                    String state = mData.getString("state");
                    JSONArray Region = mData.getJSONArray("Region");
                    JSONArray Business = mData.getJSONArray("Business");
                    // Only a state string equal to "1" is treated as success. Any other value
                    // shows the failure toast and leaves both lists empty, so the next tap fetches
                    // again.
                    if ("1".equals(state)) {
                        for (int i = 0; i < Region.length(); i++) {
                            subestList.clear();
                            JSONObject jsonObject = Region.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String parent_id = jsonObject.getString("parent_id");
                            String region_name = jsonObject.getString("region_name");
                            // son is read as a string and parsed again into a JSONArray. getString
                            // on an array value returns its JSON text, so this yields the child
                            // array.
                            String son = jsonObject.getString("son");
                            JSONArray array = new JSONArray(son);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject suArray = array.getJSONObject(j);
                                String subsetId = suArray.getString("id");
                                String subsetparent_id = suArray.getString("parent_id");
                                String subsetregion_name = suArray.getString("region_name");
                                Subset subest = new Subset();
                                subest.setId(subsetId);
                                subest.setParent_id(subsetparent_id);
                                subest.setRegion_name(subsetregion_name);
                                subestList.add(subest);
                            }
                            IndustryAddressInfo info = new IndustryAddressInfo();
                            info.setSubsetList(subestList);
                            info.setId(id);
                            info.setParent_id(parent_id);
                            info.setRegion_name(region_name);
                            addressList.add(info);
                        }
                        // industryList is cleared here rather than before parsing, so a failure
                        // while reading Region leaves the old industry entries in place.
                        industryList.clear();
                        for (int i = 0; i < Business.length(); i++) {
                            subestList.clear();
                            JSONObject jsonBusiness = Business.getJSONObject(i);
                            String business_id = jsonBusiness.getString("business_id");
                            String business_name = jsonBusiness.getString("business_name");
                            // is_check is read through JsonUtils.getJsonInt, unlike the other
                            // fields, which use getString.
                            int is_check = JsonUtils.getJsonInt(jsonBusiness, "is_check");
                            String son = jsonBusiness.getString("son");
                            JSONArray array = new JSONArray(son);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject suArray = array.getJSONObject(j);
                                String businessId = suArray.getString("business_id");
                                String businessName = suArray.getString("business_name");
                                Subset subest = new Subset();
                                subest.setId(businessId);
                                // Industry children store their name in the region_name field, so
                                // the dialog and its listener can call getRegion_name for both
                                // trees.
                                subest.setRegion_name(businessName);
                                subestList.add(subest);
                            }
                            IndustryAddressInfo industryInfo = new IndustryAddressInfo();
                            industryInfo.setSubsetList(subestList);
                            industryInfo.setId(business_id);
                            industryInfo.setIs_check(is_check);
                            industryInfo.setRegion_name(business_name);
                            industryList.add(industryInfo);
                        }
                        if (isIndustry) {
                            showAddressDiaog(industryList);
                        } else {
                            showAddressDiaog(addressList);
                        }

                    } else {
                        ToastUtil.showToast(mContext, "地区和行业获取失败！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "地区和行业获取失败！", Toast.LENGTH_LONG);
                }
            }
        });

    }

    /**
     * 上传发布商机的图片组；
     */
    public void uploadPhoneList() {
        // Checks run in the order title, content, region, industry, and the first empty one stops
        // the publish with a toast. The value field is not checked.
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            showToast("标题不能为空！");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("内容不能为空！");
            return;
        }

        if (TextUtils.isEmpty(tv_address.getText().toString().trim())) {
            showToast("请选择地区！");
            return;
        }
        if (TextUtils.isEmpty(tv_suoshu.getText().toString().trim())) {
            showToast("请选择行业！");
            return;
        }
        // 加载loading，仅在一次发布开始时创建
        if (imagePosition == -1) {
            loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在发布，请稍后...");
            upLoadPath = new String[upLoadPath.length];
        }
        if (imageList.size() != 0 && imageList != null) {
            // Advances the cursor. Images already marked uploaded are skipped by calling this
            // method again. For example, with 3 images where image 2 failed last time, the next
            // tap skips 0, uploads 1 and 2, then reaches position 3, which is not less than the
            // size, and moves on to the post.
            imagePosition++;
            if (imagePosition < imageList.size()) {
                LocalImage localImage = imageList.get(imagePosition);
                if (!localImage.isHasUpLoad()) {
                    uploadPic(localImage.path);
                } else {
                    //继续上传下一张图片
                    uploadPhoneList();
                }
            } else {
                // The cursor is reset before the post, so a failed post lets the next tap start a
                // new publish. Uploaded URLs are copied into the slots by image index.
                imagePosition = -1;
                for (int i = 0; i < imageList.size(); i++) {
                    LocalImage localImage = imageList.get(i);
                    if (localImage.isHasUpLoad()) {
                        upLoadPath[i] = localImage.getUpLoadUrl();
                    }
                }
                setReleaseNewThings();
            }
        } else {
            // With no images, the post is sent at once, and every image slot stays null.
            setReleaseNewThings();
        }
    }

    /**
     * 上传图片
     *
     * @param path 本地图片路径
     */
    public void uploadPic(String path) {
        Map<String, RequestBody> partMap = new HashMap<>();
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        partMap.put("img\"; filename=\"" + file.getName(), fileBody);
        uploadPicSubscription = RxBaseApi.getDefault(ReleaseShangjiActivity.this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .uploadMulFiles(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // On state 1, the returned img URL is stored on the image at the cursor,
                        // the image is marked uploaded, and uploadPhoneList is called to continue
                        // with the next image. Every failure branch shows the 1-based image
                        // number, closes the loading dialog and resets the cursor to -1. Images
                        // uploaded earlier keep their flags, so a retry re-sends only the rest.
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int state = jsonObject.getInt("state");
                                if (state == 1) {
                                    String resultUrl = jsonObject.getString("img");
                                    LocalImage localImage = imageList.get(imagePosition);
                                    localImage.setUpLoadUrl(resultUrl);
                                    localImage.setHasUpLoad(true);
                                    uploadPhoneList();
                                } else {
                                    showToast("第" + (imagePosition + 1) + "张图片上传失败...");
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                    imagePosition = -1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("第" + (imagePosition + 1) + "张图片上传失败...");
                                WeiboDialogUtils.closeDialog(loadingDialog);
                                imagePosition = -1;
                            }
                        } else {
                            showToast("第" + (imagePosition + 1) + "张图片上传失败...");
                            WeiboDialogUtils.closeDialog(loadingDialog);
                            imagePosition = -1;
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // A transport failure ends the chain the same way as a bad response.
                        showToast("第" + (imagePosition + 1) + "上传失败...");
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        imagePosition = -1;
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        // An invalid-cookie response also ends the chain and resets the cursor.
                        showToast("第" + (imagePosition + 1) + "上传失败...");
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        imagePosition = -1;
                    }
                }, String.class, ServerConstant.UPLOAD_PIC_URL, partMap);
    }

    /**
     * 上传创建商机
     */
    private void setReleaseNewThings() {
        // The title and value are final because the success callback uses the title in the posted
        // event.
        final String arctive_title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        final String jiazhi = release_jiazhi.getText().toString().trim();
        // Uses the id of the account that is currently stored.
        String userId = AccountUtil.getUserId(mContext);
        Map<String, String> partMap = new HashMap<>();
        partMap.put("content", content);
        partMap.put("arctive_title", arctive_title);
        partMap.put("uid", userId);
        partMap.put("region_id", region_id);
        partMap.put("business_id", business_id);
        partMap.put("type", "1");
        partMap.put("news_value", jiazhi);
        // pyqimg[0] to pyqimg[9] are put for all ten slots. Slot i holds the uploaded URL of image
        // i; the slots are emptied when a publish starts, so a slot without an image is null and
        // is left out of the request.
        for (int i = 0; i < upLoadPath.length; i++) {
            partMap.put("pyqimg[" + i + "]", upLoadPath[i]);
        }
        new JSONObject(partMap);
        // This post uses SERVER_IP_PORT alone as its base, while the image upload also appends
        // SERVER_PATH.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // Only a non-empty response counts as success, and its content is not
                        // parsed. Success resets the cursor, posts a UserInfo event carrying the
                        // title and the first slot's URL (null when no image was uploaded), shows
                        // the success dialog, and closes the screen after 2000 ms.
                        if (!TextUtils.isEmpty(resultData)) {
                            ReleaseShangjiActivity.this.imagePosition = -1;
                            UserInfo userInfo = new UserInfo();
                            userInfo.setmContent(arctive_title);
                            userInfo.setImageUrl(upLoadPath[0]);
                            // This activity is itself registered for UserInfo, so its own empty
                            // onEvent also receives this event.
                            EventBus.getDefault().post(userInfo);
                            mRbSuccessDialog = new RbSuccessDialog().getDialog(ReleaseShangjiActivity.this);
                            mRbSuccessDialog.show();
                            //2秒后关闭弹窗并退出
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRbSuccessDialog.dismiss();
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                    finish();
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // The cursor is already -1 from the end of the upload loop, so the next
                        // tap restarts the publish, and images marked uploaded are not sent again.
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("发布商机失败！");
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("发布商机失败！");
                    }
                }, String.class, ServerConstant.RELEASE_PUSH_DYNAMIC, partMap);
    }

    /**
     * All toasts on this screen go through this helper and use the long duration.
     */
    private void showToast(String test) {
        ToastUtil.showToast(mContext, test, Toast.LENGTH_LONG);
    }

    @Subscribe
    public void onEvent(UserInfo userInfo) {

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing a pending upload stops its callback from running after the screen is
        // destroyed. The fields are then cleared.
        EventBus.getDefault().unregister(this);
        if (uploadPicSubscription != null && !uploadPicSubscription.isUnsubscribed()) {
            uploadPicSubscription.unsubscribe();
        }
        if (dialog != null) {
            dialog = null;
        }
        if (addressDialog != null) {
            addressDialog = null;
        }
        if (mList != null) {
            mList = null;
        }
        if (imageList != null) {
            imageList = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation dialog as the cancel button. onBack does
        // not use its view argument, so null is passed.
        onBack(null);
    }
}
