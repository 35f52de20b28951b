/*
 * Renders the category column of the ordering screen. Each row shows a category name, a badge with
 * the category's count when it is above zero, and a background that marks the single selected row.
 * The selection is kept in positions, changed by setSelectItem and read by getSelectItem.
 * setSelectItem only stores the index, so the caller must refresh the list for the new highlight
 * to appear.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.orderBean.Categorys;
import cn.lannerel.order.food.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点餐 左侧栏
 * 
 * 
 */
public class LeftAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty default is replaced by the constructor argument, which may be null; getCount then
	 * reports 0.
	 */
	private List<Categorys> listleft = new ArrayList<Categorys>();
	private int left_layout = R.layout.order_greens_left;
	/**
	 * Defaults to the first row being selected.
	 */
	private int positions = 0; // 选中的position;
	// 用于改变选中时的颜色
	private int colors_select = R.color.order_left_select_Background;
	private int colors = R.color.order_left_Background;

	public LeftAdapter(Context context, List<Categorys> showLeft) {
		this.context = context;
		this.listleft = showLeft;

	}

	public int getCount() {
		int size = 0;
		try {
			// A null list throws here and is caught, giving zero rows.
			size = listleft.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public Object getItem(int position) {
		return listleft.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HolderLeft hold;
		if (convertView == null) {
			hold = new HolderLeft();
			convertView = View.inflate(context, left_layout, null);
			hold.layout = (LinearLayout) convertView
					.findViewById(R.id.relative_order_item);
			hold.count = (TextView) convertView
					.findViewById(R.id.order_item_left_count);
			hold.show = (TextView) convertView
					.findViewById(R.id.order_item_left_tv);

			convertView.setTag(hold);
		} else {
			hold = (HolderLeft) convertView.getTag();
		}

		// 名字
		String name = listleft.get(position).getCategoryName();
		if (!StringUtils.isEmpty(name)) {
			hold.show.setText(name);
		} else {
			hold.show.setText("");
		}

		// 左侧数量
		int count = 0;
		// A null count is treated as zero, which avoids an unboxing NullPointerException on the
		// next branch.
		if (null == listleft.get(position).getCount()) {
			count = 0;
		} else {
			count = listleft.get(position).getCount();
		}

		// For example, a count of 3 shows the badge "3", while 0 or a negative count hides it.
		if (count > 0) {
			hold.count.setVisibility(View.VISIBLE);
			hold.count.setText("" + count);
		} else {
			hold.count.setVisibility(View.GONE);
			hold.count.setText("0");
		}

		// 颜色值
		hold.layout.setBackgroundResource(colors);

		// Every row first gets the normal background and only the selected one overrides it;
		// without the reset, a recycled row that was once selected would stay highlighted.
		if (positions == position) {
			hold.layout.setBackgroundResource(colors_select);
		}
		return convertView;
	}

	// 设置 position 选中
	public void setSelectItem(int i) {
		// Stores the index only, with no redraw.
		positions = i;
	}

	// 获取已选中的 position
	public int getSelectItem() {
		return positions;
	}

	class HolderLeft {
		LinearLayout layout;
		TextView show;
		TextView count;
	}
}
