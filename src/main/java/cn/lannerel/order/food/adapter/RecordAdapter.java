/*
 * Lists consumption records in a ListView, each row showing a shop name and an amount spent, or
 * shows a placeholder row instead. The constructor used sets the mode: the ChatPrice constructor
 * leaves decide at 1 and fills listData, while the String constructor fills listStr and stores the
 * given select value in decide. getCount, getItem and getView all branch on decide, so they read
 * whichever list that constructor filled.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.loginBean.ChatPrice;
import cn.lannerel.order.food.util.StringUtils;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
	private Context context;
	private List<ChatPrice> listData;
	private List<String>    listStr;
	/**
	 * Only 0 selects the placeholder mode; 1 and every other value take the record branch in
	 * getView.
	 */
	private int decide = 1 ;                   
	private double money;                                                             
	private int layout = R.layout.query_record_list;
	private int layout_kong = R.layout.kong_query_record_data;          
	
	public RecordAdapter(Context context,List<ChatPrice> list) {
		this.context = context;
		this.listData = list;
    }
	
	public RecordAdapter(Context context,List<String> list,int select) {
		this.context = context;
		this.listStr = list;
		this.decide = select;
    }
	
	@Override
	public int getCount() {                
		// In mode 0 the row count is the size of the string list, so each string yields one
		// placeholder row.
		return decide == 0?listStr.size():listData.size();
	}                                    

	@Override
	public Object getItem(int position) {
		return decide == 0?listStr.get(position):listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Case 0 only inflates the placeholder layout and binds no data from listStr to it.
		switch (decide) {
		case 0:
			ViewKong kongText;                        
			if (convertView == null) {               
				kongText = new ViewKong();  
				convertView = View.inflate(context, layout_kong, null);
				convertView.setTag(kongText);
			}else{
				kongText = (ViewKong) convertView.getTag();
			}
			break;

		default:
			ViewHolder hold;                      
			if (convertView == null) {               
				hold = new ViewHolder();  
				convertView = View.inflate(context, layout, null);
				hold.tv_chatName = (TextView) convertView.findViewById(R.id.text_record_chatname_list);  
				hold.tv_money = (TextView) convertView.findViewById(R.id.text_record_price_list);
				convertView.setTag(hold);
			}else{
				hold = (ViewHolder) convertView.getTag();
			}

			// A missing or empty shop name is shown as a blank text rather than left over from a
			// recycled row.
			if(StringUtils.isEmpty(listData.get(position).getChatName())){
				hold.tv_chatName.setText("");     
			}else{
				hold.tv_chatName.setText(listData.get(position).getChatName()); 
			}

			// A null price is shown as 0; for example, a price of 12.5 is displayed as "¥ 12.5".
			// money is overwritten for every row.
			money = listData.get(position).getRecordChatPrice() == null ? 0 : listData.get(position).getRecordChatPrice().doubleValue();
			hold.tv_money.setText("¥ "+money);                  
			break;
		}
		return convertView;
	}

	/***
	 * 当没有数据的时候让其显示这一个view
	 */
	public class ViewKong{       
		TextView Show;    
	}

	public class ViewHolder{
		TextView tv_chatName;//店家名称
		TextView tv_money;//消费金额
	}

}
