/*
 * Lists goods with a like and a dislike toggle per row for the user to rate. Each item's choice
 * lives on the Goods object itself as "" (none), "on" (liked) or "off" (disliked). getView draws
 * the icons from that value, and the click handlers change both icons at once and write the new
 * value back into the same list. Because the list is kept, not copied, the caller's Goods objects
 * hold the user's ratings after the clicks. Row views are reused through a Holder kept in each
 * view's tag.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.commonModel.Goods;
import cn.lannerel.order.food.util.ImgHelperUtils;
import cn.lannerel.order.food.util.StringUtils;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

    private List<Goods> goods;

    private Context context;

    /**
     * Scratch value for the row being bound; getView overwrites it on every call.
     */
    private String evaluate;

    private int layout = R.layout.evaluate_list_adapter;

    public EvaluateAdapter(Context context, List<Goods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw; the exception is caught and the count stays 0, so an
        // empty list is shown.
        int size = 0;
        try {
            size = goods.size();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder hold;
        // A row is inflated and its child views looked up only when there is no recycled view;
        // otherwise the cached Holder is reused.
        if (convertView == null) {
            hold = new Holder();
            convertView = View.inflate(context, layout, null);

            hold.tv_goodsName = convertView.findViewById(R.id.text_evaluate_adapter_goodsname);
            hold.rl_good = convertView.findViewById(R.id.rl_evaluate_adapter_good);
            hold.img_good = convertView.findViewById(R.id.img_evaluate_adapter_good);
            hold.rl_bad = convertView.findViewById(R.id.rl_evaluate_adapter_bad);
            hold.img_bad = convertView.findViewById(R.id.img_evaluate_adapter_bad);
            convertView.setTag(hold);
        } else {
            hold = (Holder) convertView.getTag();
        }

        String name = goods.get(position).getGoodsName();
        // An empty or null name clears the text so a recycled row does not keep the previous
        // item's name.
        if (!StringUtils.isEmpty(name)) {
            hold.tv_goodsName.setText(name);
        } else {
            hold.tv_goodsName.setText("");
        }

        evaluate = goods.get(position).getEvaluateSelect();
        // The value maps to icons as follows: empty shows both plain, "on" highlights like, and
        // "off" highlights dislike.
        if(StringUtils.isEmpty(evaluate)){
            hold.img_good.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluatelike));
            hold.img_bad.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluateunlike));
        }else if("on".equals(evaluate)){
            hold.img_good.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluatelike_select));
            hold.img_bad.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluateunlike));
        }else if("off".equals(evaluate)){
            hold.img_good.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluatelike));
            hold.img_bad.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluateunlikeselect));
        }

        // The listener is set again on every bind so it captures this row's position and holder.
        // Like switches "" or "off" to "on", and "on" back to "". For example, tapping like on a
        // disliked item sets "on", and tapping again clears it.
        hold.rl_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtils.isEmpty(goods.get(position).getEvaluateSelect()) || ("off".equals(goods.get(position).getEvaluateSelect()))){
                    hold.img_good.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluatelike_select));
                    hold.img_bad.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluateunlike));
                    goods.get(position).setEvaluateSelect("on");
                }else{
                    hold.img_good.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluatelike));
                    hold.img_bad.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluateunlike));
                    goods.get(position).setEvaluateSelect("");
                }
            }
        });

        // Mirrors the like toggle: "" or "on" becomes "off", and "off" becomes "", so the two
        // choices never hold at the same time.
        hold.rl_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtils.isEmpty(goods.get(position).getEvaluateSelect()) || ("on".equals(goods.get(position).getEvaluateSelect())) ){
                    hold.img_good.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluatelike));
                    hold.img_bad.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluateunlikeselect));
                    goods.get(position).setEvaluateSelect("off");
                }else{
                    hold.img_good.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluatelike));
                    hold.img_bad.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluateunlike));
                    goods.get(position).setEvaluateSelect("");
                }
            }
        });

        return convertView;
    }

    class Holder {

        TextView tv_goodsName;

        RelativeLayout rl_good;

        ImageView img_good;

        RelativeLayout rl_bad;

        ImageView img_bad;
    }
}
