/*
 * Lets the user edit a group's notice, for the group id passed in the "targetId" extra. initView
 * reads the id, loads the current notice into the text box and wires the header so that tapping
 * the save text sends the box's content. Both reading and saving call GroupConn with the same id
 * and field number 4, and a successful save closes the screen.
 */
package com.zalriza.houe.ui.groups;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.content.GroupConn;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeActivity extends BaseActivity {
    private EditText group_notice;
    private ImageView header_left_img;
    private TextView header_title, header_right_text;

    /**
     * Replaced in initView by the "targetId" extra, which is null when the intent does not carry
     * it; both GroupConn calls send this value as it stands.
     */
    private String mTargetId = "";//群组id

    @Override
    protected int initContentView() {
        return R.layout.activity_group_notice;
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
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra("targetId");
        group_notice = (EditText) findViewById(R.id.group_notice);
        // A Handler made here posts to the main thread's looper, so the keyboard request runs on
        // the UI thread 500 ms after initView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextViewUtils.showKeyboard(mContext, group_notice);
            }
        }, 500);
        getGroupNotice();
        initHead();
    }

    /**
     * 初始化头部信息
     */
    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_right_text = (TextView) findViewById(R.id.header_right_text);
        // The right-hand header text is shown only on this screen because it is the save button.
        header_title.setText("修改群公告");
        header_right_text.setText("保存");
        header_right_text.setVisibility(View.VISIBLE);
        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editGroupNotice();
            }
        });
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取公告内容
     */
    private void getGroupNotice() {
        // Only code "1" is taken as success here, as when saving. A
        // missing "code" or "data" throws, and the box keeps its current text.
        GroupConn.getGroupData(mContext, mTargetId, 4, new GroupConn.OnGroupListener() {
            @Override
            public void onGroup(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        // The notice is read from the nested "data" object, not from the top-level
                        // reply.
                        String notice = JsonUtils.getJsonString(json, "notice");
                        group_notice.setText(notice);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改公告
     */
    private void editGroupNotice() {
        // The length check applies to the trimmed text, so "  hi  " becomes "hi" and counts as 2
        // characters.
        String noticeContent = group_notice.getText().toString().trim();
        if (TextUtils.isEmpty(noticeContent)) {
            ToastUtil.showToast(mContext, "公告内容不能为空！", Toast.LENGTH_LONG);
            return;
        }
        // String.length counts UTF-16 units, so a notice of exactly 200 Chinese characters passes
        // and one of 201 is refused before any request is sent.
        if (noticeContent.length() > 200) {
            ToastUtil.showToast(mContext, "公告内容不能超过200字！", Toast.LENGTH_LONG);
            return;
        }
        GroupConn.updGroupInfo(mContext, mTargetId, 4, noticeContent, new GroupConn.OnGroupListener() {
            @Override
            public void onGroup(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    // getString throws when "message" is missing, even with code "1"; that goes to
                    // the catch, which shows the failure toast and keeps the screen open.
                    String message = jsonObject.getString("message");
                    // Only code "1" closes the screen. Any other code leaves it open and shows the
                    // server's message.
                    if ("1".equals(code)) {
                        ToastUtil.showToast(mContext, "公告修改成功！", Toast.LENGTH_LONG);
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, message, Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "公告修改失败！", Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // The screen has no state layout, so it gives the base class null.
        return null;
    }

}
