/*
 * Collects the details of a live broadcast request (a cover picture, title, description, and start
 * and end date and time) and hands them on as a JSON string. Tapping the cover area opens the
 * album library through startImage. The picked picture comes back through onGetPicture, which
 * appends it to imageList, and setSelectedlist then shows the first entry as the cover. The four
 * date and time views open a picker through chooseYMD, which writes the formatted value back and
 * warns about too-short gaps. The send tap, once the rules toggle is on, runs the checks in
 * uploadPhoneList and validateTime and then setReleaseNewThings, which serialises the fields with
 * Gson and opens the phone validation screen with them.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.IndustryAddressInfo;
import com.zalriza.houe.bean.LocalImage;
import com.zalriza.houe.bean.Subset;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.AddressConn;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.home.activity.AbstractEditPhotoNewActivity;
import com.zalriza.houe.ui.home.contact.adapter.PhoneGridAdapter;
import com.zalriza.houe.ui.home.details.CreateRulesActivity;
import com.zalriza.houe.ui.home.dialog.AddressDialog;
import com.zalriza.houe.ui.home.dialog.UpgradeDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ImageUtils;
import com.zalriza.houe.utils.InputMethodUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * Extends AbstractEditPhotoNewActivity, whose hooks (initContentView, initView, onGetPicture,
 * uploadPic, setOutputWightAndHeight) are overridden or called here. The class is also the shared
 * click listener for the four date and time views, the rules toggle and the send layout.
 */
public class CreateLiveActivity extends AbstractEditPhotoNewActivity implements View.OnClickListener {
    /**
     * Used as the log tag when the industry and region data arrives in getInfaleAddress.
     */
    private final String TAG = "ReleaseShangjiActivity";
    private LinearLayout header_right_layout;

    private ImageButton iv_yidu;
    private EditText release_jiazhi;
    private NotGridView release_gridview;
    private Context mContext;
    private UpgradeDialog dialog;
    private AddressDialog addressDialog;
    private PhoneGridAdapter adapter;

    private EditText et_content;

    private final static int REQUEST_CODE_CHOOSE = 10001;
    private TextView tv_address;
    private TextView tv_suoshu;

    private LiveDialog mNetNoticeDialog;
    private RelativeLayout id_ll_add_cover;
    private FrameLayout id_fl_cover;
    private ImageView id_cover_picture;
    private TextView id_tv_start_y_m_d;
    private TextView id_tv_start_h_m;
    private TextView id_tv_end_h_m;
    private TextView id_tv_end_y_m_d;

    private ImageView id_cover_picture_delete;
    private TextView create_rules;
    private EditText et_title;
    private TextView id_tv_start_tip;
    private Subscription uploadPicSubscription;

    /**
     * Pictures the user has picked. Only index 0 is shown as the cover and sent in
     * setReleaseNewThings, and deleting the cover empties the whole list.
     */
    private ArrayList<LocalImage> imageList = new ArrayList<>();
    private int imageSize = 9;
    private List<Uri> mSelected;
    /**
     * Copy of imageList rebuilt by each setSelectedlist call. The LocalImage objects inside are
     * shared with imageList.
     */
    private ArrayList<LocalImage> mList = new ArrayList<>();
    /**
     * Index into imageList of the picture the upload callbacks update. Messages show it as a
     * 1-based number, and any failure resets it to -1.
     */
    private int imagePosition = -1;
    private String[] upLoadPath = new String[10];
    private Dialog loadingDialog;
    /**
     * Child id picked in the industry list of AddressDialog; region_id on the next line holds the
     * child id picked in the region list.
     */
    private String business_id;
    private String region_id;
    /**
     * State of the rules agreement toggle. The send tap only proceeds while it is true.
     */
    private boolean isYidu;
    private ArrayList<IndustryAddressInfo> addressList = new ArrayList<>();
    private ArrayList<IndustryAddressInfo> industryList = new ArrayList<>();

