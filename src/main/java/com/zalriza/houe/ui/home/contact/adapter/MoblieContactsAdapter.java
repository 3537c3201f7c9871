/*
 * Lists ContactsInfo entries with an alphabet header on the first entry of each initial letter,
 * taken from the uppercased first character of the pinyin. Tapping a row puts that contact into a
 * result Intent under "contactsInfo", sets RESULT_OK and finishes the Activity, so the Context
 * passed in must be an Activity. Row views are kept per position in mapView, and the convertView
 * argument is not used.
 */
package com.zalriza.houe.ui.home.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.bean.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoblieContactsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starting with an empty list makes getCount return 0 until setListItem is called.
	 */
	private ArrayList<ContactsInfo> mList = new ArrayList<>();

	/**
	 * Maps each position to the view inflated for it. Each view is kept for the adapter's lifetime
	 * and returned again for the same position.
	 */
	private Map<Integer, View> mapView = new HashMap<>();

	public MoblieContactsAdapter(Context context) {
		super();
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListItem(ArrayList<ContactsInfo> list) {
		if (list != null) {
			// clone copies the list but not its elements, so the caller can change its own list
			// without affecting this adapter. The ContactsInfo objects themselves stay shared.
			mList = (ArrayList<ContactsInfo>) list.clone();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int mPosition = position;
		ViewHolder mHolder = null;
		final ContactsInfo contactsInfo1 = mList.get(mPosition);
		// A position gets a new view only the first time it is shown. After that its stored view
		// and holder are reused.
		if (mapView.get(mPosition) == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.contacts_list_item, null);
			mHolder.contacts_info = (LinearLayout) convertView
					.findViewById(R.id.contacts_info);
			mHolder.name_text_view = (TextView) convertView
					.findViewById(R.id.name_text_view);
			mHolder.alphabet_text = (TextView) convertView
					.findViewById(R.id.alphabet_text_view);
			mHolder.moble_text_view = (TextView) convertView
					.findViewById(R.id.moble_text_view);
			convertView.setTag(mHolder);
			mapView.put(mPosition, convertView);
		} else {
			convertView = mapView.get(mPosition);
			mHolder = (ViewHolder) convertView.getTag();
		}
		ContactsInfo contactsInfo = mList.get(mPosition);
		String pinyin = contactsInfo.getPinyin();
		// Every entry's pinyin must be non-null and non-empty, since its first character is read
		// here and in getPositionForSelection.
		char selection = pinyin.toUpperCase().charAt(0);
		int positionForSelection = getPositionForSelection(selection);
		// Headers form clean sections only if the list is sorted by initial. For example, with
		// pinyins "an", "bo", "bei", position 1 is the first "B" and shows a header, while
		// position 2 maps to 1 and hides it. The header text is the entry's whole pinyin string.
		if (mPosition == positionForSelection) {
			mHolder.alphabet_text.setVisibility(View.VISIBLE);
			mHolder.alphabet_text.setText(contactsInfo.getPinyin());
		} else {
			mHolder.alphabet_text.setVisibility(View.GONE);
		}
		mHolder.moble_text_view.setText(contactsInfo1.getPhone());
		mHolder.name_text_view.setText(contactsInfo1.getName());
		mHolder.contacts_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// ContactsInfo is passed as an extra, so the caller receives it in
				// onActivityResult under this key.
				intent.putExtra("contactsInfo", contactsInfo1);
				((Activity)mContext).setResult(Activity.RESULT_OK, intent);
				((Activity)mContext).finish();
			}
		});
		return convertView;
	}

	/**
	 * Scans from the start and returns the first index whose uppercased pinyin initial equals
	 * selection, or -1 if none does. The char is widened to int for the comparison. Because
	 * getView calls this for each row, binding one row costs a pass over the list.
	 */
	public int getPositionForSelection(int selection) {
		for (int i = 0; i < mList.size(); i++) {
			String Fpinyin = mList.get(i).getPinyin();
			char first = Fpinyin.toUpperCase().charAt(0);
			if (first == selection) {
				return i;
			}
		}
		return -1;
	}

	private static class ViewHolder {
		public LinearLayout contacts_info;
		public TextView name_text_view;
		public TextView alphabet_text;
		public TextView moble_text_view;
	}
}
