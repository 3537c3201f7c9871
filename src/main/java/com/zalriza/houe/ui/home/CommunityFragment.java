/*
 * Shows three message tabs in a ViewPager with a PagerSlidingTabStrip: the Rong IM conversation
 * list, the E friend list and the interaction messages. initView creates the conversation list
 * fragment first, then fills a title list and a page list that the adapter reads by the same
 * index. On page selection the tab titles are recoloured by hand. A static RongIM conversation
 * list listener is registered during setup and cleared in onDestroy. Incoming messages passed to
 * onNewMsgCome go to the conversation list page only while that fragment is attached.
 */
package com.zalriza.houe.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.OnReceiveXZSMsg;
import com.zalriza.houe.ui.home.connections.fragment.ExchangeMsgFragment;
import com.zalriza.houe.ui.home.connections.fragment.MyEFriendFragment;
import com.zalriza.houe.ui.home.sesion.MySesionFragment;
import com.zalriza.houe.ui.view.astuetz.PagerSlidingTabStrip;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment {
    private ViewPager mArticleViewPager;//文章的viewpager
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * Tab titles, index-aligned with mPagerList.
     */
    private List<String> mArticleTypeTitleList;
    /**
     * Pages in tab order; entry 0 is conversationListFragment.
     */
    private List<Fragment> mPagerList;
    /**
     * Kept as a field so that onNewMsgCome can forward messages to it.
     */
    private MySesionFragment conversationListFragment;
    /**
     * Row holding the tab title views; it is found on the first recolour and then reused.
     */
    private LinearLayout mTabContainer;

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_community;
    }

    @Override
    public void getBundle(Bundle b) {

    }

    @Override
    public void initView(View view) {
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mArticleViewPager = (ViewPager) view.findViewById(R.id.id_article_recommend_viewpager);
        // Must run before mPagerList is filled, otherwise the first page would be added as null.
        initConversationListFragment();
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mArticleViewPager.setCurrentItem(position);
                onChangeTabTitleColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mArticleTypeTitleList = new ArrayList<>();
        mArticleTypeTitleList.add("最近联系");
        mArticleTypeTitleList.add("我的E友");
        mArticleTypeTitleList.add("互动消息");
        mPagerList = new ArrayList<>();
        mPagerList.add(conversationListFragment);// 聊天消息列表
        mPagerList.add(MyEFriendFragment.newInstance());
        mPagerList.add(ExchangeMsgFragment.newInstance());
        HisSessionAdapter adapter = new HisSessionAdapter(getChildFragmentManager());
        mArticleViewPager.setAdapter(adapter);
        // The strip builds its tab views from the adapter's titles here, so the first
        // onChangeTabTitleColor call can only come after this line.
        mPagerSlidingTabStrip.setViewPager(mArticleViewPager);// 在设置适配器之后
        onChangeTabTitleColor(0);
    }

    /**
     * Assumes the strip's first child is a LinearLayout whose first three children are the
     * TextView titles in tab order. All three are reset to grey and then only the selected one
     * turns red; for example, position 1 reddens the second title, and a position outside 0–2
     * leaves all three grey.
     */
    private void onChangeTabTitleColor(int position) {
        if (mTabContainer == null)
            mTabContainer = (LinearLayout) mPagerSlidingTabStrip.getChildAt(0);
        TextView tab_title_1 = (TextView) mTabContainer.getChildAt(0);
        TextView tab_title_2 = (TextView) mTabContainer.getChildAt(1);
        TextView tab_title_3 = (TextView) mTabContainer.getChildAt(2);
        tab_title_1.setTextColor(Color.parseColor("#FF585657"));
        tab_title_2.setTextColor(Color.parseColor("#FF585657"));
        tab_title_3.setTextColor(Color.parseColor("#FF585657"));
        if (position == 0) {
            tab_title_1.setTextColor(Color.parseColor("#FFA52B30"));
        } else if (position == 1) {
            tab_title_2.setTextColor(Color.parseColor("#FFA52B30"));
        } else if (position == 2) {
            tab_title_3.setTextColor(Color.parseColor("#FFA52B30"));
        }
    }

    private void initHeaderView() {

    }

    public void onNewMsgCome(OnReceiveXZSMsg msg) {

        // If the conversation list fragment is not attached, the message is not forwarded and this
        // method does nothing with it.
        if (conversationListFragment != null && conversationListFragment.isAdded()) {
            conversationListFragment.onNewMsgCome(msg);
        }
    }

    class HisSessionAdapter extends FragmentPagerAdapter {
        public HisSessionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mArticleTypeTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mPagerList.get(position);
        }

        @Override
        public int getCount() {
            return mPagerList.size();
        }
    }

    private void initConversationListFragment() {
        conversationListFragment = new MySesionFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话不聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话不聚合显示
                .build();
        conversationListFragment.setUri(uri);
        RongIM.getInstance();
        // The listener is registered through a static method and holds this fragment instance, so
        // it is cleared again in onDestroy.
        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                return false;
            }

            @Override
            public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                Log.i("数据", "新朋友：" + uiConversation.toString());
                return false;
            }

        });


    }

    @Override
    public void initData() {


    }

    @Override
    public void onDestroy() {
        // Unregisters the static listener before the fragment is destroyed, because that listener
        // holds this fragment instance.
        RongIM.setConversationListBehaviorListener(null);
        super.onDestroy();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }
}
