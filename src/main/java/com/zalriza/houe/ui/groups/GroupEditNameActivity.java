/*
 * Lets the user rename a group. It reads the group id from the "targetId" extra, opens the
 * keyboard on the name field, and on Save checks the trimmed name and sends it through
 * GroupConn.updGroupInfo. A reply whose code is "1" posts the new name on the default EventBus,
 * shows a success toast and closes the screen. Any other reply keeps the screen open with a
 * failure toast. The activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.zalriza.houe.ui.groups;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.content.GroupConn;
import com.zalriza.houe.utils.TextViewUtils;
import com.zalriza.houe.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class GroupEditNameActivity extends BaseActivity {

    private EditText group_edit_name;
    private ImageView header_left_img;
    private TextView header_title, header_right_text;
    private Subscription getGroupMember;
    /**
     * Starts as an empty string but becomes null when the intent lacks the extra, because
     * getStringExtra returns null in that case.
     */
    private String mTargetId = "";

    @Override
    protected int initContentView() {
        return R.layout.activity_group_edit_name;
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
        EventBus.getDefault().register(this);
        group_edit_name = (EditText) findViewById(R.id.group_edit_name);
        Intent intent = getIntent();
        if (intent != null) {
            mTargetId = intent.getStringExtra("targetId");
        }
        // The keyboard is shown 500 ms after initView rather than at once. The Handler posts to
        // the thread that created it, here the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextViewUtils.showKeyboard(mContext, group_edit_name);
            }
        }, 500);
        initHead();
    }

    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_right_text = (TextView) findViewById(R.id.header_right_text);
        header_title.setText("修改群昵称");
        header_right_text.setText("保存");
        header_right_text.setVisibility(View.VISIBLE);

        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editGroupName();
            }
        });

        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void editGroupName() {
        final String groupName = group_edit_name.getText().toString().trim();

        // The name is trimmed first, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(groupName)) {
            ToastUtil.showToast(mContext, "群名称不能为空！", Toast.LENGTH_LONG);

            return;
        } else if (groupName.length() > 10) {
            ToastUtil.showToast(mContext, "群名称不能超过10个字！", Toast.LENGTH_LONG);
            return;
        }
        // 调用群昵称修改接口
        GroupConn.updGroupInfo(mContext, mTargetId, 1, groupName, new GroupConn.OnGroupListener() {
            @Override
            public void onGroup(String data) {
                Log.i("数据", "修改群昵称数据：" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    // getString throws when "code" or "message" is missing. The success branch is
                    // then skipped and a failure message is shown.
                    String code = object.getString("code");
                    object.getString("message");
                    // code is compared as text, so only a value that reads exactly "1" counts as
                    // success.
                    if ("1".equals(code)) {
                        //发送通知修改群昵称和刷新聊天界面
                        EventBus.getDefault().post(groupName);
                        ToastUtil.showToast(mContext, "群名称修改成功！", Toast.LENGTH_LONG);
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, "群名称修改失败！", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "群名称修改失败！", Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(String title) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (getGroupMember != null && getGroupMember.isUnsubscribed()) {
            getGroupMember.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

}
