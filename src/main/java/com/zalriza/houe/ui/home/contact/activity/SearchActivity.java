/*
 * Lets the user search posts by keyword and keeps a history of past searches. Typed keywords and
 * taps on history entries both go through getItemData, which requests matching posts, saves the
 * history list as JSON in SharedPreferences and rebuilds the newest-first grid before parsing the
 * response into itemList for the result list. mList (history, oldest first) and adapterList (its
 * reversed copy bound to the grid) are shared by the listeners. initView must bind the views and
 * create both adapters before loading history, because the loader refreshes the grid at once.
 * onActivityResult updates one result's comment and like counts when the detail screen returns
 * with request code 20001.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriza.houe.R;
import com.zalriza.houe.base.ArticleImage;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.constants.Constant;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.ui.home.contact.adapter.FirstPageAdapter;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    private GridView search_grid;
    /**
     * Search history in the order terms were entered, oldest first. It stays null until
     * getSharedPreferences runs in initView, and repeated keywords are kept because every
     * submitted keyword is appended.
     */
    private ArrayList<String> mList = null;
    /**
     * Reversed copy of mList bound to the grid, so position 0 is the latest search. It is refilled
     * in place, so the adapter keeps pointing at this same list object.
     */
    private ArrayList<String> adapterList = new ArrayList<>();
    private SearchAdapter searchAdapter;
    private EditText search_edit;
    private TextView search_delete_all;
    private ListView search_list;
    /**
     * Key for the JSON-encoded history inside the Constant.SHARE_BASE_PATH preferences file.
     */
    private final static String TAGS_DATA = "tags_list";    //标签数据存储
    private FirstPageAdapter firstPageAdapter;
    private LinearLayout flexbox_linear;
    /**
     * Parsed results of the latest search. List clicks and onActivityResult index into it by the
     * position the result list shows, so it must stay in step with firstPageAdapter.
     */
    private ArrayList<FirstPageInfo> itemList = new ArrayList<>();
    /**
     * No-results panel. It is looked up in errorPage, not with the other views, so errorPage must
     * run before any search response arrives.
     */
    private RelativeLayout error_not_data;

    @Override
    protected int initContentView() {
        return R.layout.activity_search;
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

        search_grid = (GridView) findViewById(R.id.search_grid);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_delete_all = (TextView) findViewById(R.id.search_delete_all);
        flexbox_linear = (LinearLayout) findViewById(R.id.flexbox_linear);
        // search_list has to be bound before errorPage runs, since errorPage hides it when there
        // is no network.
        search_list = (ListView) findViewById(R.id.search_list);
        firstPageAdapter = new FirstPageAdapter(mContext);
        firstPageAdapter.setGoneDelete(true);
        search_list.setAdapter(firstPageAdapter);

        // The history adapter must exist before getSharedPreferences runs below, because that call
        // ends in setListData, which pushes data into this adapter.
        searchAdapter = new SearchAdapter(mContext);
        search_grid.setAdapter(searchAdapter);
        //无网络情况
        errorPage();
        //从本地SharedPreferences读取搜索过的文字信息，实现搜索历史记录功能
        getSharedPreferences();

        /**
         * 输入框输入文字后，点击搜索
         */
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // lets the default handling run. A blank or whitespace-only entry still shows the
                // toast but starts no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ToastUtil.showToast(SearchActivity.this, "开始搜索...", Toast.LENGTH_LONG);

                    String keyword = search_edit.getText().toString().trim();
                    if (!"".equals(keyword)) {
                        // The term is added in memory first and written to preferences only when
                        // getItemData's response arrives, so a request that never answers leaves
                        // it unsaved. Searching the same term twice stores it twice.
                        mList.add(keyword);
                        getItemData(keyword);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        //清空全部搜索历史
        search_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空本地存储的搜索历史记录，并重新保存
                mList.clear();
                // Saving the emptied list writes an empty JSON array, so the next launch also
                // starts with no history; setListData then empties the grid.
                setSharedPreferences();
                setListData();
            }
        });

        //搜索历史的单个点击响应
        search_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position maps straight into adapterList because the grid shows that list in the
            // same order: for mList [a, b, c], tapping position 0 searches c. Re-running a past
            // term does not append it to mList again.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //网格显示的是倒序后的列表
                String term = adapterList.get(position);
                //点击后立即开始搜索
                getItemData(term);
            }
        });

        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a result needs a logged-in user; otherwise a login dialog is shown. The
                // position is passed to the detail screen so its result can be matched again in
                // onActivityResult.
                FirstPageInfo firstPageInfo = itemList.get(position);
                if (GotoUtils.isLogin(mContext)) {
                    GotoUtils.gotoNewsDetails((Activity) mContext, firstPageInfo.tid, firstPageInfo.uid, firstPageInfo.itemType, firstPageInfo.is_relay, position);
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }
            }
        });

        // Same handling as a tap on the list row, reached through the adapter's own click
        // callback.
        firstPageAdapter.setOnItemClickLinener(new FirstPageAdapter.OnItemClickLinener() {
            @Override
            public void onClick(int position) {
                FirstPageInfo firstPageInfo = itemList.get(position);
                if (GotoUtils.isLogin(mContext)) {
                    GotoUtils.gotoNewsDetails((Activity) mContext, firstPageInfo.tid, firstPageInfo.uid, firstPageInfo.itemType, firstPageInfo.is_relay, position);
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }
            }
        });
    }


    /**
     * Serialises the whole history with Gson and stores it under TAGS_DATA. commit() writes
     * synchronously, so the value is stored before setListData rebuilds the grid.
     */
    private void setSharedPreferences() {
        SharedPreferences sp = getSharedPreferences(Constant.SHARE_BASE_PATH, MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        Gson gson = new Gson();
        String strJson = gson.toJson(mList);
        edit.putString(TAGS_DATA, strJson);
        edit.commit();
    }


    private void getSharedPreferences() {
        // This two-argument call resolves to the framework's Context.getSharedPreferences, not to
        // this no-argument method of the same name.
        SharedPreferences sp = getSharedPreferences(Constant.SHARE_BASE_PATH, MODE_PRIVATE);
        // A missing key gives null, and Gson's fromJson returns null for a null string. The check
        // below turns that into an empty list, so later add and clear calls have a list to work
        // on.
        String strJson = sp.getString(TAGS_DATA, null);
        Gson gson = new Gson();
        mList = gson.fromJson(strJson, new TypeToken<List<String>>() {
        }.getType());
        if (mList == null) {
            mList = new ArrayList<>();
        }
        setListData();
    }

    private void setListData() {
        if (mList != null) {
            adapterList.clear();
            // Walks mList from the end so adapterList is newest first: for mList [a, b, c] the
            // grid gets [c, b, a].
            for (int i = (mList.size() - 1); i >= 0; i--) {
                adapterList.add(mList.get(i));
            }
            searchAdapter.setData(adapterList);
        }
    }

    /**
     * Grid adapter for the history terms, showing at most 15 cells. Its list is the activity's
     * adapterList, handed over by setListData.
     */
    public class SearchAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLnflater;
        /**
         * Holds the list passed to setData, not the activity's field of the same name; in this
         * class that list is adapterList.
         */
        private ArrayList<String> mList;

        public SearchAdapter(Context context) {
            mContext = context;
            mLnflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A null list keeps the previous data, but the grid is still told to redraw.
         */
        public void setData(ArrayList<String> list) {
            if (list != null) {
                this.mList = list;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mList != null) {
                int size = mList.size();
                // Caps the grid at 15 cells. Because the list is newest first, only the 15 latest
                // searches show: with 20 stored terms the grid shows 15, and all 20 stay saved.
                return (size > 15) ? 15 : size;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the term; the grid click listener reads
            // adapterList directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is passed in and caches its TextView in a
            // ViewHolder tag, so recycled cells skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLnflater.inflate(R.layout.item_search_text,
                        null);
                holder.tv_history = (TextView) convertView
                        .findViewById(R.id.tv_history);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String term = mList.get(position);
            holder.tv_history.setText(term);
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_history;
        }
    }

    /**
     * Shows a loading dialog and asks FirstPageConn for posts matching keyword, passing empty
     * strings for its other three string arguments. The callback closes the dialog, empties the
     * result list, saves and redraws the history, then parses data. State "1" fills itemList from
     * the shangjis array and shows the results. State "2" shows the no-data panel and a toast. Any
     * other state leaves the list empty and the views as they were.
     */
    private void getItemData(String keyword) {
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "搜索中...");//加载中提示
        FirstPageConn.getShangjiList(SearchActivity.this, "", "", "", keyword, new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {
                WeiboDialogUtils.closeDialog(loadingDialog);
                try {
                    // Old results are cleared and pushed to the adapter before parsing, so a
                    // malformed response, which lands in the catch below, leaves an empty list
                    // rather than stale results.
                    itemList.clear();
                    firstPageAdapter.setListItem(itemList);
                    //保存并刷新搜索历史
                    setSharedPreferences();
                    setListData();
                    JSONObject object = new JSONObject(data);
                    String state = object.getString("state");
                    // A response without a shangjis array throws here and goes straight to the
                    // catch, so neither branch below runs for it.
                    JSONArray mData = object.getJSONArray("shangjis");
                    //判断请求状态
                    if (!"".equals(state) && state.equals("1")) {
                        error_not_data.setVisibility(View.GONE);
                        search_list.setVisibility(View.VISIBLE);
                        search_list.setVisibility(View.VISIBLE);
                        flexbox_linear.setVisibility(View.GONE);
                        //遍历数组，加入订阅item
                        for (int i = 0; i < mData.length(); i++) {
                            JSONObject jsonObject = mData.getJSONObject(i);
                            FirstPageInfo info;
                            String tid = JsonUtils.getJsonString(jsonObject, "tid");//文章id
                            String uid = JsonUtils.getJsonString(jsonObject, "uid");//用户id


                            String content = JsonUtils.getJsonString(jsonObject, "content");//文章内容
                            //点赞情况
                            String is_click_praise = JsonUtils.getJsonString(jsonObject, "is_click_praise");
                            boolean isClickPraise = JsonUtils.getIsClickPraise(is_click_praise);
                            ArrayList<ArticleImage> imgDataList = new ArrayList<>();
                            //imgs处理
                            String imgStr = JsonUtils.getJsonString(jsonObject, "imgs");
                            // imgs arrives as a string holding a JSON array of URLs. An empty
                            // string means no images; otherwise each element becomes one
                            // ArticleImage, so a two-URL array gives two entries.
                            if (!"".equals(imgStr)) {
                                JSONArray array = new JSONArray(imgStr);
                                for (int j = 0; j < array.length(); j++) {
                                    ArticleImage articleImage = new ArticleImage();
                                    String imgUrl = array.getString(j);
                                    articleImage.setUrl(imgUrl);
                                    imgDataList.add(articleImage);
                                }
                            }
                            String arctive_title = JsonUtils.getJsonString(jsonObject, "arctive_title");//文章标题
                            String add_time = JsonUtils.getJsonString(jsonObject, "add_time");//时间
                            String is_relay = JsonUtils.getJsonString(jsonObject, "is_relay");//是否转发的文章

                            String type = JsonUtils.getJsonString(jsonObject, "type");//文章类型
                            String business_name = JsonUtils.getJsonString(jsonObject, "business_name");//业务分类
                            int praises = JsonUtils.getJsonInt(jsonObject, "praises");//点赞数
                            String comment = JsonUtils.getJsonString(jsonObject, "comment");//文章评论
                            //用户基本信息
                            String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
                            String headimg = JsonUtils.getJsonString(jsonObject, "headimg");
                            String sex = JsonUtils.getJsonString(jsonObject, "sex");
                            String company = JsonUtils.getJsonString(jsonObject, "company");
                            String position = JsonUtils.getJsonString(jsonObject, "position");

                            String comment_num = JsonUtils.getJsonString(jsonObject, "comment_num");//评论数
                            String is_comment = JsonUtils.getJsonString(jsonObject, "is_comment");//是否是评论
                            // The server's position field goes into identity and business_name
                            // into companyNameType. comment_num seeds message_count, which
                            // onActivityResult later parses as an integer.
                            info = new FirstPageInfo();
                            info.ivUrl = headimg;
                            info.nickname = nickname;
                            info.company = company;
                            info.sex = sex;
                            info.isLike = isClickPraise;

                            info.identity = position;
                            info.companyNameType = business_name;

                            info.likeCount = praises;
                            info.itemContent = content;
                            info.itemType = type;
                            info.itemTitle = arctive_title;
                            info.datetime = add_time;
                            info.tid = tid;
                            info.uid = uid;
                            info.is_relay = is_relay;
                            info.comment = comment;
                            info.imageData = imgDataList;
                            info.setMessage_count(comment_num);
                            info.setComment(is_comment);
                            itemList.add(info);
                        }
                        // The adapter gets the same itemList object, so the index used by the
                        // click handlers matches the row the list shows.
                        firstPageAdapter.setListItem(itemList);
                    } else if ("2".equals(state)) {//没有数据
                        // No-data case: the results list is hidden, and the history area and the
                        // no-results panel are shown together.
                        search_list.setVisibility(View.GONE);
                        flexbox_linear.setVisibility(View.VISIBLE);
                        error_not_data.setVisibility(View.VISIBLE);
                        search_list.setVisibility(View.GONE);
                        ToastUtil.showToast(mContext, "暂无数据！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //判断网络是否连接，没有网络显示错误页面
    private void errorPage() {
        RelativeLayout rlError;
        rlError = (RelativeLayout) findViewById(R.id.rlError);
        // error_not_data is looked up here rather than in initView, so this must run before
        // getItemData can use it.
        error_not_data = (RelativeLayout) findViewById(R.id.searchError);


        // The check runs only while initView builds the screen; nothing here hides rlError again
        // later.
        if (!Utils.isNetworkConnected(this)) {
            rlError.setVisibility(View.VISIBLE);
            search_list.setVisibility(View.GONE);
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

    public void onBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen opened with request code 20001 are handled. A
        // missing position (default -1) or one outside itemList is ignored, so the list is never
        // read out of bounds.
        if (requestCode == 20001 && data != null) {
            int position = data.getIntExtra("position", -1);
            int commentCount = data.getIntExtra("commentCount", 0);
            int isLikeCount = data.getIntExtra("isLikeCount", 0);
            if (position < 0 || position >= itemList.size()) {
                return;
            }
            FirstPageInfo firstPageInfo = itemList.get(position);
            if (position != -1 || commentCount != 0) {
                // message_count is stored as a string, so it is parsed, increased and written
                // back: "3" with commentCount 2 becomes "5".
                firstPageInfo.setMessage_count("" + (Integer.parseInt(firstPageInfo.message_count) + commentCount));
            }
            // isLikeCount is read as a direction: positive marks the post liked and adds one,
            // negative unlikes it and subtracts one, and zero leaves both unchanged.
            if (isLikeCount > 0) {
                firstPageInfo.isLike = true;
                firstPageInfo.likeCount++;
            } else if (isLikeCount < 0) {
                firstPageInfo.isLike = false;
                firstPageInfo.likeCount--;
            }
            // Redraws the list so the updated counts show without a new search.
            firstPageAdapter.notifyDataSetChanged();
        }
    }
}
