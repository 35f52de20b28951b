/*
 * Shows the shopping-cart contents held in the static MainConstant.showShopping list, each row
 * with a name, price, count and plus/minus buttons. Both buttons go through setAddOrMinus. That
 * method updates OrderHelper's category and goods totals and rebuilds showShopping from
 * OrderHelper.getOwnShoppingCart. It then writes the new total price and count into
 * MainOrderContext, closes the hosting activity when the cart is empty, and notifies the list to
 * redraw.
 */
package cn.lannerel.order.food.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.orderBean.MainOrderContext;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.OrderHelper;
import cn.lannerel.order.food.util.StringUtils;

public class ShoppingCartAdapter extends BaseAdapter {
	private Context context;                                 //上下文
	private Activity activity;
	private int layout = R.layout.order_view_cart_list;


	public ShoppingCartAdapter(Context context,Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The static list is read on every call, so replacing it in setAddOrMinus shows up after
		// notifyDataSetChanged.
		return MainConstant.showShopping.size();
	}

	@Override
	public Object getItem(int position) {

		return MainConstant.showShopping.get(position);

	}

	@Override
	public long getItemId(int position) {                   
		return position;                                           
	}    

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderText hold;                      
		if (convertView == null) {               
			hold = new HolderText();
			convertView = View.inflate(context, layout, null); 
			hold.name = (TextView) convertView.findViewById(R.id.textView_list_name);  
			hold.price = (TextView) convertView.findViewById(R.id.textView_list_prices);  
			hold.add = (TextView) convertView.findViewById(R.id.textView_list_add);
			hold.num = (TextView) convertView.findViewById(R.id.textViews_list_count);
			hold.dec = (TextView) convertView.findViewById(R.id.textView_minus);
			convertView.setTag(hold);
		}else{
			hold = (HolderText) convertView.getTag();
		}
		//设置商品名字
		String name = MainConstant.showShopping.get(position).getGoodsName();
		if(!StringUtils.isEmpty(name)){
			hold.name.setText(name);
		}else{
			hold.name.setText("");
		}
		//设置商品价钱
		double price = MainConstant.showShopping.get(position).getPrice() == null ? 0.0 : MainConstant.showShopping.get(position).getPrice();
		// A null or zero price shows "¥ 0" with a space; a positive one shows its value, such as
		// "¥8.0".
		if(price > 0.0){
			hold.price.setText("¥"+price);
		}else{
			hold.price.setText("¥ 0");
		}    
		//设置商品数量
		int count = MainConstant.showShopping.get(position).getCount() == null ? 0 : MainConstant.showShopping.get(position).getCount();
		// A null count is displayed as 0.
		hold.num.setText(String.valueOf(count)); 
		//添加按钮
		hold.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position captured when the row was bound picks the cart entry to change.
				setAddOrMinus(true,position);
				
			}
		});
		
		//减数按钮
		hold.dec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAddOrMinus(false,position);
								
			}
		});
		return convertView;
	}
	
	/***
	 * 设置加数或减数
	 */
	public void setAddOrMinus(boolean isAdd,int select){
		//添加商品到订单分类集合中
		OrderHelper.setCategoryAddOrDec(isAdd, MainConstant.showShopping.get(select).getCategoryCode(), 
				MainConstant.showShopping.get(select).getPrice());
		//添加到goods中      
		OrderHelper.setGoodsCodeAddOrDec(isAdd, MainConstant.showShopping.get(select).getId(), isAdd?MainConstant.showShopping.get(select).getCount()+1:MainConstant.showShopping.get(select).getCount()-1);

		//重新获取购物车商品数组、总价、总数量
		MainConstant.showShopping = OrderHelper.getOwnShoppingCart();
		double price = OrderHelper.getAllPrice();
		MainOrderContext.list_price.setText("¥"+price);
		int count = OrderHelper.getAllCount();
		MainOrderContext.list_shuzi.setText(String.valueOf(count));
		
		//当数量为0时关闭页面
		if(MainConstant.showShopping.size() == 0){
			// The activity is closed once the rebuilt cart has no entries; notifyDataSetChanged
			// still runs afterwards.
			activity.finish();
		}
		notifyDataSetChanged();  
	}
	/****
	 * 使用ViewHolder模式
	 */
	class HolderText{
		TextView name;   //商品名字
		TextView num;    //商品数量
		TextView price;  //商品价钱
		TextView  add;//加数
		TextView dec;//减数
	}
}
