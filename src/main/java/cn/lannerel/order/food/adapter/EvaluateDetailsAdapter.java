/*
 * Shows the ratings already given for an order's goods, with no way to change them. Each
 * GoodsValuate row shows the goods name and a single icon chosen from getGoodsValuateResaon: "on"
 * shows the liked icon and "off" shows the disliked one. Row views are reused through a Holder
 * kept in each view's tag, and no click handlers are set.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.indentBean.GoodsValuate;
import cn.lannerel.order.food.util.ImgHelperUtils;
import cn.lannerel.order.food.util.StringUtils;

import java.util.List;

/**
 * 评价详情
 */
public class EvaluateDetailsAdapter extends BaseAdapter {

    private List<GoodsValuate> goods;

    private Context context;

    private String evaluate;

    private int layout = R.layout.evaluate_details_list_adapter;

    public EvaluateDetailsAdapter(Context context, List<GoodsValuate> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // If the list is null, the exception is caught and the count stays 0, so an empty list is
        // shown.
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
        // Inflation and view lookup happen only for a new row; recycled rows reuse the Holder from
        // their tag.
        if (convertView == null) {
            hold = new Holder();
            convertView = View.inflate(context, layout, null);

            hold.tv_goodsName = convertView.findViewById(R.id.text_evaluate_details_adapter_goodsname);
            hold.img_evaluate = convertView.findViewById(R.id.img_evaluate_details_adapter);
            convertView.setTag(hold);
        } else {
            hold = (Holder) convertView.getTag();
        }

        String name = goods.get(position).getGoodsName();
        // An empty or null name clears the text rather than leaving the recycled row's old name.
        if (!StringUtils.isEmpty(name)) {
            hold.tv_goodsName.setText(name);
        } else {
            hold.tv_goodsName.setText("");
        }

        evaluate = goods.get(position).getGoodsValuateResaon();
        // Only "on" and "off" set an image here; any other value clears the recycled row's image.
        if("on".equals(evaluate)){
            hold.img_evaluate.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluatelike_select));
        }else if("off".equals(evaluate)){
            hold.img_evaluate.setImageBitmap(ImgHelperUtils.readBitMap(context, R.mipmap.evaluateunlikeselect));
        }else{
            hold.img_evaluate.setImageBitmap(null);
        }

        return convertView;
    }

    class Holder {

        TextView tv_goodsName;

        ImageView img_evaluate;
    }
}
