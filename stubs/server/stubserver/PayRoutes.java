package stubserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pay server paths: a user's wallet balance, paying an order, verifying an Alipay answer and
 * the user config. Balances are in cents and zero until setBalance; WeChat and Alipay orders stay
 * unpaid unless verified with a paid Alipay answer. An order's "params" is "uid=U&money=M".
 */
public class PayRoutes {

    private static final Map<String, Integer> balances = new ConcurrentHashMap<>();
    private static final Map<String, Integer> noMoney = new ConcurrentHashMap<>();
    /** Made orders by id: "paid" or "unpaid". */
    private static final Map<String, String> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(5000);

    public static void setBalance(String uid, int cents) {
        balances.put(uid, cents);
    }

    public static int balanceOf(String uid) {
        return balances.getOrDefault(uid, 0);
    }

    /** The "noMoney" flag of the user's config; without it the config has no such field. */
    public static void setNoMoney(String uid, int flag) {
        noMoney.put(uid, flag);
    }

    public static String orderState(String orderId) {
        return orders.get(orderId);
    }

    static void register(StubServer s) {
        s.route("api.example/apis/pay/getBalance", request -> {
            String uid = request.param("uid");
            if (uid == null || uid.isEmpty()) {
                return failure("未登录");
            }
            return new JSONObject().put("result", 1).put("msg", String.valueOf(balanceOf(uid))).toString();
        });
        s.route("api.example/apis/pay/pay", request -> {
            Map<String, String> order = parseParams(request.param("params"));
            String uid = order.get("uid");
            int money;
            try {
                money = Integer.parseInt(order.get("money"));
            } catch (NumberFormatException e) {
                return failure("订单参数错误");
            }
            if (uid == null || money <= 0) {
                return failure("订单参数错误");
            }
            String type = String.valueOf(request.param("type"));
            if ("3".equals(type)) {
                synchronized (balances) {
                    if (balanceOf(uid) < money) {
                        return failure("余额不足");
                    }
                    balances.put(uid, balanceOf(uid) - money);
                    String toUid = request.param("toUid");
                    if (toUid != null && !toUid.isEmpty()) {
                        balances.put(toUid, balanceOf(toUid) + money);
                    }
                }
                return new JSONObject().put("result", 1).put("msg", new JSONObject()).toString();
            }
            String orderId = String.valueOf(nextOrder.incrementAndGet());
            JSONObject msg = new JSONObject();
            if ("1".equals(type)) {
                msg.put("appid", "wx_elnoren").put("partnerid", "1900000001").put("prepayid", "wx" + orderId)
                        .put("noncestr", String.valueOf(request.param("uuid")))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("package", "Sign=WXPay");
                // The sign is the hex of the JSON text's Java hashCode, not a WeChat Pay
                // signature, which is an MD5 or HMAC-SHA256 digest of the sorted fields with a
                // key.
                msg.put("sign", Integer.toHexString(msg.toString().hashCode()));
            } else if ("2".equals(type)) {
                msg.put("partner", "2088000000000001").put("out_trade_no", orderId).put("subject", "订单" + orderId)
                        .put("total_fee", String.format("%d.%02d", money / 100, money % 100));
                // sign_type says RSA, but the sign is only the hex of a Java hashCode, not an RSA
                // signature, so a real Alipay client would not accept it.
                msg.put("sign", Integer.toHexString(msg.toString().hashCode())).put("sign_type", "RSA");
            } else {
                return failure("不支持的支付方式");
            }
            orders.put(orderId, "unpaid");
            return new JSONObject().put("result", 1).put("msg", msg).toString();
        });
        // Alipay's answer counts as paid only with resultStatus 9000, success="true" and an order made here.
        s.route("api.example/apis/pay/verifyPayResult", request -> {
            String result = String.valueOf(request.param("resultString"));
            String orderId = quoted(result, "out_trade_no");
            if (!result.startsWith("resultStatus={9000}") || !"true".equals(quoted(result, "success"))
                    || orderId == null || !orders.containsKey(orderId)) {
                return failure("支付未完成");
            }
            orders.put(orderId, "paid");
            return new JSONObject().put("result", 1).put("msg", orderId).toString();
        });
        s.route("api.example/apis/user/getUserConfig", request -> {
            String uid = request.param("uid");
            if (uid == null || uid.isEmpty()) {
                return failure("未登录");
            }
            JSONObject industry = new JSONObject();
            if (noMoney.containsKey(uid)) {
                industry.put("noMoney", noMoney.get(uid));
            }
            JSONObject data = new JSONObject().put("curUserConfig", new JSONObject().put("industry", industry));
            return new JSONObject().put("result", 1).put("data", data).toString();
        });
    }

    private static String failure(String errorMsg) throws org.json.JSONException {
        return new JSONObject().put("result", 0).put("errorMsg", errorMsg).toString();
    }

    private static Map<String, String> parseParams(String params) {
        Map<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** The value of key="value" in an Alipay order or answer string. */
    private static String quoted(String text, String key) {
        int at = text.indexOf(key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 2;
        int to = text.indexOf('"', from);
        return to < 0 ? null : text.substring(from, to);
    }
}
