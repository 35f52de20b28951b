/*
 * Turns the resultData of a server Result into typed beans with fastjson. Every method follows the
 * same steps: it takes result.getResultData(), converts it to text with toString(), and parses
 * that text either as one object (parseObject) or as a JSON array of beans (parseArray). Any
 * exception, including a null result or null resultData, is printed and swallowed. A null return
 * is therefore how callers learn that parsing failed, and UpdateManager checks the version bean
 * for null before using it.
 */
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
     * @param result
     * @return
     */
    public static VersionInfoData parseResultVersionInfoData(Result result){
        // rsList stays null unless parsing completes, so null is the failure value.
        VersionInfoData rsList = null;
        try {
            // The version data is read as a single object; data that is a JSON array fails here
            // and yields null.
            rsList = JSON.parseObject(result.getResultData().toString(),VersionInfoData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 订单解析器
     * @param result
     * @return
     */
    public static Order parseResultOrder(Result result){
        Order rsList = null;
        try {
            // An order is a single JSON object; the same null-on-failure rule applies.
            rsList = JSON.parseObject(result.getResultData().toString(),Order.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 解析商户列表
     * @param result
     * @return
     */
    public static MerchantInformation parseResultMerchantList(Result result){
        MerchantInformation rsList = null;
        try {
            rsList = JSON.parseObject(result.getResultData().toString(),MerchantInformation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 菜品种类解析器
     * @param result
     * @return
     */
    public static List<Categorys> parseResultCategory(Result result){
        List<Categorys> rsList = null;
        try {
            // parseArray expects the data to be a JSON array; an empty array gives an empty list
            // rather than null.
            rsList = JSON.parseArray(result.getResultData().toString(),Categorys.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 商家与用户聊天返回信息
     * @param result
     * @return
     */
    public static List<ChatDetails> parseResultMerchantChat(Result result){
        List<ChatDetails> rsList = null;
        try {
            // Chat messages come back as a list, one ChatDetails per array element.
            rsList = JSON.parseArray(result.getResultData().toString(),ChatDetails.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 右侧菜品列表解析器
     * @param result
     * @return
     */
    public static List<OrderRightShowData> parseResultRight(Result result){
        List<OrderRightShowData> rsList = null;
        try {
            // Dish entries are parsed as a list; a single JSON object here instead of an array
            // makes the call fail and return null.
            rsList = JSON.parseArray(result.getResultData().toString(),OrderRightShowData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 解析订单的列表
     * @param result
     * @return
     */
    public static List<IndentListInformation> parseResultIndentList(Result result){
        List<IndentListInformation> rsList = null;
        try {
            // Order list entries are parsed per array element, like the other list parsers.
            rsList = JSON.parseArray(result.getResultData().toString(),IndentListInformation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 解析订单的详细信息--goods
     * @param result
     * @return
     */
    public static IndentDetailsGoods parseResultIndentDetails(Result result){
        IndentDetailsGoods rsList = null;
        try {
            // Order details are a single object, so this uses parseObject rather than parseArray.
            rsList = JSON.parseObject(result.getResultData().toString(),IndentDetailsGoods.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 解析订单的详细信息--得到评价订单
     * @param result
     * @return
     */
    public static Evaluate parseResultEvaluateDetails(Result result){
        Evaluate rsList = null;
        try {
            rsList = JSON.parseObject(result.getResultData().toString(),Evaluate.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }

    /**
     * 用户的详细解析器
     * @param result
     * @return
     */
    public static UserDetails parseResultUserDetails(Result result){
        UserDetails rsList = null;
        try {
            // User details are one object; a failure prints the stack trace and returns null.
            rsList = JSON.parseObject(result.getResultData().toString(),UserDetails.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsList;
    }
}
