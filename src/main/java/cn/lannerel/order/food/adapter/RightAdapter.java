/*
 * Renders the goods list on the ordering screen, with a picture, name, price, unit and plus/minus
 * controls on each row. A plus or minus tap changes the item's count in listright. It then pushes
 * the change into OrderHelper, first the category total and then the goods count. Next it reads
 * OrderHelper's overall count and price back to refresh the cart widgets held statically on
 * MainOrderContext: the badge, the total, the checkout button and the discount text. Finally it
 * tells MainOrderContext.leftAdapter to redraw its category counts. In business mode no plus/minus
 * listeners are attached. Tapping the picture builds a detail dialog through initDialogBigImg.
 */
package cn.lannerel.order.food.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.orderBean.MainOrderContext;
import cn.lannerel.order.food.bean.orderBean.OrderRightShowData;
import cn.lannerel.order.food.flow.priceViewLine.PriceView;
import cn.lannerel.order.food.util.OrderHelper;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.ArrayList;
import java.util.List;

public class RightAdapter extends BaseAdapter {

	/**
	 * Stored and returned through setSelectItem/getSelectItem; getView does not read it.
	 */
	private int selectNum = 0;   //设置选中项
	private int num = 0;	//商品列表项数量
	private int counts = 0;       //商品数量
	private double prices = 0;    //商品价格
	private Activity activity;             //上下文
	private Context context;
	private LeftAdapter leftAdapter;  //左侧adapter
	private List<OrderRightShowData> listright = new ArrayList<OrderRightShowData>();
	private Dialog dialogImg;
	private TextView tv_dialogName,tv_dialogPrice,tv_dialogUnit;//商品详情图
	private ImageView img_dialogBackground;//商品详情图
	private ImageView buyImg;//购物车小球动画图片
	private ViewGroup anim_mask_layout;//动画层
	private boolean isBusiness;
	/**
	 * risePrice is the minimum total needed before checkout is enabled; discountPrice is shown as
	 * given on every change.
	 */
	private double discountPrice,risePrice; 
	/**
	 * Last total item count read from OrderHelper.getAllCount.
	 */
	private int cartCount = 0;                        //购物车商品总数
	private int layout_right = R.layout.order_greens_right;

	//设置有参构造器
	public RightAdapter(Activity activity,Context context,List<OrderRightShowData> listright,
			boolean isBusiness,double discountPrice,double risePrice) {
		this.activity = activity;
		this.listright = listright;
		this.isBusiness = isBusiness;
		this.discountPrice = discountPrice;
		this.risePrice = risePrice; 
		this.context = context;                      
	}

	@Override
	public int getCount() {
		// If listright is null, the exception is caught and the list reports 0 rows.
		try {
			num = listright.size(); 
		} catch (Exception e) {
			e.printStackTrace();
			num = 0;
		}
		return num;
	} 

