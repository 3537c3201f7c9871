/*
 * Feeds a list view with payment source rows: an optional account balance row, one row per bound
 * bank card, and an optional new card row. setItems rebuilds the row list and refreshes the view.
 * getView picks a layout path by each row's type (0, 1 or 2) and, in edit mode, puts a check mark
 * on the row that matches the item given to setSelectedItem. The balance row reads the pending pay
 * amount from shared settings and greys out its title when the balance falls short.
 */
package com.garvira.pay.bankcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvira.pay.R;
import com.garvira.pay.bankcard.item.CardListItem;
import com.garvira.pay.codec.Base64Strings;
import com.garvira.pay.model.BankCard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表项目(账户余额,已绑定银行卡,选择新银行卡)的adapter
 **/
public class BankCardAdapter extends BaseAdapter {

	/**
	 * context
	 **/
	private Context context;

	/**
	 * 项目列表
	 **/
	private List<CardListItem> items;

	/**
	 * 当前选择的item
	 **/
	private CardListItem selectedItem;

	/**
	 * 账户余额
	 **/
	private String balance = "";

	/**
	 * 为true时显示选中状态,否则显示编辑入口
	 **/
	private boolean editMode;

	public BankCardAdapter(Context context, String balance) {
		this.context = context;
		this.balance = balance;
	}

	@Override
	public int getViewTypeCount() {
		// There are three row types, 0 for balance, 1 for a bound card and 2 for a new card, and
		// getItemViewType must return a value below this count.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (items != null && position < items.size()) {
			return items.get(position).getType();
		}
		// -1 equals the framework's ignore value, so views for out-of-range positions are not
		// recycled.
		return -1;
	}

	/**
	 * 设置项目背景
	 * 
	 * @param holder 项目的ViewHolder
	 * @param position 项目位置
	 **/
	private void setItemBackground(ViewHolder holder, int position) {
		holder.backgroundView
				.setBackgroundResource(R.drawable.agg_bg_item_bankcard);
	}

	/**
	 * 获取当前项目
	 * 
	 * @param position 项目位置
	 * @return items is null or position out of range return null else return items[position]
	 **/
	public CardListItem getItemAt(int position) {
		if (items == null || position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	/**
	 * 设置当前选择的item
	 * 
	 * @param selectedItem 当前选择的item
	 **/
	public void setSelectedItem(CardListItem selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * 
	 * @param hasBalance 是否显示账户余额项目
	 * @param cards 已绑定银行卡
	 * @param hasAddCard 是否显示新银行卡项目
	 * @param editMode 为true时显示选中状态
	 **/
	public void setItems(boolean hasBalance, List<BankCard> cards,
			boolean hasAddCard, boolean editMode) {
		this.editMode = editMode;
		// Rows are always rebuilt in this order, so when hasBalance is true the first card sits at
		// position 1.
		items = new ArrayList<CardListItem>();
		if (hasBalance) {
			CardListItem balanceItem = new CardListItem(0);
			items.add(balanceItem);
		}
		if (cards != null && cards.size() != 0) {
			for (int i = 0; i < cards.size(); i++) {
				BankCard card = cards.get(i);
				CardListItem item = new CardListItem(1, card);
				items.add(item);
			}
		}
		if (hasAddCard) {
			CardListItem bankCard = new CardListItem(2);
			items.add(bankCard);
		}
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows shift.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		switch (getItemViewType(position)) {
		case 0: // 账户余额
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.agg_bankcard_item, parent, false);
				holder = new ViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String hasMoney = Base64Strings.settings.getPayAmount();
			// Both strings go to BigDecimal, which throws on non-numeric text; e.g. a balance of
			// 50.00 and a pay amount of 80.00 compare above zero, so the title turns grey.
			if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(hasMoney)) {
				BigDecimal balancedm = new BigDecimal(balance);
				BigDecimal hasMoneydm = new BigDecimal(hasMoney);
				if (hasMoneydm.compareTo(balancedm) > 0) {
					holder.titleView.setTextColor(context.getResources()
							.getColor(R.color.agg_text_color_bbb));
				}
			}
			holder.titleView.setText("账户余额(可用 ￥" + balance + ")");
			if (selectedItem != null
					&& selectedItem.getType() == 0) {
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.checkView.setVisibility(View.GONE);
			}
			break;
		case 1: // 已绑定银行卡
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.agg_bankcard_item, parent, false);
				holder = new ViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BankCard card = items.get(position).getCard();
			String bankName = card.bankName;
			// Bank names longer than six characters keep their first six and get an ellipsis, e.g.
			// ABCDEFGH becomes ABCDEF...
			if (bankName.length() > 6) {
				bankName = bankName.substring(0, 6) + "...";
			}
			String nameString = null;
			// A cardType of 0 labels a debit card and 1 a credit card; any other value shows only
			// the bank name and tail number.
			if ("0".equals(card.cardType)) {
				nameString = bankName + " 借记卡(尾号 " + card.tailNumber + ")";
			} else if ("1".equals(card.cardType)) {
				nameString = bankName + " 信用卡(尾号 " + card.tailNumber + ")";
			} else {
				nameString = bankName + "(尾号 " + card.tailNumber + ")";
			}
			holder.titleView.setText(nameString);
			if (editMode) {
				holder.editView.setVisibility(View.GONE);
				CardListItem item = items.get(position);
				// Selection is matched by card type, bank name and tail number rather than by
				// object identity, since setItems creates fresh CardListItem objects on each call.
				if (selectedItem != null && selectedItem.getType() == 1
						&& selectedItem.getCard().cardType.equals(item.getCard().cardType)
						&& selectedItem.getCard().bankName.equals(item.getCard().bankName)
						&& selectedItem.getCard().tailNumber.equals(item.getCard().tailNumber)) {
					holder.checkView.setVisibility(View.VISIBLE);
				} else {
					holder.checkView.setVisibility(View.GONE);
				}
			} else {
				// Outside edit mode each card row shows its edit entry and never a check mark.
				holder.editView.setVisibility(View.VISIBLE);
				holder.checkView.setVisibility(View.GONE);
			}
			break;
		case 2: // 使用新银行卡
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.agg_bankcard_item, parent, false);
				holder = new ViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText("+使用新银行卡");
			break;
		default:
			holder = null;
			break;
		}
		setItemBackground(holder, position);
		return convertView;
	}
}
