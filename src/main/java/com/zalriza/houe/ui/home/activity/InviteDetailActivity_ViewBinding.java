/*
 * Binds the five view fields of InviteDetailActivity and attaches click listeners to four of them:
 * the header image, the title and the two share frames. Each clicked view is also kept in a field
 * of its own, so that unbind can detach its listener after the activity's fields are cleared. Each
 * listener receives both this binding and the target.
 */
package com.zalriza.houe.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalriza.houe.R;

public class InviteDetailActivity_ViewBinding implements Unbinder {
    private InviteDetailActivity target;

    /**
     * These views are kept apart from the target's fields because unbind sets those fields to null
     * before it removes the listeners.
     */
    private View headerLeftClickView;
    private View headerTitleClickView;
    private View wechatShareView;
    private View momentsShareView;

    @UiThread
    public InviteDetailActivity_ViewBinding( InviteDetailActivity target,  View source) {
        this.target = target;

        // Pattern for each clickable view: findRequiredView, then castView with the same id, then
        // the same object gets the listener. A missing id or a wrong type throws
        // IllegalStateException.
        View view;
        view = Utils.findRequiredView(source, R.id.header_left_img, "field 'headerLeftImg' and method 'onViewClicked'");
        target.headerLeftImg = Utils.castView(view, R.id.header_left_img, "field 'headerLeftImg'", ImageView.class);
        headerLeftClickView = view;
        view.setOnClickListener(new HeaderLeftClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.header_title, "field 'headerTitle' and method 'onViewClicked'");
        target.headerTitle = Utils.castView(view, R.id.header_title, "field 'headerTitle'", TextView.class);
        headerTitleClickView = view;
        view.setOnClickListener(new HeaderTitleClickListener(this, target));
        // Has no click handler, so a direct typed lookup is enough.
        target.idIvInvite = Utils.findRequiredViewAsType(source, R.id.id_iv_invite, "field 'idIvInvite'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.id_fl_invite_vx, "field 'idFlInviteVx' and method 'onViewClicked'");
        target.idFlInviteVx = Utils.castView(view, R.id.id_fl_invite_vx, "field 'idFlInviteVx'", FrameLayout.class);
        wechatShareView = view;
        view.setOnClickListener(new WechatShareClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.id_fl_invite_pyq, "field 'idFlInvitePyq' and method 'onViewClicked'");
        target.idFlInvitePyq = Utils.castView(view, R.id.id_fl_invite_pyq, "field 'idFlInvitePyq'", FrameLayout.class);
        momentsShareView = view;
        view.setOnClickListener(new MomentsShareClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteDetailActivity target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.headerLeftImg = null;
        target.headerTitle = null;
        target.idIvInvite = null;
        target.idFlInviteVx = null;
        target.idFlInvitePyq = null;
        // Removing each listener drops its reference to the activity, so these views no longer
        // keep it reachable through a listener.
        headerLeftClickView.setOnClickListener(null);
        headerLeftClickView = null;
        headerTitleClickView.setOnClickListener(null);
        headerTitleClickView = null;
        wechatShareView.setOnClickListener(null);
        wechatShareView = null;
        momentsShareView.setOnClickListener(null);
        momentsShareView = null;
    }
}
