/*
 * Shows a two-column drop-down for picking a parent entry and then one of its subset entries. The
 * left list shows every IndustryAddressInfo and the right list shows the chosen parent's Subset
 * list. Selection is kept by rewriting is_check flags in the caller's objects, so the marks
 * persist into the next showAddress with the same list. Choosing a subset reports the parent and
 * subset to the listener and closes the popup. The popup and the current selection live in static
 * fields shared by every call.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.IndustryAddressInfo;
import com.zalriza.houe.bean.Subset;
import com.zalriza.houe.ui.home.contact.adapter.AddressAdaper;
import com.zalriza.houe.ui.home.contact.adapter.SubestAddressAdaper;
import com.zalriza.houe.utils.DensityUtil;

import java.util.ArrayList;

public class PopupWindowView {
    /**
     * Static, so only one popup is tracked at a time; it is cleared by the dismiss listener.
     */
    private  static   PopupWindow popupWindow;
    /**
     * Index into mlist of the parent whose subsets the right list shows; subset clicks read it to
     * find that parent again.
     */
    private static   int parentPosition=0;
    private static   IndustryAddressInfo mIndustrAddress=null;
    private static   Subset  mSubset=null;

    /**
     * 地址popupWindow
     */
    public static void showAddress(Activity mActivity, View view, final ArrayList<IndustryAddressInfo> mlist, OnAddressSelectedListener listener) {
        LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());
        View shoppopview = inflater.inflate(R.layout.layout_address, null);
        ListView address_list = (ListView) shoppopview.findViewById(R.id.address_list1);
        ListView subest_list = (ListView) shoppopview.findViewById(R.id.address_list2);
        final AddressAdaper addressAdaper = new AddressAdaper(mActivity);
        final SubestAddressAdaper subestAdaper = new SubestAddressAdaper(mActivity);
        if (subest_list != null) {
            subest_list.setAdapter(subestAdaper);
        }
        if (address_list != null) {
            address_list.setAdapter(addressAdaper);
            // If several entries have is_check 1, the last one wins. If none has it, the right
            // list stays empty and parentPosition and mIndustrAddress keep their values from the
            // previous call.
            for (int i = 0; i <mlist.size(); i++) {
            IndustryAddressInfo addressInfo=mlist.get(i);
            int isCheck=addressInfo.getIs_check();
            if(isCheck==1){
                parentPosition=i;
                mIndustrAddress = addressInfo;
                ArrayList<Subset>  subsetList=addressInfo.getSubsetList();
                subestAdaper.setData(subsetList);

            }
            }
            addressAdaper.setData(mlist);
            addressAdaper.notifyDataSetChanged();
        }
        // The final true makes the popup focusable, so it takes key and outside touches.
        popupWindow = new PopupWindow(shoppopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setAnimationStyle(R.style.popup_shangji_style);
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        if (address_list != null) {
            address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stored before updating the flags so that a later subset click looks up this
                    // parent.
                    parentPosition = position;
                    // Clears every other entry so exactly one parent is marked, e.g. clicking
                    // position 2 of 4 leaves flags 0,0,1,0.
                    for (int i = 0; i <mlist.size() ; i++) {
                        IndustryAddressInfo addressInfo=mlist.get(i);
                        if(position==i){
                            mIndustrAddress = addressInfo;
                            addressInfo.setIs_check(1);
                        }else {
                            addressInfo.setIs_check(0);
                        }
                    }
                    addressAdaper.notifyDataSetChanged();
                   IndustryAddressInfo addressInfo=mlist.get(position);
                  ArrayList<Subset>  subsetList=addressInfo.getSubsetList();
                    subestAdaper.setData(subsetList);
                }
            });
        }





        if (subest_list != null) {
            subest_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parentPosition indexes the list passed to this same call, so it matches the
                    // parent whose subsets are on screen.
                    IndustryAddressInfo addressInfo=mlist.get(parentPosition);
                    ArrayList<Subset> subsetList=addressInfo.getSubsetList();
                    mSubset=subsetList.get(position);
                    // Same exclusive marking as the parent list, applied to the chosen parent's
                    // subsets only.
                    for (int i = 0; i <subsetList.size(); i++) {
                        if(position==i){
                            subsetList.get(i).setIs_check(1);
                        }else {
                            subsetList.get(i).setIs_check(0);
                        }
                    }
                    subestAdaper.notifyDataSetChanged();
                    // The popup is dismissed only when a listener exists; without one a subset
                    // click just updates the marks.
                    if (listener != null) {
                        listener.onAddressSelected(mIndustrAddress, mSubset);
                        popupWindow.dismiss();
                    }
                }
            });
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    // Runs for every dismissal, whether it follows a selection, dismiss() or a
                    // touch outside the focusable popup.
                    listener.onDismiss();
                }
                // Clears the static reference so dismiss() becomes a no-op until the next
                // showAddress.
                popupWindow = null;
            }
        });
        // Shifts the popup 8 dp left of the anchor's left edge, converted to pixels for this
        // activity.
        popupWindow.showAsDropDown(view, -DensityUtil.dp2px(mActivity, 8), 0);
    }

    /**
     * Only acts on a popup that is showing; the dismiss listener runs here too and also calls
     * onDismiss.
     */
    public static void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public interface OnAddressSelectedListener {
        public void onAddressSelected(IndustryAddressInfo mIndustrAddress, Subset mSubset);

        public void onDismiss();
    }
}