    private ArrayList<Subset> subestList = new ArrayList<>();
    private int industryPosition = 0;
    private int mParentPosition = 0;
    private int mSubestPosition = 0;
    /**
     * Set by the tapped row before loading, so the AddressConn callback and the dialog listener
     * know which list to show and which text view and id to fill.
     */
    private boolean isIndustry = true;//true=行业,false=地区
    Handler mHandler = new Handler();
    private boolean isFirstTip = true;
    private Dialog mRbSuccessDialog;
    /**
     * Pixel size of the cover placeholder, measured each time the album is opened.
     */
    private int mCoverWigth = 0;
    private int mCoverHeight = 0;

    private boolean isTongbu = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_create_live;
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
        // Registration is paired with the unregister in onDestroy. The empty @Subscribe method
        // below gives EventBus a subscriber method to find on this class.
        EventBus.getDefault().register(this);

        mContext = this;
        et_content = (EditText) findViewById(R.id.et_content);


        release_gridview = (NotGridView) findViewById(R.id.release_gridview);
        id_ll_add_cover = (RelativeLayout) findViewById(R.id.id_ll_add_cover);
        id_fl_cover = (FrameLayout) findViewById(R.id.id_fl_cover);
        id_cover_picture = (ImageView) findViewById(R.id.id_cover_picture);
        id_cover_picture_delete = (ImageView) findViewById(R.id.id_cover_picture_delete);
        header_right_layout = (LinearLayout) findViewById(R.id.header_right_layout);
        id_tv_start_y_m_d = (TextView) findViewById(R.id.id_tv_start_y_m_d);
        id_tv_end_y_m_d = (TextView) findViewById(R.id.id_tv_end_y_m_d);
        id_tv_start_h_m = (TextView) findViewById(R.id.id_tv_start_h_m);
        id_tv_end_h_m = (TextView) findViewById(R.id.id_tv_end_h_m);
        id_tv_start_y_m_d.setOnClickListener(this);
        id_tv_end_y_m_d.setOnClickListener(this);
        id_tv_start_h_m.setOnClickListener(this);
        id_tv_end_h_m.setOnClickListener(this);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_suoshu = (TextView) findViewById(R.id.tv_suoshu);

        iv_yidu = (ImageButton) findViewById(R.id.iv_yidu);

        et_title = (EditText) findViewById(R.id.et_title);
        release_jiazhi = (EditText) findViewById(R.id.release_jiazhi);
        create_rules = (TextView) findViewById(R.id.create_rules);
        // Underlines the rules text so it reads as a link.
        create_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dialog = new UpgradeDialog(mContext);
        addressDialog = new AddressDialog(mContext);
        iv_yidu.setOnClickListener(this);
        header_right_layout.setOnClickListener(this);
        adapter = new PhoneGridAdapter(mContext);
        release_gridview.setAdapter(adapter);

