/*
 * Process-wide static store shared by every screen. It holds fixed payment identifiers, the server
 * endpoint URLs, session data such as the logged-in user, phone and device id, image-loader
 * objects, UI state such as the selected home tab, and cached list data. The fields are mutable
 * statics, so a value written by one class is seen by every other class, and most start out null.
 */
package cn.lannerel.order.food.common.constant;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.SoundPool;

import cn.lannerel.order.food.bean.commonModel.IndentDetailsGoods;
import cn.lannerel.order.food.bean.indentBean.SendTimeList;
import cn.lannerel.order.food.bean.loginBean.UserDetails;
import cn.lannerel.order.food.bean.orderBean.Categorys;
import cn.lannerel.order.food.bean.orderBean.OrderRightShowData;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class MainConstant {
    //全局上下文
    public static Context ctx;
    //以下为静态信息
    public static final String APP_ID = "YOUR_WX_APP_ID";//微信申请的APP ID
    public static final String MCH_ID = "YOUR_MCH_ID"; //微信账号商户号
    public static final String API_KEY = "YOUR_API_KEY"; //微信商户后台获取的API-KEY

    //保存微信支付请求参数
    public static String orderNumber;//微信支付返回订单号
    //微信支付接口
    public static IWXAPI mWxApi;
    //消息摘要
    public static MessageDigest md;

    //用户手机号
    public static String login_phone;
    //用户登录信息
    public static UserDetails userDetails;
    //用户设备唯一编码
    public static String UUid;
    /**图片显示选项*/
    public static DisplayImageOptions options;
    /**图片加载器*/
    public static ImageLoader imageLoader;
    /**图片加载器配置对象*/
    public static ImageLoaderConfiguration config;
    /** 版本信息*/
    public static String versionName;
    /**首页点击图片跳转h5链接*/
    public static String webNotice;
    //以下为API接口
    public static String HOST = System.getProperty("food.server", "http://203.0.113.10/");//服务器地址(可由系统属性 food.server 设置)
    /**
     * Each endpoint URL is built once, when the class is first loaded, from HOST's value at that
     * time. Reassigning HOST later does not change PATH or any URL derived from it.
     */
    public static String PATH = HOST + "Api/";//接口路径
    public static String TOKEN = PATH + "Token/upToken";//用户令牌
    public static String VERSION = PATH + "Version/getVersion";//版本信息
    public static String VALIDATECODE_GET = PATH + "Verify/getValidateCode";//接收验证码接口
    public static String VALIDATECODE_CHECK = PATH + "Verify/checkValidateCode";//验证码验证接口
    public static String SELLER_CHAT = PATH + "seller/getSellerCat";//商户分类接口
    public static String SELLER = PATH + "Seller/getSellerlist";//获取商家列表接口(首页列表)
    public static String CHANNEL = PATH + "Channel/getChannellist";//频道详情-上接口
    public static String DISH = PATH + "Dish/getDishList";//频道详情下接口
    public static String ORDER = PATH + "Order/orderList";//学生当前所有订单
    public static String ORDERINFO = PATH + "Order/orderInfo";//获取订单详情
    public static String PLACEORDER = PATH + "Order/placeOrder";//用户生成订单
    public static String PAYRESULT = PATH + "Pay/searchOrder";//用户生成支付结果
    public static String EVALUATE_COMMIT = PATH + "Order/setEevaluate";//用户提交评价
    public static String EVALUATE_CHECK = PATH + "Order/getEevaluate";//查询商家评价信息
    public static String HELP_COMMIT = PATH + "reback/setReback";//帮助与反馈
    public static String LOGIN_ADDRESS = PATH + "Verify/confirmAddress";//读取用户上次选择的位置
    public static String REFUND_ORDER = PATH + "order/refoundOrder";//用户订单退款
    //静态参数
    public static int selectPage = 0;//设置首页fragment位置
    /**
     * Flag telling other screens whether the loaded left-side data belongs to the supermarket.
     */
    public static  boolean isLeft=false;//判断当前获取的左侧数据是否为超市
    /**
     * Set while a verification-code request or its countdown runs, so that a second request is not
     * started.
     */
    public static  boolean isSendingCode=false;//验证码请求或倒计时进行中
    /**
     * Shared cache, null until some screen assigns a list.
     */
    public static List<SendTimeList> sendTimeList;//配送时间列表
    public static List<Categorys> allLeft;//所有主食左侧分类列表
    public static List<OrderRightShowData> allRight;//通过点击主食左右侧列表获取的所有右侧列表
    //购物车
    public static List<OrderRightShowData> showShopping;//通过点击购物车获取所有右侧列表
    /**
     * Default page length of 20 rows; for example, page 3 covers rows 41 to 60.
     */
    public static int pageSize = 20;//列表每页数据显示条数
    /**
     * True means the order screen last showed unfinished orders.
     */
    public static boolean isIndent;//订单页上次选择的筛选: true 为未完成订单
    //需要提交给后台的参数
    public static IndentDetailsGoods listRight;//下单成功所有主食详情列表(需要为后台提供)
    public static String merchantName;//商家名称(需要为后台提供)

    /**
     * 进行声音控制的管理器
     */
    public static SoundPool soundPool;
    public static NotificationManager manager;
    /**
     * Lookup table for sounds loaded into soundPool, null until it is filled.
     */
    public static Map<Integer, Integer> soundMap;
    //更新下载提示
    public static ProgressDialog mProgressDialog;
}
