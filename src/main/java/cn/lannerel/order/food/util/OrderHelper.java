/*
 * Keeps the ordering cart in two shared lists: MainConstant.allRight holds dishes, each with an
 * id, a category code and a count, and MainConstant.allLeft holds categories, each with a count
 * and a running total price. setCountRightData merges each freshly loaded dish list into allRight
 * and carries over counts already chosen. The add and decrease methods update counts and totals,
 * and the getters read the totals and the chosen dishes back out. Every method reads or writes
 * these static lists directly, so results depend on the order in which callers update them.
 */
package cn.lannerel.order.food.util;

import cn.lannerel.order.food.bean.orderBean.OrderRightShowData;
import cn.lannerel.order.food.common.constant.MainConstant;

import java.util.ArrayList;
import java.util.List;

public class OrderHelper {

    /**
     * 设置右侧list
     *
     * @param menu
     * @return
     */
    public static List<OrderRightShowData> setCountRightData(List<OrderRightShowData> menu) {
        // size is read once, so dishes appended during this call are not searched; two entries
        // with the same id in one menu are both appended.
        int size = MainConstant.allRight.size();
        if (size == 0) {
            // When allRight is empty, the menu list itself becomes allRight, so later changes to
            // allRight also appear in the returned list.
            MainConstant.allRight = menu;
        } else {
            for (int i = 0; i < menu.size(); i++) {
                String goodsCode = menu.get(i).getId();
                int j = 0;
                for (; j < size; j++) {
                    String goods = MainConstant.allRight.get(j).getId();
                    // An entry with an empty id on either side never matches, so such dishes
                    // always end up appended.
                    if (StringUtils.isEmpty(goodsCode) || StringUtils.isEmpty(goods)) {
                        continue;
                    }
                    if (goodsCode.equals(goods)) {
                        menu.get(i).setCount(MainConstant.allRight.get(j).getCount());
                        // Setting j to size ends the loop, and the loop's own j++ then leaves j at
                        // size + 1, which tells the check below that the dish was found. Example:
                        // with size 3 and a match at j 1, j becomes 3 and then 4, so nothing is
                        // appended; with no match, j stops at 3 and the dish is appended.
                        j = size;
                    }
                }
                if (j == size) {
                    MainConstant.allRight.add(menu.get(i));
                }
            }
        }
        return menu;
    }

    /**
     * 取得right的list数据
     *
     * @param categoryCode 种类号
     * @return
     */
    public static List<OrderRightShowData> getRightData(String categoryCode) {
        List<OrderRightShowData> list = new ArrayList<OrderRightShowData>();
        for (int i = 0; i < MainConstant.allRight.size(); i++) {
            String categoryCodes = MainConstant.allRight.get(i).getCategoryCode();
            // An empty categoryCode argument yields an empty list.
            if (StringUtils.isEmpty(categoryCode) || StringUtils.isEmpty(categoryCodes)) {
                continue;
            }
            if (categoryCodes.equals(categoryCode)) {
                list.add(MainConstant.allRight.get(i));
            }
        }
        return list;
    }

    /**
     * 改变左侧种类的数据
     *
     * @param isAdd
     * @param categoryCode
     * @param price
     */
    public static void setCategoryAddOrDec(boolean isAdd, String categoryCode, double price) {
        for (int i = 0; i < MainConstant.allLeft.size(); i++) {
            String code = MainConstant.allLeft.get(i).getCategoryCode();
            if (StringUtils.isEmpty(categoryCode) || StringUtils.isEmpty(code)) {
                continue;
            }
            if (categoryCode.equals(code)) {
                // Each call moves the category by exactly one unit and one price. For example,
                // count 2 with total 30.0 and price 15.0 becomes 3 and 45.0 on add, or 1 and 15.0
                // on decrease; nothing keeps the count from going below zero.
                if (isAdd) {
                    MainConstant.allLeft.get(i).setCount(MainConstant.allLeft.get(i).getCount() + 1);
                    MainConstant.allLeft.get(i).setAllprice(MainConstant.allLeft.get(i).getAllprice() + price);
                } else {
                    MainConstant.allLeft.get(i).setCount(MainConstant.allLeft.get(i).getCount() - 1);
                    MainConstant.allLeft.get(i).setAllprice(MainConstant.allLeft.get(i).getAllprice() - price);
                }
            }
        }
    }

    /**
     * 种类左侧list 清空操作
     */
    public static void setEmptyCategory(){
        for (int i = 0; i < MainConstant.allLeft.size(); i++) {
            MainConstant.allLeft.get(i).setCount(0);
            MainConstant.allLeft.get(i).setAllprice(0.0);
        }
    }

    /**
     * 右侧菜品list 清空操作
     */
    public static void setEmptyGoodsCode(){
        for (int i = 0; i < MainConstant.allRight.size(); i++){
            MainConstant.allRight.get(i).setCount(0);
        }
    }

    /**
     * 改变右侧菜品的数据
     *
     * @param isAdd
     * @param goodsCode
     * @param count
     */
    public static void setGoodsCodeAddOrDec(boolean isAdd, String goodsCode, int count) {
        for (int i = 0; i < MainConstant.allRight.size(); i++) {
            String code = MainConstant.allRight.get(i).getId();
            if (StringUtils.isEmpty(goodsCode) || StringUtils.isEmpty(code)) {
                continue;
            }
            if (goodsCode.equals(code)) {
                // Either branch stores count as given, so callers pass the dish's new total, not a
                // change.
                if (isAdd) {
                    MainConstant.allRight.get(i).setCount(count);
                } else {
                    MainConstant.allRight.get(i).setCount(count);
                }
            }
        }
    }

    /**
     * 返回购物车的总数
     *
     * @return
     */
    public static int getAllCount() {
        int count = 0;
        for (int i = 0; i < MainConstant.allLeft.size(); i++) {
            // A null count is added as zero.
            count += MainConstant.allLeft.get(i).getCount() == null ? 0 : MainConstant.allLeft.get(i).getCount();
        }
        return count;
    }

    /**
     * 返回种类的总价格
     *
     * @return
     */
    public static double getAllPrice() {
        double price = 0;
        for (int i = 0; i < MainConstant.allLeft.size(); i++) {
            price += MainConstant.allLeft.get(i).getAllprice() == null ? 0 : MainConstant.allLeft.get(i).getAllprice();
        }
        return price;
    }

    /**
     * 得到自己所定的菜品的集合
     */
    public static List<OrderRightShowData> getOwnShoppingCart() {
        List<OrderRightShowData> list = new ArrayList<OrderRightShowData>();
        for (int i = 0; i < MainConstant.allRight.size(); i++) {
            // Only dishes with a count above zero are in the cart; the returned list shares its
            // dish objects with allRight.
            if (MainConstant.allRight.get(i).getCount() > 0) {
                list.add(MainConstant.allRight.get(i));
            }
        }
        return list;
    }

    /**
     * 计算订单中的总价
     *
     * @return
     */
    public static double getShoppingCartAllPrice() {
        double price = 0;
        // Unlike getAllPrice, this multiplies each entry of MainConstant.showShopping by its
        // count: items of 12.5×2 and 8×1 give 33.0.
        for (int i = 0; i < MainConstant.showShopping.size(); i++) {
            price += MainConstant.showShopping.get(i).getPrice() * MainConstant.showShopping.get(i).getCount();
        }
        return price;
    }
}
