/*
 * Looks up the three bottom-tab groups of one activity by index: 0 for the indent tab, 1 for the
 * order tab, 2 for the centre tab. Each group has a container, an icon, an indicator line and a
 * label. Every call runs findViewById again and caches nothing, and any other index returns null.
 */
package cn.lannerel.order.food.common.context;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;

public class MainSelectView {
	/**
	 * The activity is static, so each construction replaces it for every instance and for the
	 * static getTextView. An instance must be created before getTextView is called.
	 */
	private static Activity activity;
	public MainSelectView(Activity activity){
		MainSelectView.activity=activity;
	}

	/**
	 * Returns the container layout for the tab index, or null for an index outside 0 to 2.
	 */
	public RelativeLayout getRelative(int i){
		RelativeLayout rl = null;
		switch (i) {
		case 0:
			rl = (RelativeLayout) activity.findViewById(R.id.bottom_relative_indent);
			break;
		case 1:
			rl = (RelativeLayout) activity.findViewById(R.id.bottom_relative_order);
			break;
		case 2:
			rl = (RelativeLayout) activity.findViewById(R.id.bottom_relative_centre);
			break;
		default:
			break;
		}
		return rl;
	}
	/**
	 * Returns the icon image views, whose ids end in image_indent, image_order and image_centre.
	 */
	public ImageView getImages(int i){
		  ImageView img=null;
		   switch (i) {

	         case 0:
	        	  img = (ImageView) activity.findViewById(R.id.bottom_imageView_image_indent);
		    	  break;
	         case 1:
	        	  img = (ImageView) activity.findViewById(R.id.bottom_imageView_image_order);
		    	  break;
	         case 2:
	        	 img = (ImageView) activity.findViewById(R.id.bottom_imageView_image_centre);
		    	 break;
	         default:
	        	 break;
		    }
		    return img;
	}
	/**
	 * Despite the near-identical name, returns the indicator-line image views, whose ids end in
	 * _line, not the icons.
	 */
	public ImageView getImage(int i){
		  ImageView img=null;
		   switch (i) {
         case 0:
        	  img = (ImageView) activity.findViewById(R.id.bottom_imageView_indent_line);
	    	  break;
         case 1:
        	  img = (ImageView) activity.findViewById(R.id.bottom_imageView_order_line);
	    	  break;
         case 2:
        	  img = (ImageView) activity.findViewById(R.id.bottom_imageView_centre_line);
	    	  break;
         default:
        	 break;
	    }
	    return img;
	}
	/**
	 * Static, so it reads whichever activity the most recent constructor call stored.
	 */
	public static TextView getTextView(int i){
		TextView tv =null;
		  switch (i) {
		  case 0:
			   tv = (TextView) activity.findViewById(R.id.bottom_textView_text_indent);
	           break;
	      case 1:
	    	   tv = (TextView) activity.findViewById(R.id.bottom_textView_text_order);
		       break;
	      case 2:
	    	  tv = (TextView) activity.findViewById(R.id.bottom_textView_text_centre);
		      break;
	      default:
	    	  break;
		}
		return tv;
	}
}
