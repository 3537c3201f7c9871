/*
 * Lets the user pick company filters for listing status, registered capital, age and company type,
 * each through a one-column wheel picker opened from its row, and returns the picks to the caller.
 * Each row click goes through onClick to a choose method, which builds its option list on first
 * use and writes the chosen entry into the row's TextView. Those TextViews are where the picks
 * live. The start button calls checkChooseRequirement to copy their text into four fields, then
 * either returns them in a result Intent under RESULT_CODE and finishes, or shows a toast asking
 * for at least one condition.
 */
package com.zalriza.houe.ui.home.connections.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.nex3z.flowlayout.FlowLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.Searchhot;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业筛选条件
 */

public class MoreSelectRequirementActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView mTitleView;
    private TextView header_right_text;
    private FlowLayout id_fl_container, id_fl_choosed_container;
    private TextView id_bt_start;
    private HashMap<String, View> mChoosedMap;
    private ArrayList<Searchhot> mTagsList;
    private int pageIndex = 0;
    public static final int REQUEST_CODE = 1000;
    /**
     * This is the result code passed to setResult when the user confirms, and the caller can match
     * it in onActivityResult.
     */
    public static final int RESULT_CODE = 1001;
    private LinearLayout id_ll_if_ipo;
    private LinearLayout id_ll_reg_money;
    private TextView id_tv_if_ipo;
    private TextView id_tv_reg_money;
    private LinearLayout id_ll_time;
    private TextView id_tv_time;
    private LinearLayout id_ll_com_type;
    private TextView id_tv_com_type;

    /**
     * Option lists for the four pickers stay null until the matching picker is first opened, and
     * are then kept for reuse.
     */
    ArrayList<String> mIfIpoList = null;//是否上市
    ArrayList<String> mRegMoneyList = null;//注册资金
    ArrayList<String> mChooseTimeList = null;//成立时间
    ArrayList<String> mChooseComTypeList = null;//企业类型
    /**
     * These hold copies of the four TextViews' text, refreshed by checkChooseRequirement and sent
     * as intent extras. They are null until that method has run.
     */
    private String ifIpo;
    private String regMoney;
    private String time;
    private String comType;

    @Override
    protected int initContentView() {
        return R.layout.activity_more_select_requirement;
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

        findViewById(R.id.id_v_divider_header)
                .setVisibility(View.VISIBLE);
        mTitleView.setText("行业兴趣");

        id_ll_if_ipo = (LinearLayout) findViewById(R.id.id_ll_if_ipo);
        id_ll_reg_money = (LinearLayout) findViewById(R.id.id_ll_reg_money);

        id_tv_if_ipo = (TextView) findViewById(R.id.id_tv_if_ipo);
        id_tv_reg_money = (TextView) findViewById(R.id.id_tv_reg_money);

        id_ll_time = (LinearLayout) findViewById(R.id.id_ll_time);
        id_tv_time = (TextView) findViewById(R.id.id_tv_time);

        id_ll_com_type = (LinearLayout) findViewById(R.id.id_ll_com_type);
        id_tv_com_type = (TextView) findViewById(R.id.id_tv_com_type);

        // The activity itself handles the four row clicks, and onClick tells them apart by view
        // id.
        id_ll_if_ipo.setOnClickListener(this);
        id_ll_reg_money.setOnClickListener(this);
        id_ll_time.setOnClickListener(this);
        id_ll_com_type.setOnClickListener(this);

        id_bt_start = (TextView) findViewById(R.id.id_bt_start);
        id_bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkChooseRequirement has to run before the extras are built, because it is
                // what fills ifIpo, regMoney, time and comType from the screen.
                if (checkChooseRequirement()) {
                    Intent intent = new Intent(MoreSelectRequirementActivity.this, HomeSearchActivity.class);
                    // Extras go out under the keys ifIpo, regMoney, time and comType. A filter
                    // that was not picked is sent as whatever its TextView shows, which is an
                    // empty string if it shows nothing.
                    intent.putExtra("ifIpo", ifIpo);//是否上市
                    intent.putExtra("regMoney", regMoney);//注册资金
                    intent.putExtra("time", time);//成立时间
                    intent.putExtra("comType", comType);//公司类型
                    // setResult is called before finish so the result reaches the calling
                    // activity. The HomeSearchActivity class on the Intent starts nothing here;
                    // the Intent only carries the extras back.
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    ToastUtil.showToast(MoreSelectRequirementActivity.this, "请至少选择一个条件", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Reads all four TextViews into the fields and returns true when at least one holds text. For
     * example, with only 1-5年 picked for age, time is non-empty and the result is true. With
     * nothing picked, all four are empty and it returns false.
     */
    public boolean checkChooseRequirement() {
        boolean check = false;
        ifIpo = id_tv_if_ipo.getText().toString();
        regMoney = id_tv_reg_money.getText().toString();
        time = id_tv_time.getText().toString();
        comType = id_tv_com_type.getText().toString();
        if (!TextUtils.isEmpty(ifIpo) || !TextUtils.isEmpty(regMoney) || !TextUtils.isEmpty(time) || !TextUtils.isEmpty(comType)) {
            check = true;
        }
        return check;
    }

    @Override
    protected void start() {
        super.start();
    }


    /**
     * Switches the start button between two looks based on how many views the chosen-tags
     * FlowLayout holds. Zero children gives the pressed-shape background with gray text, and any
     * child gives the normal shape with white text.
     */
    public void setConfirmBg() {
        if (id_fl_choosed_container.getChildCount() <= 0) {
            id_bt_start
                    .setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue_pressed_shape));
            id_bt_start.setTextColor(ContextCompat.getColor(this, R.color.gray_tag));
        } else {
            id_bt_start
                    .setBackground(ContextCompat.getDrawable(this, R.drawable.btn_interest_normal_shape));
            id_bt_start.setTextColor(Color.WHITE);
        }
    }


    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four rows fall to default and do nothing.
        switch (v.getId()) {
            case R.id.id_ll_if_ipo://上市公司
                chooseIfIpo();
                break;
            case R.id.id_ll_reg_money://注册资金
                chooseRegMoney();
                break;
            case R.id.id_ll_time://成立时间
                chooseTime();
                break;
            case R.id.id_ll_com_type://公司类型
                chooseComType();
                break;
            default:
                break;
        }
    }

    //选择上市
    private void chooseIfIpo() {
        // The list is built once and later opens reuse it, so this picker always shows the same
        // two entries in the same order.
        if (mIfIpoList == null) {
            mIfIpoList = new ArrayList<>();
            mIfIpoList.add("已上市");
            mIfIpoList.add("未上市");
        }
        // OptionsPickerBuilder comes from the pickerview library. Its listener receives the
        // selected index of each wheel, and only the first one matters here.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                id_tv_if_ipo.setText(mIfIpoList.get(options1));
            }
        }).build();
        // Passing null for the second and third levels gives a single wheel. options1 is then an
        // index into mIfIpoList, so 1 selects 未上市.
        pvOptions.setPicker(mIfIpoList, null, null);
        pvOptions.show();
    }

    //选择企业类型
    private void chooseComType() {
        // Ten company types are built on first use, in the order the wheel shows them.
        if (mChooseComTypeList == null) {
            mChooseComTypeList = new ArrayList<>();
            mChooseComTypeList.add("国有");
            mChooseComTypeList.add("集体");
            mChooseComTypeList.add("联营");
            mChooseComTypeList.add("股份合作企");
            mChooseComTypeList.add("有限责任公司");
            mChooseComTypeList.add("股份有限公司");
            mChooseComTypeList.add("私营企业");
            mChooseComTypeList.add("港澳台上投资公司");
            mChooseComTypeList.add("外商投资企业");
            mChooseComTypeList.add("其他企业");
        }
        // A selection writes the chosen label into id_tv_com_type, replacing any earlier pick.
        // That label is what checkChooseRequirement later reads.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                id_tv_com_type.setText(mChooseComTypeList.get(options1));
            }
        }).build();
        pvOptions.setPicker(mChooseComTypeList, null, null);
        pvOptions.show();
    }

    //成立时间
    private void chooseTime() {
        // Six age ranges, with index 0 the youngest band and index 5 the oldest.
        if (mChooseTimeList == null) {
            mChooseTimeList = new ArrayList<>();
            mChooseTimeList.add("1年以内");
            mChooseTimeList.add("1-5年");
            mChooseTimeList.add("5-10年");
            mChooseTimeList.add("10-15年");
            mChooseTimeList.add("15-50年");
            mChooseTimeList.add("50年以上");
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                id_tv_time.setText(mChooseTimeList.get(options1));
            }
        }).build();
        // Same single-wheel setup: options1 = 2 writes 5-10年 into id_tv_time.
        pvOptions.setPicker(mChooseTimeList, null, null);
        pvOptions.show();
    }

    /**
     * The registered-capital picker follows the same pattern, with six bands ordered from smallest
     * to largest.
     */
    private void chooseRegMoney() {
        if (mRegMoneyList == null) {
            mRegMoneyList = new ArrayList<>();
            mRegMoneyList.add("100万以下");
            mRegMoneyList.add("100-500万");
            mRegMoneyList.add("500-1000万");
            mRegMoneyList.add("1000-5000万");
            mRegMoneyList.add("5000-1亿");
            mRegMoneyList.add("1亿以上");
        }
        // A new picker view is built each time the row is tapped; only the option list is cached.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                id_tv_reg_money.setText(mRegMoneyList.get(options1));
            }
        }).build();
        pvOptions.setPicker(mRegMoneyList, null, null);
        pvOptions.show();
    }
}