	@Override
	public Object getItem(int position) {
		return listright.get(position); 
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderRight hold;
		if(convertView == null){
			hold = new HolderRight();
			convertView = View.inflate(activity, layout_right, null);  
			hold.img      = (ImageView) convertView.findViewById(R.id.greens_imageView_right);
			hold.greensname = (TextView) convertView.findViewById(R.id.greens_name_right);
			hold.price    = (TextView) convertView.findViewById(R.id.greens_price_right);
			hold.unit    = (TextView) convertView.findViewById(R.id.greens_unit_right);
			hold.count    = (TextView) convertView.findViewById(R.id.right_textView_count);
			hold.add    = (TextView) convertView.findViewById(R.id.right_textView_add);
			hold.dec    = (TextView) convertView.findViewById(R.id.right_textView_minus);
			hold.tv_purchasePrice = (PriceView) convertView.findViewById(R.id.priceview_purchase_price);
			convertView.setTag(hold);
		}else{
			hold = (HolderRight) convertView.getTag();
		}

		// Draws the plus text in bold.
		hold.add.getPaint().setFakeBoldText(true);//加粗
		//图片
		UIHelperUtils.showImg(listright.get(position).getPic(),hold.img);  
		//名字
		String name = listright.get(position).getGoodsName();
		if(!StringUtils.isEmpty(name)){
			hold.greensname.setText(name);
		}else{
			hold.greensname.setText("");
		}
		//价格
		double price = listright.get(position).getPrice() == null ? 0.0 : listright.get(position).getPrice();
		// Only a positive price is printed with its value, for example 12.5 becomes "¥12.5"; zero
		// or negative prices show "¥0".
		if(price > 0.00){
			hold.price.setText("¥" + String.valueOf(price));
		}else{
			hold.price.setText("¥0");
		}
		//单位
		String unitName = listright.get(position).getUnit();
		if(!StringUtils.isEmpty(unitName)){
			hold.unit.setText("/"+unitName);
		}else{
			hold.unit.setText("");
		}

		int count = listright.get(position).getCount() == null ? 0 : listright.get(position).getCount();
		// There are three cases. If the item is already in the cart, plus, count and minus are all
		// shown. If it has no count and a negative price, every control is hidden so it cannot be
		// ordered. Otherwise only plus is shown.
		if(count > 0){
			hold.add.setVisibility(View.VISIBLE);
			hold.count.setVisibility(View.VISIBLE);
			hold.dec.setVisibility(View.VISIBLE);
			hold.count.setText(String.valueOf(count)); 
		}else if(price < 0.0){
			hold.add.setVisibility(View.GONE);
			hold.dec.setVisibility(View.GONE);
			hold.count.setVisibility(View.GONE);
		}else{
			hold.add.setVisibility(View.VISIBLE);
			hold.dec.setVisibility(View.GONE);
			hold.count.setVisibility(View.GONE);
		}

		//商家模式下不可加减商品
		if(isBusiness){
			// In business mode plus is only recoloured and gets no listener here, so tapping it
			// changes nothing; minus is hidden.
			hold.add.setTextColor(activity.getResources().getColor(R.color.bill_list_time));
			hold.dec.setVisibility(View.GONE);
		}else{
			//添加商品到购物车
			hold.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping plus always reveals the count and minus, since the count will be at
					// least 1 afterwards.
					hold.count.setVisibility(View.VISIBLE);
					hold.dec.setVisibility(View.VISIBLE);
					// A null count is treated as 0 before adding one, so 2 becomes 3 and null
					// becomes 1.
					counts = (listright.get(position).getCount() == null ? 0 : listright.get(position).getCount())+1;     //设置加数value 
					listright.get(position).setCount(counts);
					hold.count.setText(String.valueOf(counts));
					//添加到分类集合中
					OrderHelper.setCategoryAddOrDec(true, listright.get(position).getCategoryCode(), listright.get(position).getPrice());
					//添加到goods中      
					OrderHelper.setGoodsCodeAddOrDec(true, listright.get(position).getId(), counts);
					// Re-reads the stored count into the shared field after OrderHelper has been
					// updated.
					counts = listright.get(position).getCount();
					//购物车红色数字展示
					cartCount = OrderHelper.getAllCount();
					// The cart bar replaces the empty-cart view once any item is in the cart.
					if(cartCount >0){
						MainOrderContext.linearKong.setVisibility(View.GONE);
						MainOrderContext.linearcart.setVisibility(View.VISIBLE);
					}
					MainOrderContext.shuzi.setText(String.valueOf(cartCount));

					//设置价格
					double price = UIHelperUtils.setAccuracyDoubleTwoMath(OrderHelper.getAllPrice());
					// The total comes from OrderHelper after the update above, so it includes this
					// tap.
					MainOrderContext.cart_price.setText("¥ "+price);
					//根据价格判断是否显示结账
					if(price - risePrice >= 0){
						// Checkout is enabled once the total reaches risePrice. Otherwise the
						// shortfall is shown. For example, with risePrice 20 and a total 15.5, the
						// difference 4.5 is passed through setAccuracyDoubleTwoMath into the "还差¥
						// …起送" text.
						MainOrderContext.cart_bt.setTextColor(activity.getResources().getColor(R.color.white));
						MainOrderContext.cart_bt.setText("选好了");
						MainOrderContext.cart_bt.setClickable(true); 
					}else{
						MainOrderContext.cart_bt.setTextColor(activity.getResources().getColor(R.color.result_view));
						MainOrderContext.cart_bt.setClickable(false);
						MainOrderContext.cart_bt.setText("还差¥ "+UIHelperUtils.setAccuracyDoubleTwoMath(risePrice-price)+"起送");
					}
					//折扣显示价格
					MainOrderContext.cart_discountPrice.setText("¥ "+discountPrice); 

					//购物车小球动画
					int[] start_location = new int[2];//按钮在窗口中的位置
					// The tapped button's window position is the start point of the fly-to-cart
					// ball animation.
					v.getLocationInWindow(start_location);
					// A new ball image view is created for each tap and handed to setAnim with
					// anim_mask_layout.
					buyImg = new ImageView(activity);//buyImg是动画的图片
					Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ball);
					buyImg.setImageBitmap(bmp);
					//执行动画
					UIHelperUtils.setAnim(buyImg, start_location,activity,anim_mask_layout);
					//左侧商品数量改变
					MainOrderContext.leftAdapter.notifyDataSetChanged();
				}

			});

			//商品点击减数商品数量改变
			hold.dec.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Minus does nothing when the count is 0. The new, lowered count is what gets
					// sent to OrderHelper's goods entry, for example 3 becomes 2.
					if(listright.get(position).getCount() > 0){
						counts = listright.get(position).getCount()-1;

						listright.get(position).setCount(counts);
						hold.count.setText(String.valueOf(counts));
						//隐藏商品数量与减数
						if(listright.get(position).getCount() == 0){
							// At 0 the count and minus are hidden again, returning the row to the
							// plus-only state.
							hold.count.setVisibility(View.GONE);
							hold.dec.setVisibility(View.GONE);
						}
						//从订单分类集合中减少
						OrderHelper.setCategoryAddOrDec(false, listright.get(position).getCategoryCode(), listright.get(position).getPrice());
						//从goods中减少      
						OrderHelper.setGoodsCodeAddOrDec(false, listright.get(position).getId(), counts);
						//设置价格   
						double price = UIHelperUtils.setAccuracyDoubleTwoMath(OrderHelper.getAllPrice());
						// This runs the same total and checkout-threshold refresh as the plus
						// handler, after OrderHelper has been decremented.
						MainOrderContext.cart_price.setText("¥ "+price);
						//根据价格判断是否显示结账
						if(price - risePrice >= 0){
							MainOrderContext.cart_bt.setTextColor(activity.getResources().getColor(R.color.white));
							MainOrderContext.cart_bt.setText("选好了");
							MainOrderContext.cart_bt.setClickable(true); 
						}else{
							MainOrderContext.cart_bt.setTextColor(activity.getResources().getColor(R.color.result_view));
							MainOrderContext.cart_bt.setClickable(false);
							MainOrderContext.cart_bt.setText("还差¥ "+UIHelperUtils.setAccuracyDoubleTwoMath(risePrice-price)+"起送");
						}
						//折扣显示价格
						MainOrderContext.cart_discountPrice.setText("¥ "+discountPrice); 
						//购物车红色数字展示
						cartCount = OrderHelper.getAllCount();
						// When the last item leaves the cart, the empty-cart view is shown again
						// instead of the cart bar.
						if(cartCount == 0){
							MainOrderContext.linearKong.setVisibility(View.VISIBLE);
							MainOrderContext.linearcart.setVisibility(View.GONE);
						}
						MainOrderContext.shuzi.setText(String.valueOf(cartCount));
						//左侧商品数量改变
						MainOrderContext.leftAdapter.notifyDataSetChanged();
					}  
				}

			});

		}

		//点击显示商品大图
		hold.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The large picture URL is preferred; if it is empty the thumbnail URL is used. A
				// null price is passed as 0.
				if(!StringUtils.isEmpty(listright.get(position).getBigPic())){
					initDialogBigImg(listright.get(position).getBigPic(),listright.get(position).getGoodsName(),
							listright.get(position).getPrice() != null?listright.get(position).getPrice():0,
									listright.get(position).getUnit());
					// The dialog shown is the one just built by initDialogBigImg, so each tap
					// opens a fresh dialog.
					dialogImg.show(); 
				}else{
					initDialogBigImg(listright.get(position).getPic(),listright.get(position).getGoodsName(),
							listright.get(position).getPrice() != null?listright.get(position).getPrice():0,
									listright.get(position).getUnit());
					dialogImg.show(); 
				}
			}
		});

		return convertView;

	}

	/**
	 * Caches the row's views in the tag so recycled rows skip findViewById.
	 */
	class HolderRight{
		ImageView img;              //商品图片
		TextView  greensname,       //商品名字
		price,            //商品价格
		unit;             //商品单位 
		TextView  count;            //商品数量
		TextView  add;              //增加
		TextView dec;               //减少
		PriceView tv_purchasePrice;//进购价
	}

	//设置选中项
	public void setSelectItem(int i) {
		this.selectNum = i;
	}

	//获取选中项
	public int getSelectItem() {
		return selectNum;
	}

	//设置商品详情图
	public void initDialogBigImg(String imgUrl,String name,double prices,String unitName){
		// Replaces dialogImg and the dialog view fields with new ones on every call; callers must
		// call show() afterwards.
		dialogImg = new Dialog(context,R.style.dialog);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_goods_bigimg, null);
		tv_dialogName  =(TextView)view.findViewById(R.id.text_dialog_goodsname);
		tv_dialogPrice =(TextView)view.findViewById(R.id.greens_price_dialog);
		tv_dialogUnit  =(TextView)view.findViewById(R.id.greens_unit_dialog);
		img_dialogBackground = (ImageView)view.findViewById(R.id.dialog_goodsname_bigimg);
		UIHelperUtils.showDialogBigImg(imgUrl, img_dialogBackground);//加载图片
		tv_dialogName.setText(""+name);    //设置名字
		tv_dialogPrice.setText("¥"+prices);     //设置价格
		// With an empty unit no slash is shown; "kg" is shown as "/kg".
		tv_dialogUnit.setText(StringUtils.isEmpty(unitName) ? "" : "/"+unitName);    //设置单位
		dialogImg.setContentView(view);
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();    
		WindowManager.LayoutParams lp = dialogImg.getWindow().getAttributes(); 
		// Integer arithmetic sets the dialog to four fifths of the display width, for example 1080
		// * 4 / 5 = 864 pixels.
		lp.width  = display.getWidth()*4/5; //设置宽度.
		dialogImg.getWindow().setAttributes(lp);

	}

}
