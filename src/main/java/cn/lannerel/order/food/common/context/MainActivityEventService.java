/*
 * Handles the bottom tab bar of the main screen and keeps it in step with a ViewPager. A click
 * reads the tab's index from its view tag, records it in MainConstant.selectPage, restyles the
 * tabs and moves the pager to the same page. showTab always walks three fixed positions. The
 * chosen one gets the highlighted colours and selected icon, and the others get the plain colours
 * and normal icon. The four view arrays must share the same order and hold at least three entries
 * each.
 */
package cn.lannerel.order.food.common.context;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.ImgHelperUtils;

public class MainActivityEventService implements View.OnClickListener{
	private RelativeLayout[] mTabs = null;
	private ImageView[] mImg = null;
	private ViewPager mViewPager;
	private Context context;
    private Activity activity;
    private ImageView[] mImgs;
	private TextView[] mTexts;


	/**
	 * Looks up the pager in the activity, so the activity's layout must already be set; otherwise
	 * findViewById returns null and onClick fails.
	 */
	public MainActivityEventService(RelativeLayout[] mTabs,ImageView[] mImg,ImageView[] mImgs,TextView[] mTexts,Context context,Activity activity){
		this.mTabs = mTabs;
		this.mImg = mImg;
		this.mImgs = mImgs;
		this.mTexts = mTexts;
		this.context = context;
		this.activity = activity;
		mViewPager = (ViewPager) activity.findViewById(R.id.main_viewpager);
	}
	@Override
	public void onClick(View v) {
		 // The tag must be an Integer; a missing tag or one of another type throws at this cast.
		 int index = (Integer) v.getTag();
         MainConstant.selectPage = index;
         showTab(index);
		 // The pager moves after the tabs are restyled, so the selected tab and the shown page
		 // match.
		 mViewPager.setCurrentItem(index);
	}

	public void showTab(int i) {
		// Loops over exactly three positions. An index outside 0 to 2 selects no tab, and all
		// three are drawn unselected.
		for(int j=0;j<3;j++){
			if (j == i) {
		          showSelectTab(j);
			 }else{
				  showTabBar(j);
			 }
		}
	}
	/**
	 * 选中样式
	 * @param i
	 */
	 public void showSelectTab(int i){

		  // Every branch decodes a new icon bitmap on each call and sets the tab background, icon,
		  // indicator and label colours. Only the icon differs between the cases.
		  switch (i) {
			case 0:
				   mTabs[i].setBackgroundResource(R.color.xuan_beijng);
				   mImgs[i].setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.eat_selected));
				   mImg[i].setBackgroundResource(R.color.button_TextTime);
				   mTexts[i].setTextColor(activity.getResources().getColor(R.color.button_TextTime));
				   mTexts[i].setBackgroundResource(R.color.xuan_beijng);
				break;
			case 1:
				   mTabs[i].setBackgroundResource(R.color.xuan_beijng);
				   mImgs[i].setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.order_selected1));
				   mImg[i].setBackgroundResource(R.color.button_TextTime);
				   mTexts[i].setTextColor(activity.getResources().getColor(R.color.button_TextTime));
				   mTexts[i].setBackgroundResource(R.color.xuan_beijng);
				break;
			case 2:
				   mTabs[i].setBackgroundResource(R.color.xuan_beijng);
				   mImgs[i].setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.personal_selected1));
				   mImg[i].setBackgroundResource(R.color.button_TextTime);
				   mTexts[i].setTextColor(activity.getResources().getColor(R.color.button_TextTime));
				   mTexts[i].setBackgroundResource(R.color.xuan_beijng);
				break;

			default:
				break;
			}

	}
	 /**
	  * Mirrors showSelectTab with the plain background, white label and normal icons. Any other
	  * index changes nothing.
	  */
	 public void showTabBar(int i){
		  switch (i) {
		  case 0:
			   mTabs[i].setBackgroundResource(R.color.beijng);
			   mImgs[i].setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.eat));
			   mImg[i].setBackgroundResource(R.color.beijng);
			   mTexts[i].setTextColor(activity.getResources().getColor(R.color.white));
			   mTexts[i].setBackgroundResource(R.color.beijng);
			break;
		case 1:
			   mTabs[i].setBackgroundResource(R.color.beijng);
			   mImgs[i].setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.order1));
			   mImg[i].setBackgroundResource(R.color.beijng);
			   mTexts[i].setTextColor(activity.getResources().getColor(R.color.white));
			   mTexts[i].setBackgroundResource(R.color.beijng);
			break;
		case 2:
			   mTabs[i].setBackgroundResource(R.color.beijng);
			   mImgs[i].setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.personal1));
			   mImg[i].setBackgroundResource(R.color.beijng);
			   mTexts[i].setTextColor(activity.getResources().getColor(R.color.white));
			   mTexts[i].setBackgroundResource(R.color.beijng);
			break;

		default:
			break;
		  }

	 }
}
