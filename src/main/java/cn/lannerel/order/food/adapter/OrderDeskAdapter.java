/*
 * Shows the seller list. Each row has a logo loaded through UIHelperUtils.showImg, the seller
 * name, a rest marker for closed sellers, the delivery fee, the minimum order amount and monthly
 * sales. Rows are recycled through a HolderView tag, so each field, including the marker's
 * visibility, is rewritten on every bind. A null list yields zero rows, because getCount catches
 * the failure and reports 0.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.commonModel.SellerList;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.List;

/**
 * 适配器
 * 
 * 
 */

public class OrderDeskAdapter extends BaseAdapter {

	private Context context;
	private List<SellerList> sellerList;
	private int layout = R.layout.order_merchant_list;
	/**
	 * Last size reported by getCount.
	 */
	private int count = 0;

	public OrderDeskAdapter(Context mContext, List<SellerList> sellerList) {
		this.context = mContext;
		this.sellerList = sellerList;
	}

	public int getCount() {
		try {
			// A null list throws here and is caught, so the list shows zero rows.
			count = sellerList.size();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

	public Object getItem(int position) {
		return sellerList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView hold;
		if (convertView == null) {
			hold = new HolderView();

			convertView = View.inflate(context, layout, null);// 从layout中更改自己需要的样式
		
			hold.img_logo = (ImageView) convertView
					.findViewById(R.id.imageView_order_merchant_logo);
			hold.tv_merchant = (TextView) convertView
					.findViewById(R.id.textView_order_merchant_name);
			hold.tv_allCount = (TextView) convertView
					.findViewById(R.id.textView_order_merchant_allCount);
			hold.tv_firstPrice = (TextView) convertView
					.findViewById(R.id.textView_order_merchant_firstPrice);
			hold.tv_rest = (TextView) convertView
					.findViewById(R.id.text_merchant_rest);
			hold.tv_dispatchPrice = (TextView) convertView
					.findViewById(R.id.textView_order_merchant_dispatchPrice);

			convertView.setTag(hold);

		} else {
			hold = (HolderView) convertView.getTag();
		}

		// 图片
		UIHelperUtils.showImg(sellerList.get(position).getSellerAvatar(),
				hold.img_logo);

		// 营业状态
		if ("off".equals(sellerList.get(position).getSellerOpen())) {
			// Only an exact "off" shows the rest marker; null or any other value hides it.
			hold.tv_rest.setVisibility(View.VISIBLE);
		} else {
			hold.tv_rest.setVisibility(View.GONE);
		}

		// 卖家名字
		String sellerName = sellerList.get(position).getSellerName();
		// A null name clears the recycled row's previous name.
		if (null != sellerName) {
			hold.tv_merchant.setText(sellerName);
		} else {
			hold.tv_merchant.setText("");
		}

		// Values are concatenated directly; for example, a fee of 5 displays as "配送费¥5元".
		hold.tv_dispatchPrice.setText("配送费¥"
				+ sellerList.get(position).getDistributionPrice() + "元");
		// For example, a minimum of 20 displays as "¥20元起送".
		hold.tv_firstPrice.setText("¥"
				+ sellerList.get(position).getRisePrice() + "元起送");
		// For example, 150 orders display as "月售150单".
		hold.tv_allCount.setText("月售"
				+ sellerList.get(position).getSellerCount() + "单");

		return convertView;
	}

	class HolderView {
		TextView tv_merchant; // 商家
		TextView tv_allCount; // 月售
		TextView tv_firstPrice; // 最低价格
		TextView tv_priceLine; // 划线的
		TextView tv_dispatchPrice; // 配送费格
		TextView tv_rest; // 营业状态
		ImageView img_logo; // 商家LOGO
	}
}
