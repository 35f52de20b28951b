/*
 * Stand-in for the app's backend: the HTTP API at MainConstant.PATH (HOST + "Api/"), the APK download
 * at HOST + "App/apk/u/orderFood.apk" and the SMS gateway that delivers login codes (a code is printed
 * to this server's log instead). WeChat's pay server is not rebuilt: placeOrder hands out made-up pay
 * parameters. It listens on 127.0.0.1 only, keeps its state in memory and starts from seed.json
 * (class path, or stubs/server/data when run from the project folder).
 *
 * Wire format (as BapUtil writes and reads it): POST {"PARAMETER": {...}} ->
 * {"resultCode": "SUCCESS" | "FAIL", "resultMsg": text, "resultData": object or array}.
 * Run: java -cp <classes>:stubs/server/data:<fastjson jar> stub.server.FoodServer [port]
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class FoodServer {
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Random random = new Random();

    // 状态(reset() 时从种子重新读入)
    private JSONObject seed;
    private JSONArray orders;                 // 订单, owner = 手机号 或 "guest:" + access_token
    private Map<String, JSONObject> users;    // owner -> {phoneNum, userName, userHeadPic}
    private Map<String, String> codes;        // 手机号 -> 最后发出的验证码
    private Map<String, byte[]> uploads;      // 上传的头像, 名称 -> 图片
    private List<JSONObject> feedback;
    private List<JSONObject> addresses;
    private int seq;

    private FoodServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/Api/", this::api);
        http.createContext("/img/", this::image);
        http.createContext("/App/apk/u/orderFood.apk", ex -> send(ex, open(seed.getString("apk")), "application/vnd.android.package-archive"));
        http.setExecutor(pool);
        reset();
    }

    public static FoodServer start(int port) throws IOException {
        FoodServer server = new FoodServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        FoodServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println(server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        seed = JSON.parseObject(new String(open("seed.json"), StandardCharsets.UTF_8));
        orders = seed.getJSONArray("orders");
        users = new HashMap<>();
        for (Object u : seed.getJSONArray("users")) {
            users.put(((JSONObject) u).getString("phoneNum"), (JSONObject) u);
        }
        codes = new HashMap<>();
        uploads = new HashMap<>();
        feedback = new ArrayList<>();
        addresses = new ArrayList<>();
        seq = 0;
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/Api/".length());
        JSONObject reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject msg = body.trim().isEmpty() ? null : JSON.parseObject(body);
            JSONObject p = msg == null || msg.getJSONObject("PARAMETER") == null ? new JSONObject() : msg.getJSONObject("PARAMETER");
            synchronized (this) {
                reply = call(name, p);
            }
        } catch (RuntimeException e) {
            System.out.println("[FoodServer] " + name + ": " + e);
            reply = fail("参数错误");
        }
        System.out.println("[FoodServer] " + name + " -> " + reply.getString("resultCode") + " " + reply.getString("resultMsg"));
        send(ex, JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        byte[] data;
        synchronized (this) {
            data = uploads.get(name);
        }
        send(ex, data != null ? data : open("img/" + name), name.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    private static void send(HttpExchange ex, byte[] data, String type) throws IOException {
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
        }
        ex.close();
    }

    /** 种子目录中的文件: 先找类路径, 再找 stubs/server/data; 没有则为 null */
    private static byte[] open(String name) {
        try {
            InputStream in = FoodServer.class.getResourceAsStream("/" + name);
            File file = new File("stubs/server/data", name);
            if (in == null && file.isFile()) {
                in = new FileInputStream(file);
            }
            if (in == null) {
                return null;
            }
            try (InputStream s = in) {
                return s.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- 接口

    private JSONObject call(String name, JSONObject p) {
        switch (name) {
            case "Verify/getValidateCode": return getValidateCode(p);
            case "Verify/checkValidateCode": return checkValidateCode(p);
            case "Token/upToken": return upToken(p);
            case "Version/getVersion": return ok(seed.getJSONObject("version"), "");
            case "seller/getSellerCat": return sellerCat();
            case "Seller/getSellerlist": return sellerList(p);
            case "Channel/getChannellist": return channelList(p);
            case "Dish/getDishList": return dishList(p);
            case "Order/placeOrder": return placeOrder(p);
            case "Order/orderList": return orderList(p);
            case "Order/orderInfo": return orderInfo(p);
            case "order/refoundOrder": return refoundOrder(p);
            case "Order/setEevaluate": return setEvaluate(p);
            case "Order/getEevaluate": return getEvaluate(p);
            case "reback/setReback": return setReback(p);
            case "Verify/confirmAddress": return confirmAddress(p);
            default: return fail("没有这个接口: " + name);
        }
    }

    private JSONObject getValidateCode(JSONObject p) {
        String phone = p.getString("phoneNum");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail("手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[FoodServer] SMS to " + phone + ": 验证码 " + code);
        return ok(null, "验证码已发送");
    }

    private JSONObject checkValidateCode(JSONObject p) {
        String code = codes.get(p.getString("phoneNum"));
        if (code == null || !code.equals(p.getString("validateCode"))) {
            return fail("验证码错误");
        }
        return ok(null, "验证成功");
    }

    private JSONObject upToken(JSONObject p) {
        String owner = owner(p);
        JSONObject user = users.get(owner);
        if (user == null) {
            user = new JSONObject();
            user.put("phoneNum", owner.startsWith("guest:") ? "" : owner);
            users.put(owner, user);
        }
        if (!isEmpty(p.getString("userName"))) {
            user.put("userName", p.getString("userName"));
        }
        if (!isEmpty(p.getString("userHeadPic"))) {
            String pic = "u/" + (++seq) + "." + (isEmpty(p.getString("picType")) ? "png" : p.getString("picType"));
            uploads.put(pic, Base64.getMimeDecoder().decode(p.getString("userHeadPic")));
            user.put("userHeadPic", pic);
        }
        JSONObject d = new JSONObject();
        d.put("phoneNum", user.getString("phoneNum"));
        d.put("userName", user.getString("userName"));
        d.put("userHeadPic", url(user.getString("userHeadPic")));
        for (String key : new String[]{"customerServicePhone1", "customerServicePhone2", "aboutApp"}) {
            d.put(key, seed.getString(key));
        }
        // 消费纪录: 已完成订单的总额及各商家分类的金额
        BigDecimal all = BigDecimal.ZERO;
        Map<String, BigDecimal> byChat = new LinkedHashMap<>();
        for (JSONObject o : ordersOf(owner, Collections.singletonList("5"))) {
            BigDecimal price = price(o);
            all = all.add(price);
            byChat.merge(chat(seller(o.getString("sellerCode")).getString("chatCode")).getString("chatName"), price, BigDecimal::add);
        }
        JSONArray chatPrice = new JSONArray();
        byChat.forEach((chatName, sum) -> chatPrice.add(new JSONObject().fluentPut("chatName", chatName).fluentPut("recordChatPrice", sum)));
        d.put("allRecordPrice", money(all));
        d.put("chatPrice", chatPrice);
        return ok(d, "登录成功");
    }

    private JSONObject sellerCat() {
        JSONArray list = new JSONArray();
        for (Object o : seed.getJSONArray("chats")) {
            JSONObject c = (JSONObject) o;
            list.add(new JSONObject().fluentPut("chatCode", c.getString("chatCode")).fluentPut("chatName", c.getString("chatName"))
                    .fluentPut("chatCodePic", url(c.getString("chatCodePic"))));
        }
        return ok(list, "");
    }

    private JSONObject sellerList(JSONObject p) {
        String chatCode = p.getString("chatCode");
        List<JSONObject> all = new ArrayList<>();
        for (Object o : seed.getJSONArray("sellers")) {
            if (isEmpty(chatCode) || chatCode.equals(((JSONObject) o).getString("chatCode"))) {
                all.add((JSONObject) o);
            }
        }
        int size = p.getInteger("pageSize");
        JSONArray list = new JSONArray();
        for (JSONObject s : page(all, p.getInteger("current") * size, size)) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"sellerCode", "sellerName", "sellerOpen", "risePrice", "distributionPrice", "chatCode"}) {
                row.put(key, s.getString(key));
            }
            row.put("sellerAvatar", url(s.getString("sellerAvatar")));
            int count = 0;
            for (Object o : orders) {
                if (s.getString("sellerCode").equals(((JSONObject) o).getString("sellerCode"))) {
                    count++;
                }
            }
            row.put("sellerCount", String.valueOf(count));
            row.put("sendTimeList", seed.getJSONArray("sendTimeList"));
            list.add(row);
        }
        return ok(new JSONObject().fluentPut("webNotice", seed.getString("webNotice")).fluentPut("sellerList", list), "");
    }

    private JSONObject channelList(JSONObject p) {
        JSONObject s = seller(p.getString("sellerCode"));
        if (s == null) {
            return fail("商家不存在");
        }
        JSONArray list = new JSONArray();
        for (Object o : s.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            list.add(new JSONObject().fluentPut("categoryCode", c.getString("categoryCode")).fluentPut("categoryName", c.getString("categoryName")));
        }
        return ok(list, "");
    }

    private JSONObject dishList(JSONObject p) {
        JSONObject s = seller(p.getString("sellerCode"));
        JSONObject category = null;
        for (Object o : s == null ? new JSONArray() : s.getJSONArray("categories")) {
            if (((JSONObject) o).getString("categoryCode").equals(p.getString("categoryCode"))) {
                category = (JSONObject) o;
            }
        }
        if (category == null) {
            return fail("商家或分类不存在");
        }
        int size = p.getInteger("pageSize");
        JSONArray list = new JSONArray();
        for (JSONObject d : page(category.getJSONArray("dishes").toJavaList(JSONObject.class), (p.getInteger("nowPage") - 1) * size, size)) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "goodsName", "price", "unit"}) {
                row.put(key, d.get(key));
            }
            row.put("pic", url(d.getString("pic")));
            row.put("bigPic", url(d.getString("bigPic")));
            list.add(row);
        }
        return ok(list, "");
    }

    private JSONObject placeOrder(JSONObject p) {
        JSONObject s = seller(p.getString("sellerCode"));
        JSONArray goods = p.getJSONArray("goods");
        if (s == null) {
            return fail("商家不存在");
        }
        if (goods == null || goods.isEmpty()) {
            return fail("请选择商品");
        }
        JSONArray kept = new JSONArray();
        for (Object o : goods) {
            JSONObject g = (JSONObject) o;
            int num = g.getIntValue("goodsNum");
            if (dish(s, g.getString("goodsId")) == null || num <= 0) {
                return fail("商品不存在或数量有误: " + g.getString("goodsId"));
            }
            kept.add(new JSONObject().fluentPut("goodsId", g.getString("goodsId")).fluentPut("goodsNum", num));
        }
        Date now = new Date();
        JSONObject order = new JSONObject();
        order.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", ++seq));
        order.put("owner", owner(p));
        order.put("sellerCode", s.getString("sellerCode"));
        order.put("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("status", "3");
        order.put("goods", kept);
        for (String key : new String[]{"sendUserName", "sendUserPhone", "sendAddress", "sendTime", "sendWay"}) {
            order.put(key, p.getString(key));
        }
        orders.add(order);
        JSONObject pay = new JSONObject();
        pay.put("orderNo", order.getString("orderNo"));
        pay.put("price", price(order));
        pay.put("prepayId", "wx" + hex(28));
        pay.put("nonceStr", hex(32));
        pay.put("timeStamp", String.valueOf(now.getTime() / 1000));
        return ok(pay, "下单成功");
    }

    private JSONObject orderList(JSONObject p) {
        List<JSONObject> mine = ordersOf(owner(p), Arrays.asList(p.getString("status").split(",")));
        Collections.reverse(mine);   // 同一时间的, 后下的在前
        mine.sort(Comparator.comparing((JSONObject o) -> o.getString("orderDate")).reversed());
        int size = p.getInteger("pageSize");
        JSONArray list = new JSONArray();
        for (JSONObject o : page(mine, (p.getInteger("nowPage") - 1) * size, size)) {
            JSONObject s = seller(o.getString("sellerCode"));
            JSONArray goods = o.getJSONArray("goods");
            int num = 0;
            for (Object g : goods) {
                num += ((JSONObject) g).getIntValue("goodsNum");
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"orderNo", "sellerCode", "orderDate", "status"}) {
                row.put(key, o.getString(key));
            }
            row.put("sellerName", s.getString("sellerName"));
            row.put("is_comm", o.containsKey("evaluate") ? "on" : "off");
            row.put("isRefund", "1".equals(o.getString("status")) ? "on" : "off");
            row.put("price", money(price(o)));
            row.put("firstGoodsName", dish(s, goods.getJSONObject(0).getString("goodsId")).getString("goodsName"));
            row.put("goodsnum", String.valueOf(num));
            list.add(row);
        }
        return ok(list, "");
    }

    private JSONObject orderInfo(JSONObject p) {
        JSONObject o = order(p.getString("orderNo"));
        if (o == null) {
            return fail("订单不存在");
        }
        JSONObject s = seller(o.getString("sellerCode"));
        JSONObject c = chat(s.getString("chatCode"));
        JSONArray goods = new JSONArray();
        for (Object g0 : o.getJSONArray("goods")) {
            JSONObject g = (JSONObject) g0;
            JSONObject d = dish(s, g.getString("goodsId"));
            goods.add(new JSONObject().fluentPut("goodsId", d.getString("id")).fluentPut("goodsName", d.getString("goodsName"))
                    .fluentPut("goodsUnitPrice", money(d.getBigDecimal("price"))).fluentPut("goodsNum", g.getString("goodsNum")));
        }
        JSONObject info = new JSONObject();
        for (String key : new String[]{"orderNo", "sellerCode", "sendUserName", "sendUserPhone", "sendAddress", "sendTime", "sendWay"}) {
            info.put(key, o.getString(key));
        }
        info.put("sellerName", s.getString("sellerName"));
        info.put("chatCode", c.getString("chatCode"));
        info.put("chatName", c.getString("chatName"));
        info.put("goods", goods);
        return ok(info, "");
    }

    private JSONObject refoundOrder(JSONObject p) {
        JSONObject o = order(p.getString("orderNo"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"1".equals(o.getString("status"))) {
            return fail("只有商家未确认的订单可以退款");
        }
        o.put("status", "4");
        return ok(null, "退款成功");
    }

    private JSONObject setEvaluate(JSONObject p) {
        JSONObject o = order(p.getString("orderNo"));
        if (o == null) {
            return fail("订单不存在");
        }
        o.put("evaluate", new JSONObject().fluentPut("merchantValuate", p.get("merchantValuate"))
                .fluentPut("groudValuate", p.get("groudValuate")).fluentPut("goodsValuate", p.get("goodsValuate")));
        return ok(null, "评价成功");
    }

    private JSONObject getEvaluate(JSONObject p) {
        JSONObject o = order(p.getString("orderNo"));
        if (o == null || !o.containsKey("evaluate")) {
            return fail("该订单还没有评价");
        }
        JSONObject e = new JSONObject();
        e.putAll(o.getJSONObject("evaluate"));
        e.put("orderNo", o.getString("orderNo"));
        e.put("sellerCode", o.getString("sellerCode"));
        e.put("sellerName", seller(o.getString("sellerCode")).getString("sellerName"));
        return ok(e, "");
    }

    private JSONObject setReback(JSONObject p) {
        feedback.add(p);
        System.out.println("[FoodServer] feedback from " + p.getString("userCode") + ": " + p.getString("content"));
        return ok(null, "提交成功");
    }

    private JSONObject confirmAddress(JSONObject p) {
        for (String key : new String[]{"userName", "mobilePhone", "address", "number"}) {
            if (isEmpty(p.getString(key))) {
                return fail("请填写完整的地址信息");
            }
        }
        if (!PHONE.matcher(p.getString("mobilePhone")).matches()) {
            return fail("联系人手机号格式错误");
        }
        addresses.add(p);
        return ok(null, "地址已保存");
    }

    // ---------------------------------------------------------------- 工具

    private static JSONObject ok(Object data, String msg) {
        return new JSONObject(true).fluentPut("resultCode", "SUCCESS").fluentPut("resultMsg", msg).fluentPut("resultData", data);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("resultCode", "FAIL").fluentPut("resultMsg", msg);
    }

    /** 用户: 有 userCode(手机号) 按手机号, 否则为该 access_token 的游客 */
    private static String owner(JSONObject p) {
        String phone = p.getString("userCode");
        return isEmpty(phone) ? "guest:" + p.getString("access_token") : phone;
    }

    private List<JSONObject> ordersOf(String owner, List<String> statuses) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : orders) {
            JSONObject order = (JSONObject) o;
            if (owner.equals(order.getString("owner")) && statuses.contains(order.getString("status"))) {
                list.add(order);
            }
        }
        return list;
    }

    /** 订单金额 = 种子中的单价 x 数量 之和 + 商家配送费 */
    private BigDecimal price(JSONObject order) {
        JSONObject s = seller(order.getString("sellerCode"));
        BigDecimal sum = new BigDecimal(s.getString("distributionPrice"));
        for (Object o : order.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            sum = sum.add(dish(s, g.getString("goodsId")).getBigDecimal("price").multiply(BigDecimal.valueOf(g.getIntValue("goodsNum"))));
        }
        return sum;
    }

    private JSONObject seller(String code) {
        return find(seed.getJSONArray("sellers"), "sellerCode", code);
    }

    private JSONObject chat(String code) {
        return find(seed.getJSONArray("chats"), "chatCode", code);
    }

    private JSONObject order(String orderNo) {
        return find(orders, "orderNo", orderNo);
    }

    private static JSONObject dish(JSONObject seller, String id) {
        for (Object c : seller.getJSONArray("categories")) {
            JSONObject d = find(((JSONObject) c).getJSONArray("dishes"), "id", id);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int from, int size) {
        return from < 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + size, all.size()));
    }

    private String url(String name) {
        return isEmpty(name) ? "" : baseUrl() + "img/" + name;
    }

    private static String money(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
