/*
 * Links CourseFragment's view fields to the views of its layout and attaches click listeners to
 * the header's left layout and right text. The constructor looks up each id in the source view and
 * keeps the two clickable views so unbind can detach their listeners later. unbind clears all
 * those fields and listeners. It can run only once per binding, because it nulls its own target
 * reference first.
 */
package com.zalriza.houe.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalriza.houe.R;
import com.zhouwei.mzbanner.MZBannerView;

public class CourseFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the binding has already been cleared.
   */
  private CourseFragment target;

  /**
   * Kept only so that unbind can remove the listener from this view.
   */
  private View viewHeaderLeftLayout;

  private View viewHeaderRightText;

  @UiThread
  public CourseFragment_ViewBinding(final CourseFragment target, View source) {
    this.target = target;

    View view;
    target.headerLeftImg = Utils.b(source, R.id.header_left_img, "field 'headerLeftImg'", TextView.class);
    target.headerLeftText = Utils.b(source, R.id.header_left_text, "field 'headerLeftText'", TextView.class);
    // findRequiredView throws when the id is missing from source, so the header left layout and
    // right text must exist in the layout.
    view = Utils.findRequiredView(source, R.id.header_left_layout, "field 'headerLeftLayout' and method 'onViewClick'");
    target.headerLeftLayout = Utils.a(view, R.id.header_left_layout, "field 'headerLeftLayout'", RelativeLayout.class);
    viewHeaderLeftLayout = view;
    // The listener is built with both this binding and the fragment.
    view.setOnClickListener(new HeaderLeftClickListener(this, target));
    target.headerTitle = Utils.b(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_text, "field 'headerRightText' and method 'onViewClick'");
    target.headerRightText = Utils.a(view, R.id.header_right_text, "field 'headerRightText'", TextView.class);
    viewHeaderRightText = view;
    view.setOnClickListener(new HeaderRightClickListener(this, target));
    target.headerRightImg = Utils.b(source, R.id.header_right_img, "field 'headerRightImg'", ImageView.class);
    target.headerRightLayout = Utils.b(source, R.id.header_right_layout, "field 'headerRightLayout'", LinearLayout.class);
    target.fragmentCourseBanner = Utils.b(source, R.id.fragmentCourse_banner, "field 'fragmentCourseBanner'", MZBannerView.class);
    target.fragmentCourseTabs = Utils.b(source, R.id.fragmentCourse_tabs, "field 'fragmentCourseTabs'", TabLayout.class);
    target.llMain = Utils.b(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.vpFragmentCourse = Utils.b(source, R.id.vpFragmentCourse, "field 'vpFragmentCourse'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    // A second call to unbind ends here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLeftImg = null;
    target.headerLeftText = null;
    target.headerLeftLayout = null;
    target.headerTitle = null;
    target.headerRightText = null;
    target.headerRightImg = null;
    target.headerRightLayout = null;
    target.fragmentCourseBanner = null;
    target.fragmentCourseTabs = null;
    target.llMain = null;
    target.vpFragmentCourse = null;

    // Removing the listeners means the views no longer hold listener objects that were given the
    // fragment.
    viewHeaderLeftLayout.setOnClickListener(null);
    viewHeaderLeftLayout = null;
    viewHeaderRightText.setOnClickListener(null);
    viewHeaderRightText = null;
  }
}
