package cn.lannerel.order.food.util;

import cn.lannerel.order.food.bean.commonModel.IndentDetailsGoods;
import cn.lannerel.order.food.bean.commonModel.IndentListInformation;
import cn.lannerel.order.food.bean.commonModel.MerchantInformation;
import cn.lannerel.order.food.bean.commonModel.Order;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.bean.commonModel.VersionInfoData;
import cn.lannerel.order.food.bean.indentBean.Evaluate;
import cn.lannerel.order.food.bean.loginBean.UserDetails;
import cn.lannerel.order.food.bean.orderBean.Categorys;
import cn.lannerel.order.food.bean.orderBean.ChatDetails;
import cn.lannerel.order.food.bean.orderBean.OrderRightShowData;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ParseResultUtils {

    /**
     * 版本信息解析器
     * @param reslut
     * @return
     */
    public static VersionInfoData parseResultVersionInfoData(Result reslut){
        VersionInfoData rsList = null;
        try {
            rsList = JSON.parseObject(reslut.getResultData().toString(),VersionInfoData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 订单解析器
     * @param reslut
     * @return
     */
    public static Order parseResultOrder(Result reslut){
        Order rsList = null;
        try {
            rsList = JSON.parseObject(reslut.getResultData().toString(),Order.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 解析商户列表
     * @param reslut
     * @return
     */
    public static MerchantInformation parseResultMerchantList(Result reslut){
        MerchantInformation rsList = null;
        try {
            rsList = JSON.parseObject(reslut.getResultData().toString(),MerchantInformation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 菜品种类解析器
     * @param reslut
     * @return
     */
    public static List<Categorys> parseResultCategory(Result reslut){
        List<Categorys> rsList = null;
        try {
            rsList = JSON.parseArray(reslut.getResultData().toString(),Categorys.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 商家与用户聊天返回信息
     * @param reslut
     * @return
     */
    public static List<ChatDetails> parseResultMerchantChat(Result reslut){
        List<ChatDetails> rsList = null;
        try {
            rsList = JSON.parseArray(reslut.getResultData().toString(),ChatDetails.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 右侧菜品列表解析器
     * @param reslut
     * @return
     */
    public static List<OrderRightShowData> parseResultRight(Result reslut){
        List<OrderRightShowData> rsList = null;
        try {
            rsList = JSON.parseArray(reslut.getResultData().toString(),OrderRightShowData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 解析订单的列表
     * @param reslut
     * @return
     */
    public static List<IndentListInformation> parseResultIndentList(Result reslut){
        List<IndentListInformation> rsList = null;
        try {
            rsList = JSON.parseArray(reslut.getResultData().toString(),IndentListInformation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 解析订单的详细信息--goods
     * @param reslut
     * @return
     */
    public static IndentDetailsGoods parseResultIndentDetails(Result reslut){
        IndentDetailsGoods rsList = null;
        try {
            rsList = JSON.parseObject(reslut.getResultData().toString(),IndentDetailsGoods.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 解析订单的详细信息--得到评价订单
     * @param reslut
     * @return
     */
    public static Evaluate parseResultEvaluateDetails(Result reslut){
        Evaluate rsList = null;
        try {
            rsList = JSON.parseObject(reslut.getResultData().toString(),Evaluate.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 用户的详细解析器
     * @param reslut
     * @return
     */
    public static UserDetails parseResultUserDetails(Result reslut){
        UserDetails rsList = null;
        try {
            rsList = JSON.parseObject(reslut.getResultData().toString(),UserDetails.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }
}
