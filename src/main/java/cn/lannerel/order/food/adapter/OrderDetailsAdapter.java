/*
 * Lists the items of the shared static shopping list MainConstant.showShopping, showing name,
 * price and quantity on each row. It keeps no list of its own, so any change to that static list
 * changes what the adapter reports on the next refresh. The list must be non-null before the
 * adapter is attached, since getCount reads its size directly.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.constant.MainConstant;

/**
 * 我的菜式的适配器
 * 
 * 
 */
public class OrderDetailsAdapter extends BaseAdapter {

	private Context context;

	private int layout = R.layout.order_details_list;

	/**
	 * Scratch values for the current getView call only.
	 */
	private int num;
	private String name;
	private double price;

	public OrderDetailsAdapter(Context context) {
		this.context = context;

	}

	public int getCount() {
		return MainConstant.showShopping.size();
	}

	public Object getItem(int position) {
		return MainConstant.showShopping.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView hold;
		if (convertView == null) {
			hold = new HolderView();

			convertView = View.inflate(context, layout, null);

			hold.tv_name = (TextView) convertView
					.findViewById(R.id.textView_order_indent_list_name);
			hold.tv_price = (TextView) convertView
					.findViewById(R.id.textView_order_indent_list_price);
			hold.tv_count = (TextView) convertView
					.findViewById(R.id.textView_order_indent_list_count);
			convertView.setTag(hold);

		} else {
			hold = (HolderView) convertView.getTag();
		}

		// 名字
		name = MainConstant.showShopping.get(position).getGoodsName();
		hold.tv_name.setText(name);

		// 价格
		price = MainConstant.showShopping.get(position).getPrice() == null ? 0
				: MainConstant.showShopping.get(position).getPrice();
		// Price is a double, so it always prints with a decimal: null gives "¥0.0", and 12 gives
		// "¥12.0".
		hold.tv_price.setText("¥" + price);

		// 数量
		num = MainConstant.showShopping.get(position).getCount() == null ? 0
				: MainConstant.showShopping.get(position).getCount();
		// A null count shows as "X 0"; for example, 3 shows as "X 3".
		hold.tv_count.setText("X " + num);

		return convertView;
	}

	class HolderView {
		TextView tv_name;
		TextView tv_price;
		TextView tv_count;
	}

}
