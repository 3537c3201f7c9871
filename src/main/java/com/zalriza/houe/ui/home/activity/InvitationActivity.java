/*
 * Offers three ways to invite others. The first shares a link built from the user's nickname. The
 * second opens a phone-book screen, after obtaining the READ_CONTACTS permission. The third opens
 * a screen for inviting by phone number. `requestPermissions` and `onRequestPermissionsResult`
 * share request code 1. The permission path opens the phone book either at once, when access is
 * already held or the OS predates runtime permissions, or from the result callback once access is
 * newly granted.
 */
package com.zalriza.houe.ui.home.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.ui.login.InviteByPhoneNumActivity;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ShareUtils;

public class InvitationActivity extends BaseActivity {

    private LinearLayout phone_invitation;
    private LinearLayout wx_invitation;
    private LinearLayout id_ll_phonenum_invite;
    private ImageView header_left_img;
    private TextView header_title;

    @Override
    protected int initContentView() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
        // The header is set up here rather than in `initView`; it looks up its own views, so it
        // needs only the inflated layout.
        initHead();
    }

    @Override
    protected void initView() {
        wx_invitation = findViewById(R.id.wx_invitation);
        phone_invitation = findViewById(R.id.phone_invitation);
        id_ll_phonenum_invite = findViewById(R.id.id_ll_phonenum_invite);

        wx_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userNickname = AccountUtil.getUserNickname(mContext);
                // The share title is the user's nickname followed by a fixed invitation phrase.
                // The description comes from the `share_content` string resource, and the link is
                // the fixed invitation URL.
                ShareUtils.toShareWithDesc(mContext, 3, userNickname + "邀请你加入后E",
                        "", getResources().getString(R.string.share_content), WebUrl.SHARE_WX_YAOQING_HAOYOU);
            }
        });

        phone_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });

        id_ll_phonenum_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,InviteByPhoneNumActivity.class));
            }
        });
    }

    private void requestPermissions() {
        // Runtime permission checks exist only from Android 6.0 (API 23). Below that the
        // permission is granted at install, so the phone book opens directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 判断是否已经赋予权限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The OS asks for a rationale when the user has denied once before. In that case
                // an explanation dialog comes first, and the request is made only from its confirm
                // button.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    new AlertDialog.Builder(this)
                            .setTitle("申请权限")
                            .setMessage("打开通讯录需要权限，是否允许?")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(InvitationActivity.this,
                                            new String[]{Manifest.permission.READ_CONTACTS}, 1);
                                }
                            })
                            .show();
                } else {
                    // Request code 1 must match the check in `onRequestPermissionsResult`, or the
                    // grant is never acted on.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
            }else {
                // The flag passed is false when access was already held and true when it was just
                // granted in the callback.
                GotoUtils.gotoPhoneBookActivity(InvitationActivity.this,false);
            }
        } else {
            GotoUtils.gotoPhoneBookActivity(InvitationActivity.this,false);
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

    private void initHead() {
        header_left_img = findViewById(R.id.header_left_img);
        header_title = findViewById(R.id.header_title);
        header_title.setText("邀请好友");
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty `grantResults` array means the request was interrupted, so it is handled as
            // a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GotoUtils.gotoPhoneBookActivity(InvitationActivity.this,true);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("申请权限")
                        .setMessage("您拒绝了获取通讯录权限，不能拍照，请到权限管理打开拍照权限！")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's system settings page, where the user can grant
                                // the permission by hand. It uses request code 10000.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 10000);

                            }
                        })
                        .show();
            }
        }
    }

}
