/*
 * Shows a bottom sheet with two lists for a two-level pick: parent IndustryAddressInfo entries in
 * the first list and the chosen parent's Subset entries in the second. The parent whose is_check
 * is 1 starts selected. Tapping a parent moves the check mark to it and reloads the child list.
 * Tapping a child marks it, reports the parent and child to OnAddressSelectedListener, and
 * dismisses the sheet. parentPosition, mIndustrAddress and mSubset are instance fields, so they
 * carry over between showAddress calls on the same object.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.IndustryAddressInfo;
import com.zalriza.houe.bean.Subset;
import com.zalriza.houe.ui.home.contact.adapter.AddressAdaper;
import com.zalriza.houe.ui.home.contact.adapter.SubestAddressAdaper;

import java.util.ArrayList;

public class AddressDialog {

    private LayoutInflater inflater;
    private Context context;

    private Display display;

    private int mPrentPosition = 0;
    /**
     * Index in mlist of the parent whose subsets the child list shows; the child click handler
     * reads subsets through it.
     */
    private int parentPosition = 0;

    /**
     * Selected parent reported to the listener; null until a preselected or tapped parent sets it.
     */
    private IndustryAddressInfo mIndustrAddress = null;
    /**
     * Selected child reported to the listener; null until a child is tapped.
     */
    private Subset mSubset = null;

    public AddressDialog(Context mContext) {
        this.context = mContext;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void showAddress(final ArrayList<IndustryAddressInfo> mlist, final OnAddressSelectedListener onAddressSelectedListener) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.layout_address, null);
        ListView address_list = (ListView) view.findViewById(R.id.address_list1);
        ListView subest_list = (ListView) view.findViewById(R.id.address_list2);

        final AddressAdaper addressAdaper = new AddressAdaper(context);
        final SubestAddressAdaper subestAdaper = new SubestAddressAdaper(context);

        // Each list is wired only if it is found in layout_address.
        if (null != subest_list) {
            subest_list.setAdapter(subestAdaper);
        }

        if (null != address_list) {
            address_list.setAdapter(addressAdaper);

            // Seeds the selection from the is_check flags, and mlist must be non-null because it
            // is iterated directly. If several parents are flagged, the last one wins. With none
            // flagged, the child list stays empty and parentPosition keeps its previous value (0
            // on a fresh instance).
            for (int i = 0; i < mlist.size(); i++) {
                IndustryAddressInfo industryAddressInfo = mlist.get(i);
                if (industryAddressInfo.getIs_check() == 1) {
                    parentPosition = i;
                    mIndustrAddress = industryAddressInfo;
                    ArrayList<Subset> subsetList = industryAddressInfo.getSubsetList();
                    subestAdaper.setData(subsetList);
                }
            }

            addressAdaper.setData(mlist);
            addressAdaper.notifyDataSetChanged();
        }

        //父级
        if (null != address_list) {
            address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Recorded before the reload so a later child tap reads subsets from this
                    // parent.
                    parentPosition = position;

                    // Exactly one parent ends up flagged: the tapped one gets 1 and all others 0,
                    // which mutates the caller's list objects.
                    for (int i = 0; i < mlist.size(); i++) {
                        IndustryAddressInfo industryAddressInfo = mlist.get(i);
                        if (position == i) {
                            mIndustrAddress = industryAddressInfo;
                            industryAddressInfo.setIs_check(1);
                        } else {
                            industryAddressInfo.setIs_check(0);
                        }
                    }
                    addressAdaper.notifyDataSetChanged();
                    // The child list is reloaded with the tapped parent's subsets; their own
                    // is_check flags are left unchanged.
                    subestAdaper.setData(mlist.get(position).getSubsetList());
                }
            });
        }

        //子级
        if (null != subest_list) {
            subest_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Child positions index into the subsets of parentPosition, which matches the
                    // shown list because both are updated together on preselection and on parent
                    // taps.
                    ArrayList<Subset> subsetList = mlist.get(parentPosition).getSubsetList();

                    // Same single-check rule as for parents: only the tapped subset is flagged 1.
                    for (int i = 0; i < subsetList.size(); i++) {
                        Subset subset = subsetList.get(i);
                        if (position == i) {
                            subset.setIs_check(1);
                            mSubset = subset;
                        } else {
                            subset.setIs_check(0);
                        }
                    }
                    subestAdaper.notifyDataSetChanged();

                    // mIndustrAddress is set by the preselected parent or by a parent tap.
                    onAddressSelectedListener.onAddressSelected(mIndustrAddress, mSubset);

                    // The sheet closes on every child pick; parent taps leave it open.
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom and stretched to the full display width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(IndustryAddressInfo mIndustrAddress, Subset subset);
    }
    public interface OnSelectedListener {
        void onSelected(IndustryAddressInfo mIndustrAddress, int position);
    }
}
