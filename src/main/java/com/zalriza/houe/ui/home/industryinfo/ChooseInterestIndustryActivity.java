/*
 * Lets the user pick up to three interest industries from tags the server sends, then saves the
 * chosen ids or skips the step. start() fetches the tags, setHotSearchData fills the upper
 * FlowLayout, and clicking a tag copies it into the chosen container. The two containers are
 * linked through view tags. Each source TextView holds its Searchhot. Each chosen TextView holds
 * its source TextView as its plain tag, and the Searchhot under R.id.view_tag_id5. The start
 * button reads the chosen container, and saving or skipping sets the "industry" flag and opens the
 * information list.
 */
package com.zalriza.houe.ui.home.industryinfo;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nex3z.flowlayout.FlowLayout;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.Searchhot;
import com.zalriza.houe.content.CourseConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.ui.home.travelstudy.TravelStudySecondListActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseInterestIndustryActivity extends BaseActivity {

    private TextView mTitleView;
    private TextView header_right_text;
    private FlowLayout id_fl_container;
    /**
     * Holds one inflated tag view for each chosen Searchhot, so its child count is the current
     * number of choices.
     */
    private FlowLayout id_fl_choosed_container;
    private TextView id_bt_start;
    private HashMap<String, View> mChoosedMap;
    private int pageIndex = 0;
    private ArrayList<Searchhot> mTagsList;

    @Override
    protected int initContentView() {
        return R.layout.activity_choose_interest_industry;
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
        mTitleView = (TextView) findViewById(R.id.header_title);
        header_right_text = (TextView) findViewById(R.id.header_right_text);
        findViewById(R.id.id_v_divider_header).setVisibility(View.VISIBLE);
        mTitleView.setText("行业兴趣");
        header_right_text.setText("跳过");
        header_right_text.setTextColor(Color.parseColor("#FF000000"));
        id_fl_container = findViewById(R.id.id_fl_container);
        id_fl_choosed_container = findViewById(R.id.id_fl_choosed_container);
        id_bt_start = findViewById(R.id.id_bt_start);
        id_bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen container's child count is the source of truth for the selection; the
                // isChoosed flags on the source tags are not read here.
                int count = id_fl_choosed_container.getChildCount();
                if (count > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < count; i++) {

                        // Each child is the root inflated in getChoosedTagView, so the Searchhot
                        // is found under R.id.view_tag_id5 on its inner TextView. For example,
                        // chosen ids 3 and 7 give "3,7".
                        Searchhot tag = (Searchhot) id_fl_choosed_container
                                .getChildAt(i).findViewById(R.id.id_tv_tag).getTag(R.id.view_tag_id5);
                        if (tag != null) {
                            stringBuilder.append(tag.getId());
                            if (i != count - 1) {
                                stringBuilder.append(",");
                            }
                        }
                    }
                    LogUtil.v("TAG", stringBuilder.toString());
                    setBusinessType(stringBuilder.toString());
                }else {
                    ToastUtil.showToast(ChooseInterestIndustryActivity.this,"请选择最适合您的兴趣方向", Toast.LENGTH_LONG);
                }
            }
        });
        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping sets the same flag and goes to the same screen as a successful save,
                // but sends nothing to the server.
                AccountUtil.setBoolean(ChooseInterestIndustryActivity.this,"industry",true);
                GotoUtils.gotoTravelStudySecondListActivity(ChooseInterestIndustryActivity.this, "", TravelStudySecondListActivity.INFOMATION_LIST);
                finish();
            }
        });
    }

    @Override
    protected void start() {
        super.start();
        // The tag list is requested each time start() runs, after the base class's own start
        // logic.
        getBusinessType();
    }

    private void getBusinessType() {
        // The "1" argument is sent along with the user id; a response code other than "1" or "0"
        // is ignored without any message.
        CourseConn.getBusinessType(this, AccountUtil.getUserId(this), "1", new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String result) {
                Log.i("TAG", "行业资讯分类：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = JsonUtils.getJsonString(object, "code");
                    if ("1".equals(code)) {
                        pageIndex++;
                        String string = object.getString("result");
                        Gson gson = new Gson();
                        // The "result" field must be a JSON array of Searchhot, parsed through a
                        // TypeToken so Gson keeps the element type.
                        mTagsList = gson.fromJson(string, new TypeToken<ArrayList<Searchhot>>() {
                        }.getType());
                        setHotSearchData(mTagsList);
                    } else if ("0".equals(code)) {
                        ToastUtil.showToast(ChooseInterestIndustryActivity.this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setBusinessType(String ids) {
        // ids is the comma-joined list built by the start button; the flag and the navigation
        // happen only when the response code is "1".
        CourseConn.setBusinessType(this, AccountUtil.getUserId(this), ids, new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String result) {
                Log.i("TAG", "行业资讯分类：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = JsonUtils.getJsonString(object, "code");
                    if ("1".equals(code)) {
                        ToastUtil.showToast(getApplicationContext(), "设置成功", Toast.LENGTH_LONG);
                        AccountUtil.setBoolean(ChooseInterestIndustryActivity.this,"industry",true);
                        GotoUtils.gotoTravelStudySecondListActivity(ChooseInterestIndustryActivity.this, "", TravelStudySecondListActivity.INFOMATION_LIST);
                        finish();
                    } else if ("0".equals(code)) {
                        ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setHotSearchData(List<Searchhot> searchhot) {
        // A null or empty list returns early and leaves any tags already shown in place.
        if (searchhot == null || searchhot.size() < 1) {
            return;
        }
        //移除所有热门搜索标签
        id_fl_container.removeAllViews();
        int size = searchhot.size();

        boolean isPreselected;

        for (int i = 0; i < size; i++) {
            if (searchhot.get(i) != null) {
                // An is_choosed value of 1 from the server marks a tag as preselected, and the tag
                // is selected as soon as it is built.
                isPreselected = searchhot.get(i).getIs_choosed() == 1;
                id_fl_container.addView(getTagView(searchhot.get(i), isPreselected));
            }

        }
    }

    /**
     * Returns null for a null Searchhot. Otherwise it builds the upper-container tag view and
     * binds the Searchhot as the TextView's tag.
     */
    public View getTagView(final Searchhot searchhot, boolean isPreselected) {

        if (searchhot == null) {
            return null;
        }
        String tag = searchhot.getName();
        View view = getLayoutInflater().inflate(R.layout.insterest_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.id_tv_tag);
        ImageView scanCodeImg = view.findViewById(R.id.scan_code);
        // The scan_code image stays visible only on preselected tags.
        if (!isPreselected) {
            scanCodeImg.setVisibility(View.GONE);
        }
        textView.setTag(searchhot);
        textView.setText(tag);
        // The listener must be attached before performClick below, or the preselection would do
        // nothing.
        textView.setOnClickListener(onTagChoosedClickListener);

        //执行单击方法
        if (isPreselected)
            textView.performClick();

        return view;
    }

    View.OnClickListener onTagChoosedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The limit is checked before the already-chosen check. With three tags chosen,
            // clicking one of them still shows the limit toast. A fourth preselected tag from the
            // server is refused in the same way.
            if (checkChoosedCount()) {//检测已选数量，最多只能选择三个
                ToastUtil.showToast(ChooseInterestIndustryActivity.this, "最多可选择三个标签", Toast.LENGTH_LONG);
                return;
            }
            Searchhot tag = (Searchhot) v.getTag();
            // Without this return, clicking a chosen tag again would add a duplicate entry to the
            // chosen container.
            if (tag.isChoosed()) {//已经选择
                return;
            }
            tag.setChoosed(true);//改变当前标签的已选状态
            //改变标签颜色
            ((TextView) v).setTextColor(ContextCompat.getColor(ChooseInterestIndustryActivity.this, R.color.gray_tag));
            //改变标签背景色
            ((TextView) v).setBackground(ContextCompat.getDrawable(ChooseInterestIndustryActivity.this, R.drawable.shape_for_tag_choosed));
            //将选中的标签添加到已选容器
            id_fl_choosed_container.addView(getChoosedTagView(tag, v));

            //更改提交按钮背景色
            setConfirmBg();
        }
    };

    View.OnClickListener onTagUnChoosedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // v is the TextView inside a chosen tag. Its plain tag is the original source
            // TextView, whose own tag is the Searchhot.
            TextView textView = (TextView) v.getTag();
            ((Searchhot) textView.getTag()).setChoosed(false);//设置子标签未被选择
            textView.setTextColor(ContextCompat.getColor(ChooseInterestIndustryActivity.this, R.color.red_tag));
            textView.setBackground(ContextCompat.getDrawable(ChooseInterestIndustryActivity.this, R.drawable.shape_for_tag_unchoosed));
            // The chosen TextView's parent is the root inflated in getChoosedTagView, which is the
            // direct child of the chosen container.
            id_fl_choosed_container.removeView((View) v.getParent());//删除已选标签所在的父视图

            //更改提交按钮背景色
            setConfirmBg();
        }
    };

    /**
     * 三个已选项后，禁止添加
     */
    private boolean checkChoosedCount() {
        // Returns true once three or more tags are chosen. For example, a child count of 3 gives 3
        // > 2, so no fourth tag is added.
        int childCount = id_fl_choosed_container.getChildCount();
        if (childCount > 2) {
            return true;
        }
        return false;
    }

    /**
     * 设置开始按钮背景色
     */
    public void setConfirmBg() {
        // No choices gives the pressed-style background with gray text; one or more choices gives
        // the normal background with white text.
        if (id_fl_choosed_container.getChildCount() <= 0) {
            id_bt_start.setBackground(ContextCompat.getDrawable(ChooseInterestIndustryActivity.this, R.drawable.btn_blue_pressed_shape));
            id_bt_start.setTextColor(ContextCompat.getColor(ChooseInterestIndustryActivity.this, R.color.gray_tag));
        } else {
            id_bt_start.setBackground(ContextCompat.getDrawable(ChooseInterestIndustryActivity.this, R.drawable.btn_interest_normal_shape));
            id_bt_start.setTextColor(Color.WHITE);
        }
    }

    /**
     * Builds the chosen copy of a tag. v must be the source TextView, because the unchoose
     * listener casts the plain tag back to TextView.
     */
    public View getChoosedTagView(Searchhot tag, View v) {
        if (tag == null) {
            return null;
        }
        View view = getLayoutInflater().inflate(R.layout.insterest_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.id_tv_tag);
        ImageView scanCodeImg = view.findViewById(R.id.scan_code);
        scanCodeImg.setVisibility(View.GONE);
        /*
        * 将未选状态的视图的TextView绑定到已选状态的标签的setTag中，取消选择时通过它恢复原标签状态
        * */
        textView.setTag(v);

        /*
        * 将已选中的标签绑定到自身id为view_tag_id5的setTag里
        * */
        textView.setTag(R.id.view_tag_id5, tag);
        textView.setText(tag.getName());
        textView.setOnClickListener(onTagUnChoosedClickListener);
        return view;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // No state animator is supplied for this screen.
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
