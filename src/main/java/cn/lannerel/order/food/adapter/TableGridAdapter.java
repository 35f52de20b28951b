/*
 * Shows merchants from a ChatDetails list as grid cells, each with a logo and a name. Every bind
 * sets both views explicitly, so a recycled cell never keeps the previous merchant's logo or name.
 * The selected index is kept separately and only moves through setSelectItem and getSelectItem.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.orderBean.ChatDetails;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.List;

public class TableGridAdapter extends BaseAdapter {
	private Context context;                                 
	private String merchantName;
	private List<ChatDetails> sellerList ;                                 
	private int layout = R.layout.grid_merchant;
	/**
	 * -1 means no cell has been selected until setSelectItem is called.
	 */
	private int select = -1;

	public TableGridAdapter(Context context,List<ChatDetails> sellerList) {
		this.context = context;
		this.sellerList = sellerList;
	}

	@Override
	public int getCount() {                
		return sellerList.size();                           
	}                                    

	@Override
	public Object getItem(int position) {
		return sellerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView hold;                      
		if (convertView == null) {               
			hold = new HolderView();
			convertView = View.inflate(context, layout, null);
			hold.name = (TextView) convertView.findViewById(R.id.textView_merchant_name);
			hold.img_logo = (ImageView) convertView.findViewById(R.id.img_merchant_logo);
			convertView.setTag(hold);  
		}else{
			hold = (HolderView) convertView.getTag();
		}

		//设置店铺logo
		if(StringUtils.isEmpty(sellerList.get(position).getChatCodePic())){
			// An empty logo URL falls back to the bundled chat_logo image; otherwise the URL is
			// loaded through UIHelperUtils.showImg.
			hold.img_logo.setImageResource(R.mipmap.chat_logo);
		}else{
			UIHelperUtils.showImg(sellerList.get(position).getChatCodePic(),hold.img_logo);
		}

		//设置店家名字
		merchantName = sellerList.get(position).getChatName();
		if(!StringUtils.isEmpty(merchantName)){
			hold.name.setText(merchantName);
		}else{
			hold.name.setText("");
		}

		return convertView;  
	}

	//设置选中项
	public void setSelectItem(int i) {
		this.select = i;
	}

	//获取选中项
	public int getSelectItem() {
		return select;
	}

	/****
	 * 使用ViewHolder模式
	 */
	class HolderView{
		/**
		 * Views cached in the cell's tag so recycled cells skip findViewById.
		 */
		ImageView img_logo;
		TextView name;   
	}
}
