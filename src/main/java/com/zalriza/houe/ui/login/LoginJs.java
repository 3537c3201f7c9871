/*
 * Connects JavaScript calls from a login web page to the Activity given to the constructor. Both
 * login calls send their payload to normalLogin, which checks it and saves the account fields
 * through AccountUtil. It then sets the current RongIM user and finishes the Activity with
 * RESULT_OK. The guest call saves user id "0", starts HomeActivity and finishes. The two close
 * calls only finish the Activity.
 */
package com.zalriza.houe.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;

public class LoginJs implements Serializable {
    private Activity activity;

    public LoginJs(Activity activity) {
        this.activity=activity;
    }

    /**
     * 正常登录
     * @param msg
     */
    @JavascriptInterface
    public void pushHomePage(String msg) {
        // msg 中含有融云 token，不写入日志
        LogUtil.i("LoginJs","JS调用了Android的pushHomePage方法");
            // The payload is passed on unlogged because it carries the RongIM token.
            normalLogin(msg);
    }

    /**
     * 关闭当前页的WebView
     */
    @JavascriptInterface
    public void appBack(){
        activity.finish();
    }

    /**
     * 游客登录
     * @param msg
     */
    @JavascriptInterface
    public void touristLogin(String msg){
        LogUtil.i("LoginJs","JS调用了Android的touristLogin方法 msg=="+msg);
        // A guest is stored as user id "0" rather than an empty id.
        AccountUtil.setUserId(activity, "0");
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    /**
     * 正常登录
     * @param msg
     */
    @JavascriptInterface
    public void accountPwdLogin(String msg){
        LogUtil.i("LoginJs","JS调用了Android的accountPwdLogin方法");
        normalLogin(msg);
    }

    /**
     * 关闭当前登录页
     */
    @JavascriptInterface
    public void closeLoginPanel(){
        Log.i("5.11","关闭当前页");
        activity.finish();
    }
    private void normalLogin(String msg){
        Log.i("LoginJs","normalLogin");
        if(TextUtils.isEmpty(msg)){
            return;
        }
        // The payload must hold exactly six comma-separated fields, in this order: id, RongIM
        // token, portrait, nickname, level and teacher flag. For example, "42,tk,p.png,Ann,2,1" is
        // accepted. String.split drops trailing empty strings, so "42,tk,p.png,Ann,," yields 4
        // fields and is ignored. A comma inside the nickname also changes the count.
        String results[]=msg.split(",");
        if(results==null||results.length!=6){
            return;
        }
        String userId=results[0];
        String rongIMToken=results[1];
        String userPortrait=results[2];
        String userNickName=results[3];
        String user_level=results[4];
        String isTeacher=results[5];
        // An empty id stops here, before anything is stored.
        if(TextUtils.isEmpty(userId)){
            return;
        }
        // The converted portrait URL is the one that is both stored and given to RongIM.
        String mPortrait = PicassoUtils.portraitHandleUrl(userPortrait);
        AccountUtil.setUserId(activity, userId);
        AccountUtil.setRongimToken(activity,rongIMToken);
        AccountUtil.setUserPortrait(activity,mPortrait);
        AccountUtil.setUserNickname(activity,userNickName);
        // An empty level is stored as 0. A non-numeric level makes Integer.valueOf throw after id,
        // token, portrait and nickname are already saved.
        if(Utils.isNotEmpty(user_level)){
            AccountUtil.setUserType(activity, Integer.valueOf(user_level));
        }else {
            AccountUtil.setUserType(activity, 0);
        }
        if(Utils.isNotEmpty(isTeacher)){
            AccountUtil.setIsTeacher(activity, Integer.valueOf(isTeacher));
        }else {
            AccountUtil.setIsTeacher(activity, 0);
        }
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId,userNickName, Uri.parse(mPortrait)));
        // The result is set before finish so the activity that receives it sees RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
