/*
 * Loads one batch of the signed-in user's collected activities and hands the raw reply to the
 * caller. collectionActivityData posts begin and uid under COLLECTION_ACTIVITY and forwards a
 * non-empty reply to the listener. Failures and invalid-cookie replies give no callback.
 */
package com.zalriza.houe.content;

import android.content.Context;
import android.text.TextUtils;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;

import java.util.HashMap;
import java.util.Map;

public class CollectionConn {
    public interface CollectionActivityLinenter{
        void onCollectionActivity(String data);
    }
    /**
     * begin is turned into decimal text by string concatenation, so 20 is sent as "20" and 0 as
     * "0".
     */
    public static void collectionActivityData(final Context context, int begin, final CollectionActivityLinenter onCollection){
        String userId = AccountUtil.getUserId(context);
        Map<String, String> partMap = new HashMap<>();
        partMap.put("begin", begin+"");
        partMap.put("uid",userId);
        RxBaseApi.getDefault(context, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(context, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // The raw string is passed on unparsed. An empty reply or a null listener
                        // is dropped without notice.
                        if(!TextUtils.isEmpty(resultData)&&onCollection!=null){
                            onCollection.onCollectionActivity(resultData);
                        }

                    }
                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.COLLECTION_ACTIVITY, partMap);
    }
}
