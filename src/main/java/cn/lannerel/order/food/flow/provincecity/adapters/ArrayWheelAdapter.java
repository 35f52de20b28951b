/*
 * Wheel adapter over a fixed array. Each item is a centred 18sp TextView with 8dp vertical
 * padding, and a passed-in view is reused by setting new text on it. The empty-item view and the
 * observer registration are no-ops because the array never changes.
 */
package cn.lannerel.order.food.flow.provincecity.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器：每项一个居中的 TextView，文字为 items[i].toString()。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The cast assumes convertView is null or a TextView made by this adapter.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // 滚轮不是 ViewGroup，不会给项加布局参数；没有它，再次 setText 时 TextView 会出错
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(18);
            // 8dp in pixels, for example 24px at density 3.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
        }
        // Called for reused views too, so a recycled view always shows the text of the requested
        // index.
        view.setText(items[index].toString());
        return view;
    }

    /** 滚轮不画空行，没有空行视图 */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    /** 数组固定不变，没有要通知的变化 */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    /**
     * Nothing is stored on register, so there is nothing to remove.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
