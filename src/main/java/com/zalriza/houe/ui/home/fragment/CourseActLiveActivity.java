/*
 * Hosts one list fragment under a header bar. Both the title and the fragment are chosen from the
 * int extra "type", which is read before initView runs; for types 0 and 1 the boolean extra
 * "isMine" also picks the title and is passed on to the fragment. The fragment is added once into
 * id_fragment_container, and the header's left area finishes the activity.
 */
package com.zalriza.houe.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.ui.home.NewListFragment;

public class CourseActLiveActivity extends BaseActivity {

	private BaseFragment mCurrentFragment = null;

	private int type=0;
	private TextView mTitle = null;
	private LinearLayout header_left_layout;

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected int initContentView() {
		return R.layout.activity_course_act_live;
	}

	@Override
	protected void getIntentData(Intent intent) {
		// This reads the activity's own intent rather than the parameter. If the extra is missing,
		// type stays 0, which selects the course list.
		type=getIntent().getIntExtra("type",0);
	}

	@Override
	protected void initInjector() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		header_left_layout= (LinearLayout) findViewById(R.id.header_left_layout);
		mTitle= (TextView) findViewById(R.id.header_title);
        boolean isMine=getIntent().getBooleanExtra("isMine",false);
		FragmentManager fm=getSupportFragmentManager();
		switch (type){
			case 0:
                if (isMine){
                    mTitle.setText("我的课程");
                }else {
                    mTitle.setText("高端课程");
                }
				// The isMine flag goes into the fragment's factory method, so one fragment class
				// serves both title variants.
				mCurrentFragment=HomeFragmentChild1.newInstance(isMine);
				break;
			case 1:
                if (isMine){
                    mTitle.setText("我的活动");
                }else {
                    mTitle.setText("后E活动");
                }
				mCurrentFragment=HomeFragmentChild2.newInstance(isMine);
				break;
			case 2:
				mTitle.setText("视频直播");
				 mCurrentFragment=new HomeFragmentChild3();
				break;
			case 3:
				mTitle.setText("世界科技创新论坛");
				// Raises the title's maximum width to 30 ems so that this longer title has room.
				mTitle.setMaxEms(30);
				mCurrentFragment=new NewListFragment();
				// The arguments bundle carries a fixed string under the key "id" and is set before
				// the transaction commits, so the fragment already has it when it is created.
				Bundle bundle=new Bundle();
				bundle.putString("id","10000");
				mCurrentFragment.setArguments(bundle);
				break;
			default:
				break;
		}

		// The fragment is added, not replaced, in a transaction committed from initView.
		fm.beginTransaction().add(R.id.id_fragment_container,mCurrentFragment).commit();

		header_left_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CourseActLiveActivity.this.finish();
			}
		});
	}

	@Override
	protected ViewAnimator initViewAnimator() {
		return null;
	}


}
