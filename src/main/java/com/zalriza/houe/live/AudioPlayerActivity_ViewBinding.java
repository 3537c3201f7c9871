/*
 * Butter Knife binding that looks up the thirteen views of AudioPlayerActivity inside a source
 * view and writes them into the activity's package-private fields. unbind sets them all back to
 * null. Being in the same package is what lets it write those fields directly. No listeners are
 * attached here, so unbind only clears references.
 */
package com.zalriza.houe.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalriza.houe.R;
import com.zalriza.houe.ui.view.SuperAudioPlayer;

public class AudioPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind, and null once the bindings have been cleared.
     */
    private AudioPlayerActivity target;
    @UiThread
    public AudioPlayerActivity_ViewBinding(AudioPlayerActivity target, View source) {
        this.target = target;
        target.headerLeftImg = Utils.findRequiredViewAsType(source, R.id.header_left_img, "field 'headerLeftImg'", ImageView.class);
        target.headerLeftText = Utils.findRequiredViewAsType(source, R.id.header_left_text, "field 'headerLeftText'", TextView.class);
        target.headerLeftLayout = Utils.findRequiredViewAsType(source, R.id.header_left_layout, "field 'headerLeftLayout'", LinearLayout.class);
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
        target.headerRightText = Utils.findRequiredViewAsType(source, R.id.header_right_text, "field 'headerRightText'", TextView.class);
        target.headerRightImg = Utils.findRequiredViewAsType(source, R.id.header_right_img, "field 'headerRightImg'", ImageView.class);
        target.headerRightLayout = Utils.findRequiredViewAsType(source, R.id.header_right_layout, "field 'headerRightLayout'", LinearLayout.class);
        // Bound as a plain View, so no cast and no type check apply.
        target.idVDividerHeader = Utils.findRequiredView(source, R.id.id_v_divider_header, "field 'idVDividerHeader'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.tvTitleOfCourseBook = Utils.findRequiredViewAsType(source, R.id.tv_title_of_course_book, "field 'tvTitleOfCourseBook'", TextView.class);
        target.wvAudioPlayer = Utils.findRequiredViewAsType(source, R.id.wv_audio_player, "field 'wvAudioPlayer'", WebView.class);
        target.sap = Utils.findRequiredViewAsType(source, R.id.sap, "field 'sap'", SuperAudioPlayer.class);
        target.tvAuditionTag = Utils.findRequiredViewAsType(source, R.id.tvAuditionTag, "field 'tvAuditionTag'", TextView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        AudioPlayerActivity target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so that even if the nulling below were interrupted, a later
        // unbind would still report that the bindings are cleared.
        this.target = null;
        target.headerLeftImg = null;
        target.headerLeftText = null;
        target.headerLeftLayout = null;
        target.headerTitle = null;
        target.headerRightText = null;
        target.headerRightImg = null;
        target.headerRightLayout = null;
        target.idVDividerHeader = null;
        target.toolbar = null;
        target.tvTitleOfCourseBook = null;
        target.wvAudioPlayer = null;
        target.sap = null;
        target.tvAuditionTag = null;
    }
}