        // imageList is still empty here, so this call leaves the add-cover placeholder visible.
        setSelectedlist();
        release_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        create_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,CreateRulesActivity.class);
                // Marks the rules screen as opened from live creation.
                intent.putExtra("isLive", true);
                startActivity(intent);
            }
        });
        adapter.setAddItemsClick(new PhoneGridAdapter.AddItemsClick() {
            @Override
            public void onItemsClick(int position) {
                // Removes the picture at the tapped position and refreshes the cover from what
                // remains.
                imageList.remove(imageList.get(position));
                setSelectedlist();
            }

            @Override
            public void onMaxItemClick(int position) {

                // Only the tile just past the last picture opens the album; with one picture that
                // is position 1.
                if (position == imageList.size()) {
                    startImage();
                }
            }
        });

        id_ll_add_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startImage();
            }
        });
        id_cover_picture_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting the cover restores the placeholder and empties the list, then reopens
                // the album so a replacement can be picked straight away.
                id_ll_add_cover.setVisibility(View.VISIBLE);
                id_fl_cover.setVisibility(View.GONE);
                if (imageList != null)
                    imageList.clear();
                startImage();
            }
        });
    }




    private void startImage() {
        // The placeholder's current width and height are passed to the parent's
        // setOutputWightAndHeight before the album opens, tying the picked image's output size to
        // the cover area.
        mCoverWigth = id_ll_add_cover.getWidth();
        mCoverHeight = id_ll_add_cover.getHeight();
        setOutputWightAndHeight(mCoverWigth,mCoverHeight);
        Album.startAlbum(CreateLiveActivity.this,100, 1,
                ContextCompat.getColor(this, R.color.red_a63030),
                ContextCompat.getColor(this, R.color.red_a63030));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the parent class; this class adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetPicture(Bitmap bitmap, String imgPath) {

        // Without a local path nothing is added and the cover is left unchanged.
        if(imgPath == null){
            ToastUtil.showToast(this, "未获取到图片本地路径！", Toast.LENGTH_LONG);
            return;
        }

        //路径生成集合
        List<String> pathList = new ArrayList<>();
        pathList.add(imgPath);
        for (int i = 0; i < pathList.size(); i++) {
            String realPathFromUri = pathList.get(i);
            String usrPath = ImageUtils.saveBitmap(mContext, realPathFromUri);
            LocalImage localImage = new LocalImage();
            localImage.isLocalImage = true;
            localImage.setHasUpLoad(false);
            localImage.path = usrPath;
            imageList.add(localImage);
        }
        setSelectedlist();

    }

    private void setSelectedlist() {
        mList.clear();
        // ArrayList.clone makes a shallow copy: a new list holding the same LocalImage objects.
        mList = (ArrayList<LocalImage>) imageList.clone();

        // Only when at least one picture exists does the placeholder give way to the cover frame,
        // which Picasso fills from the first picture's path.
        if(mList != null && mList.size() > 0) {
            id_ll_add_cover.setVisibility(View.GONE);
            id_fl_cover.setVisibility(View.VISIBLE);
            PicassoUtils.loadImage(CreateLiveActivity.this, mList.get(0).path, id_cover_picture);
        }
    }

    /**
     * Queries the content URI for the MediaStore DATA column, moves to the first row and returns
     * that column's string. The finally block closes the cursor whether the lookup returns or
     * throws, and getColumnIndexOrThrow throws if the column is absent.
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
     * The confirmation dialog is created on first use and then reused. "Sure" finishes the
     * activity and "give up" only dismisses the dialog.
     */
    public void onBack(View v) {
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(this, "提示", "确定放弃直播申请吗？", new LiveDialog.OnLiveDialogPressListener() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_layout://发送
                // Sending is blocked with a toast until the rules toggle has been switched on.
                if(isYidu){
                    uploadPhoneList();
                }else {
                    showToast("请阅读并同意创建规则！");
                }
                break;
            case R.id.id_tv_end_h_m://结束时分
                // false picks the hour-and-minute picker and the HH:mm text format; true picks the
                // date picker and yyyy-MM-dd.
                chooseYMD(id_tv_end_h_m, false);
                break;
            case R.id.id_tv_end_y_m_d://结束年月日
                chooseYMD(id_tv_end_y_m_d, true);
                break;
            case R.id.id_tv_start_h_m://开始时分
                // The soft keyboard is closed before either start picker opens, so it does not
                // cover the picker.
                InputMethodUtils.closeInputMethod(this);
                chooseYMD(id_tv_start_h_m, false);
                break;
            case R.id.id_tv_start_y_m_d://开始日期
                InputMethodUtils.closeInputMethod(this);
                chooseYMD(id_tv_start_y_m_d, true);
                break;
            case R.id.iv_yidu:
                // The icon and the flag are switched together, so the drawable always matches
                // isYidu.
                if(isYidu){
                    iv_yidu.setImageResource(R.drawable.iv_circular_unselected);
                    isYidu = false;
                }else{
                    iv_yidu.setImageResource(R.drawable.iv_circular_selected);
                    isYidu = true;
                }

                break;
            case R.id.linear_suoshu://选择行业
                isIndustry = true;
                // Data is fetched on the first tap and the cached list is shown after that.
                // isIndustry is set first because the fetch callback reads it to choose which list
                // to show.
                if (industryList == null || industryList.size() == 0) {
                    getInfaleAddress();
                } else {
                    showAddressDiaog(industryList);
                }
                break;
            case R.id.releas_lienar_address://选择地址
                isIndustry = false;
                if (addressList == null || addressList.size() == 0) {
                    getInfaleAddress();
                } else {
                    showAddressDiaog(addressList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows a time picker for one of the four text views. The selection callback writes
     * the text and then re-checks the start and end rules that validateTime enforces at send time,
     * but here it only warns and keeps the value.
     */
    public void chooseYMD(final TextView tvTime, final boolean isYMD) {
        TimePickerBuilder pvTimeBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf;
                if (isYMD)
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                else
                    sdf = new SimpleDateFormat("HH:mm");
                tvTime.setText(sdf.format(date));
                // After a start field changes and both start fields are filled, the combined
                // "yyyy-MM-dd HH:mm" value must be at least 1,800,000 ms (30 minutes) after now.
                // Example: at 10:00, a start of 10:20 is before 10:30, so the toast appears.
                if(tvTime.getId() == id_tv_start_y_m_d.getId() || tvTime.getId() == id_tv_start_h_m.getId()) {
                    if (!TextUtils.isEmpty(id_tv_start_y_m_d.getText().toString().trim()) && !TextUtils.isEmpty(id_tv_start_h_m.getText().toString().trim())) {
                        String live_time = id_tv_start_y_m_d.getText().toString().trim() + " " + id_tv_start_h_m.getText().toString().trim();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // If parsing fails the value stays 0. That is earlier than the current
                        // time, so the 30-minute warning is shown.
                        long live_tim = 0;
                        try {
                            live_tim = format.parse(live_time).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long currentTime = System.currentTimeMillis();
                        Log.v("TAG", "live_tim:" + live_tim);
                        Log.v("TAG", "currentTime:" + currentTime);
                        if (live_tim < currentTime + 30 * 60 * 1000) {//开始时间至少为三十分钟以后
                            ToastUtil.showToast(CreateLiveActivity.this, "开始时间至少为三十分钟后", Toast.LENGTH_LONG);
                        }
                    }
                }

                // After an end field changes and all four fields are filled, the end must be at
                // least 3,600,000 ms (one hour) after the start. Example: a start of 20:00 with an
                // end of 20:30 on the same day triggers the toast.
                if (tvTime.getId() == id_tv_end_y_m_d.getId() || tvTime.getId() == id_tv_end_h_m.getId()) {
                    if (!TextUtils.isEmpty(id_tv_start_y_m_d.getText().toString().trim()) && !TextUtils.isEmpty(id_tv_start_h_m.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(id_tv_end_y_m_d.getText().toString().trim()) && !TextUtils.isEmpty(id_tv_end_h_m.getText().toString().trim())) {
                            String live_time = id_tv_start_y_m_d.getText().toString().trim() + " " + id_tv_start_h_m.getText().toString().trim();
                            String past_time = id_tv_end_y_m_d.getText().toString().trim() + " " + id_tv_end_h_m.getText().toString().trim();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            long live_tim = 0;
                            long past_tim = 0;
                            try {
                                live_tim = format.parse(live_time).getTime();
                                past_tim = format.parse(past_time).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            long currentTime = System.currentTimeMillis();
                            Log.v("TAG", "past_tim:" + past_tim);
                            Log.v("TAG", "currentTime:" + currentTime);
                            if (past_tim < live_tim + 1 * 60 * 60 * 1000) {//至少大于开始时间一小时
                                ToastUtil.showToast(CreateLiveActivity.this, "结束时间至少为开始时间一小时后", Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
            }
        });
        // The date picker runs from the current moment to 1 December 2060 and shows only the year,
        // month and day columns. The time picker shows only the hour and minute columns and has no
        // range limit.
        if (isYMD) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(new Date());
            Calendar endDate = Calendar.getInstance();
            endDate.set(2060, Calendar.DECEMBER, 1);
            pvTimeBuilder.setRangDate(startDate, endDate);
            pvTimeBuilder.setType(new boolean[]{true, true, true, false, false, false});
        } else {
            pvTimeBuilder.setType(new boolean[]{false, false, false, true, true, false});
        }
        TimePickerView pvTime = pvTimeBuilder.build();
        pvTime.show();
    }

    /**
     * Does nothing once addressDialog has been cleared in onDestroy. On selection, the parent and
     * child names are joined without a separator into the label, and the child's id is stored in
     * business_id or region_id depending on isIndustry.
     */
    private void showAddressDiaog(ArrayList<IndustryAddressInfo> industryAddressInfoArrayList) {
        if (addressDialog != null) {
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

    private void getInfaleAddress() {
        AddressConn.getAddress(this, "", "1", new AddressConn.OngetAddressLinener() {
            @Override
            public void onGetAddress(String data) {
                Log.i(TAG, "获取行业和地区数据" + data);

                try {
                    // addressList is emptied before parsing; industryList is emptied only after
                    // the region loop has finished.
                    addressList.clear();
                    JSONObject mData = new JSONObject(data);
                    // state, Region and Business are all read before state is checked. A missing
                    // key throws JSONException and ends in the same failure toast as a state other
                    // than "1".
                    String state = mData.getString("state");

                    JSONArray Region = mData.getJSONArray("Region");//地区数据
                    JSONArray Business = mData.getJSONArray("Business");//行业数据

                    if ("1".equals(state)) {

                        for (int i = 0; i < Region.length(); i++) {
                            // Each parent gets a new child list, so entries do not share children.
                            // Reusing one list would attach every child to every parent.
                            subestList = new ArrayList<>();
                            JSONObject jsonObject = Region.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String parent_id = jsonObject.getString("parent_id");
                            String region_name = jsonObject.getString("region_name");
                            // "son" is read as a string and parsed again as a JSON array of
                            // children.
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
                        industryList.clear();
                        for (int i = 0; i < Business.length(); i++) {
                            subestList = new ArrayList<>();
                            JSONObject jsonBusiness = Business.getJSONObject(i);
                            String business_id = jsonBusiness.getString("business_id");
                            String business_name = jsonBusiness.getString("business_name");
                            // is_check is read through JsonUtils.getJsonInt rather than through
                            // the JSONObject getters used for the other fields.
                            int is_check = JsonUtils.getJsonInt(jsonBusiness, "is_check");
                            String son = jsonBusiness.getString("son");
                            JSONArray array = new JSONArray(son);
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject suArray = array.getJSONObject(j);
                                String businessId = suArray.getString("business_id");
                                String businessName = suArray.getString("business_name");
                                Subset subest = new Subset();
                                subest.setId(businessId);
                                // Business children store their name in the region_name field, so
                                // the dialog shows both lists through the same getter.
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
                        // Once the lists are built, the one matching the row that started the
                        // fetch is shown.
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
     * Applies the same two rules as the picker checks, but returns false on the first failure. The
     * start rule is checked first. Example: a start 40 minutes from now passes, but an end only 50
     * minutes after that start fails, so the result is false.
     */
    public boolean validateTime() {
        String live_time = id_tv_start_y_m_d.getText().toString().trim() + " " + id_tv_start_h_m.getText().toString().trim();
        String past_time = id_tv_end_y_m_d.getText().toString().trim() + " " + id_tv_end_h_m.getText().toString().trim();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A field that fails to parse leaves its value at 0, which fails the matching rule.
        long live_tim = 0;
        long past_tim = 0;
        try {
            live_tim = format.parse(live_time).getTime();
            past_tim = format.parse(past_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long currentTime = System.currentTimeMillis();
        Log.v("TAG", "live_tim:" + live_tim);
        Log.v("TAG", "past_tim:" + past_tim);
        Log.v("TAG", "currentTime:" + currentTime);
        if (live_tim < currentTime + 30 * 60 * 1000) {//开始时间至少为三十分钟以后
            ToastUtil.showToast(CreateLiveActivity.this, "开始时间至少为三十分钟后", Toast.LENGTH_LONG);
            return false;
        } else if (past_tim < live_tim + 1 * 60 * 60 * 1000) {//至少大于开始时间一小时
            ToastUtil.showToast(CreateLiveActivity.this, "结束时间至少大于开始时间一小时", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    public void uploadPhoneList() {
        // Checks run in a fixed order: cover picture, title, the four date and time fields,
        // content, then validateTime. The first failure shows its toast and stops. No upload
        // happens here; passing every check leads to setReleaseNewThings.
        if (imageList == null || imageList.size() < 1) {
            showToast("请添加封面图片！");
            return;
        }
        else if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            showToast("标题不能为空！");
            return;
        }
        else if (TextUtils.isEmpty(id_tv_start_y_m_d.getText().toString().trim())) {
            showToast("开始日期年月日不能为空！");
            return;
        }
        else if (TextUtils.isEmpty(id_tv_start_h_m.getText().toString().trim())) {
            showToast("开始日期时分不能为空！");
            return;
        }
        else if (TextUtils.isEmpty(id_tv_end_y_m_d.getText().toString().trim())) {
            showToast("结束日期年月日不能为空！");
            return;
        }
        else if (TextUtils.isEmpty(id_tv_end_h_m.getText().toString().trim())) {
            showToast("结束日期时分不能为空！");
            return;
        }
        else if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("具体内容描述不能为空！");
            return;
        }
        else if (!validateTime()) {
            return;
        } else {
            setReleaseNewThings();
        }

    }

    @Override
    public void uploadPic(String path) {//通过接口上传图片

        Map<String, RequestBody> partMap = new HashMap<>();
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        partMap.put("img\"; filename=\"" + file.getName(), fileBody);

        uploadPicSubscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).uploadMulFiles(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "上传图片:" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int code = jsonObject.getInt("code");
                        // Code 1 stores the returned URL on the picture at imagePosition, marks it
                        // uploaded and re-runs uploadPhoneList. Any other code shows the failing
                        // picture's 1-based number and resets the index.
                        if (code == 1) {
                            String resultUrl = jsonObject.getString("result");
                            LocalImage localImage = imageList.get(imagePosition);
                            localImage.setUpLoadUrl(resultUrl);
                            localImage.setHasUpLoad(true);
                            uploadPhoneList();
                        } else {
                            showToast("第" + (imagePosition + 1) + "张图片上传失败...");
                            imagePosition = -1;
                        }
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onFailure(String errMessage) {
                // A network failure and an invalid cookie are handled the same way: show a toast,
                // close the loading dialog and reset the index.
                showToast("第" + (imagePosition + 1) + "上传失败...");
                WeiboDialogUtils.closeDialog(loadingDialog);
                imagePosition = -1;
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                showToast("第" + (imagePosition + 1) + "上传失败...");
                WeiboDialogUtils.closeDialog(loadingDialog);
                imagePosition = -1;
            }
        }, String.class, ServerConstant.UPLOAD_IMG_URL, partMap);
    }


    /**
     * Builds a string map of uid, title, content, image (the stored path of the first picture),
     * live_time and past_time as "yyyy-MM-dd HH:mm", plus the device value "2". Gson turns the map
     * into one JSON object string, which is passed to the phone validation screen; this activity
     * sends nothing to the server itself.
     */
    private void setReleaseNewThings() {
        String arctive_title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        String userId = AccountUtil.getUserId(this);

        Map<String, String> partMap = new HashMap<>();

        partMap.put("uid", userId);
        partMap.put("title", arctive_title);
        partMap.put("content", content);
        partMap.put("image", imageList.get(0).path);
        partMap.put("live_time", id_tv_start_y_m_d.getText().toString().trim() + " " + id_tv_start_h_m.getText().toString().trim());
        partMap.put("past_time", id_tv_end_y_m_d.getText().toString().trim() + " " + id_tv_end_h_m.getText().toString().trim());
        partMap.put("device", "2");

        GotoUtils.gotoValidatePhoneNumActivity(this, new Gson().toJson(partMap));
    }


    /**
     * Every message from this screen is shown with Toast.LENGTH_LONG.
     */
    private void showToast(String test) {
        ToastUtil.showToast(mContext, test, Toast.LENGTH_LONG);
    }

    @Subscribe
    public void onEvent(UserInfo userInfo) {

    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events reaching a destroyed activity. Cancelling the upload
        // stops its callbacks from using imageList after it is set to null below.
        EventBus.getDefault().unregister(this);
        if (uploadPicSubscription != null && !uploadPicSubscription.isUnsubscribed())
            uploadPicSubscription.unsubscribe();
        if (dialog != null)
            dialog = null;
        if (addressDialog != null)
            addressDialog = null;
        if (mList != null)
            mList = null;

        if (imageList != null)
            imageList = null;
        super.onDestroy();
    }

    /**
     * The hardware back button goes through the same confirmation dialog as the on-screen back
     * view, with a null view.
     */
    @Override
    public void onBackPressed() {
        onBack(null);
    }

}
