/*
 * Adapts a list of Goods into rows showing name, unit price and quantity, reusing inflated rows
 * through a HolderView tag. Missing values display as blank, "¥0" and "X 0", so a recycled row
 * never keeps another item's text.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.commonModel.Goods;
import cn.lannerel.order.food.util.StringUtils;

import java.util.List;

/**
 * 我的菜式的适配器
 * 
 * 
 */
public class IndentDetailsAdapter extends BaseAdapter {

	private Context context;

	private int layout = R.layout.order_details_list;

	private List<Goods> goods;
	/**
	 * Scratch values for the current getView call; after a bind they hold the last row's data.
	 */
	private String name;
	private String price;
	private String num;

	public IndentDetailsAdapter(Context context, List<Goods> goods) {
		this.context = context;
		this.goods = goods;
	}

	public int getCount() {
		return goods.size();
	}

	public Object getItem(int position) {
		return goods.get(position);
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
		name = goods.get(position).getGoodsName();
		// An empty name is written explicitly so a recycled row's old name is cleared.
		if (StringUtils.isEmpty(name)) {
			hold.tv_name.setText("");
		} else {
			hold.tv_name.setText(name);
		}

		// 价格
		price = goods.get(position).getGoodsUnitPrice();
		// For example, "12.5" displays as "¥12.5", and an empty price displays as "¥0".
		if (StringUtils.isEmpty(price)) {
			hold.tv_price.setText("¥0");
		} else {
			hold.tv_price.setText("¥" + price);
		}

		// 数量
		num = goods.get(position).getGoodsNum();
		// For example, "2" displays as "X 2", and an empty quantity displays as "X 0".
		if (StringUtils.isEmpty(num)) {
			hold.tv_count.setText("X 0");
		} else {
			hold.tv_count.setText("X " + num);
		}
		return convertView;
	}

	class HolderView {
		TextView tv_name;
		TextView tv_price;
		TextView tv_count;
	}

}
