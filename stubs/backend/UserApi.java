/*
 * Part of the backend stand-in (see BackendServer): the video app's account endpoints: verify
 * codes, register, login (checks the stored password; the app sends it as an MD5 hex and the
 * server keeps what register received), logout, user info, nickname, password, VIP goods,
 * tickets and orders (orders stay unpaid: no payment is ever taken), notices and the lottery page.
 * Replies use VideoApi's envelope.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.VideoApi.error;
import static backend.VideoApi.m;
import static backend.VideoApi.now;
import static backend.VideoApi.ok;
import static backend.VideoApi.on;
import static backend.VideoApi.pageOf;
import static backend.VideoApi.userOf;

final class UserApi {

    private UserApi() {
    }

    private static final Random RANDOM = new Random();
    /** This server's merchant ids at Alipay and WeChat Pay. */
    private static final String PARTNER = "2088000000000001";
    private static final String WX_PARTNER = "1900000001";

    /** A 32-digit hex digest (MD5 based) standing for a pay order's signature. */
    private static String digest(String text) {
        // The value is a name-based (type 3) UUID with its dashes removed. That is the MD5 of the
        // text, but with four version bits and two variant bits overwritten, so it is not the
        // plain MD5 hex of the text and a check that recomputes a real MD5 signature would not
        // match it.
        return java.util.UUID.nameUUIDFromBytes(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }

    /** An account as the app's UserInfo bean reads it. */
    static Map<String, Object> userInfo(BackendServer.Request request, Store.Account a, int loginType) {
        boolean vip = a.vipUntil > System.currentTimeMillis();
        return m("username", a.username, "email", "", "mobile", a.mobile, "point", 0, "balance", "0.00",
                "level", 1, "lastLoginIp", "127.0.0.1", "lastLoginTime", now(), "avatarfid",
                a.avatar != null ? a.avatar : request.image("avatar" + a.userId), "nickname", a.nickname,
                "gender", a.gender, "birthday", "", "introduction", a.introduction, "loginType", loginType,
                "isVip", vip ? 1 : 0, "userGoodsList", new ArrayList<>(), "freeVip", false, "desc", "",
                "userid", String.valueOf(a.userId), "userId", String.valueOf(a.userId), "isduplicatename", 0,
                "isBound", a.mobile != null && !a.mobile.isEmpty());
    }

    /** The logged-in account of a request, or null. */
    static Store.Account account(BackendServer.Request request, Store store) {
        return store.account(userOf(request));
    }

    static void register(BackendServer server) {
        Store store = server.store;
        registerLottery(server);

        // A code for the number; no SMS can be sent here, so the reply carries it.
        // type 1 is for registering (the number must be new), other types for a known number.
        on(server, "getVerifyCode", request -> {
            String mobile = request.get("mobile", request.get("username", "")).trim();
            if (mobile.isEmpty()) {
                return error(request, 1, "no mobile number");
            }
            String type = request.get("type", "1");
            boolean known = store.account(mobile) != null;
            if (type.equals("1") && known) {
                return error(request, 2, "this number is already registered");
            }
            if (!type.equals("1") && !known && !type.equals("3")) {
                return error(request, 3, "this number is not registered");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            store.verifyCodes.put(mobile, code);
            return ok(request, m("verifyCode", code));
        });
        on(server, "checkVerifyCode", request -> {
            String mobile = request.get("mobile", "").trim();
            String code = request.get("verifyCode", "").trim();
            if (code.isEmpty() || !code.equals(store.verifyCodes.get(mobile))) {
                return error(request, 4, "wrong verify code");
            }
            if (request.getInt("remove", 0) == 1) {
                store.verifyCodes.remove(mobile);
            }
            return ok(request, m("verifyCode", code));
        });

        on(server, "register", request -> {
            String username = request.get("username", "").trim();
            String password = request.get("password", "");
            String code = request.get("verifyCode", "");
            if (username.isEmpty() || password.isEmpty()) {
                return error(request, 1, "username and password are needed");
            }
            if (!code.isEmpty() && !code.equals(store.verifyCodes.get(username))) {
                return error(request, 4, "wrong verify code");
            }
            Store.Account account = store.register(username, password);
            if (account == null) {
                return error(request, 2, "this number is already registered");
            }
            store.verifyCodes.remove(username);
            store.list(store.notices, String.valueOf(account.userId)).add(m("id", store.nextId(),
                    "name", "Welcome", "content", "Welcome, " + account.nickname + "! Your account is ready.",
                    "createdAt", now(), "isRead", 0, "act", 0, "pageType", 0, "pageId", 0));
            return ok(request, account.userId, userInfo(request, account, 1));
        });

        // Password login checks the stored password; a login through another platform (uid
        // given, no password) makes its account on first use.
        on(server, "login", request -> {
            String username = request.get("username", "").trim();
            String password = request.get("password", "");
            String uid = request.get("uid", "").trim();
            Store.Account account;
            int loginType = 1;
            if (password.isEmpty() && !uid.isEmpty()) {
                String platform = request.get("platform", "other");
                String name = platform + ":" + uid;
                account = store.account(name);
                if (account == null) {
                    account = store.register(name, "");
                    account.mobile = "";
                    String nickname = request.get("nickname", "").trim();
                    account.nickname = nickname.isEmpty() ? "User " + account.userId : nickname;
                    String avatar = request.get("avatar", "").trim();
                    account.avatar = avatar.isEmpty() ? null : avatar;
                    account.gender = request.getInt("gender", 0);
                }
                loginType = 2;
            } else {
                if (store.account(username) == null) {
                    return error(request, 5, "no such account");
                }
                account = store.login(username, password);
                if (account == null) {
                    return error(request, 6, "wrong password");
                }
            }
            return ok(request, account.userId, userInfo(request, account, loginType));
        });
        on(server, "logout", request -> ok(request, 0, m()));

        on(server, "user/info", request -> {
            Store.Account account = account(request, store);
            if (account == null) {
                return error(request, 7, "not logged in");
            }
            return ok(request, userInfo(request, account, 1));
        });
        BackendServer.Handler editNickname = request -> {
            Store.Account account = account(request, store);
            if (account == null) {
                return error(request, 7, "not logged in");
            }
            String nickname = request.get("nickname", "").trim();
            if (request.getInt("autoname", 0) == 1 && nickname.isEmpty()) {
                nickname = "User " + account.userId;
            }
            if (nickname.isEmpty()) {
                return error(request, 8, "empty nickname");
            }
            account.nickname = nickname;
            if (request.get("introduction", null) != null) {
                account.introduction = request.get("introduction", "");
            }
            if (request.get("gender", null) != null) {
                account.gender = request.getInt("gender", account.gender);
            }
            return ok(request, userInfo(request, account, 1));
        };
        on(server, "user/editUser", editNickname);
        on(server, "user/editnickname", editNickname);
        on(server, "user/uploadAvatar", request -> {
            Store.Account account = account(request, store);
            if (account == null) {
                return error(request, 7, "not logged in");
            }
            account.avatar = request.image("avatar" + account.userId + "x" + store.nextId());
            return ok(request, m("avatarfid", account.avatar));
        });
        // With a verify code (forgotten password) for the username; otherwise the logged-in
        // user's old password must match.
        on(server, "user/setPassword", request -> {
            String password = request.get("password", "");
            if (password.isEmpty()) {
                return error(request, 1, "empty password");
            }
            String username = request.get("username", "").trim();
            String code = request.get("verifyCode", "").trim();
            Store.Account account;
            if (!code.isEmpty()) {
                account = store.account(username);
                if (account == null || !code.equals(store.verifyCodes.get(username))) {
                    return error(request, 4, "wrong verify code");
                }
                store.verifyCodes.remove(username);
            } else {
                account = account(request, store);
                if (account == null) {
                    return error(request, 7, "not logged in");
                }
                if (!account.password.equals(request.get("oldPassword", ""))) {
                    return error(request, 6, "wrong old password");
                }
            }
            account.password = password;
            return ok(request, account.userId, userInfo(request, account, 1));
        });
        on(server, "bindingMobile", request -> {
            Store.Account account = account(request, store);
            String mobile = request.get("mobile", "").trim();
            if (account == null) {
                return error(request, 7, "not logged in");
            }
            if (!request.get("verifyCode", "").equals(store.verifyCodes.get(mobile))) {
                return error(request, 4, "wrong verify code");
            }
            account.mobile = mobile;
            return ok(request, userInfo(request, account, 1));
        });

        // ---- VIP: the VIP page, goods, payment methods and (unpaid) orders ----
        on(server, "getVipList", request -> {
            Catalogue catalogue = server.catalogue;
            List<Map<String, Object>> vip = new ArrayList<>();
            List<Map<String, Object>> free = new ArrayList<>();
            for (Catalogue.Video v : catalogue.videos) {
                (v.isVip == 1 ? vip : free).add(VideoApi.video(request, v));
            }
            List<Map<String, Object>> columns = new ArrayList<>();
            columns.add(m("id", 1, "name", "VIP", "results", vip));
            columns.add(m("id", 2, "name", "Free", "results", free));
            return ok(request, m("banner", vip, "columns", columns));
        });
        BackendServer.Handler goods = request -> ok(request, m("goodsList", goodsList(),
                "paymentMethodInfoList", paymentMethods(request)));
        on(server, "user/getGoodsList", goods);
        on(server, "user/getPaymentMethodList", goods);
        BackendServer.Handler addOrder = request -> {
            Store.Account account = account(request, store);
            if (account == null) {
                return error(request, 7, "not logged in");
            }
            String orderNo = "NO" + System.currentTimeMillis() + store.nextId();
            String name = request.get("goodsName", request.get("subject", "VIP membership"));
            String amount = request.get("orderAmount", request.get("price", "15.00"));
            // A membership order names its plan (goodsPriceId): the plan's name and price are the order's.
            for (Object plan : (List<?>) goodsList().get(0).get("goodsPriceList")) {
                if (String.valueOf(((Map<?, ?>) plan).get("id")).equals(request.get("goodsPriceId", ""))) {
                    name = "VIP membership, " + ((Map<?, ?>) plan).get("name");
                    amount = (String) ((Map<?, ?>) plan).get("actualPrice");
                }
            }
            int orderType = request.path.endsWith("addOrder") ? 1 : 2;
            store.list(store.orders, String.valueOf(account.userId)).add(m("id", store.nextId(), "orderNo", orderNo,
                    "goodsPriceId", request.getInt("goodsPriceId", 0),
                    "orderType", orderType, "status", 0, "state", "unpaid", "subject", name, "name", name,
                    "phone", account.mobile, "phoneNums", account.mobile, "address", request.get("address", ""),
                    "sizes", request.get("sizes", ""), "num", request.getInt("num", 1), "orderAmount", amount,
                    "orderTime", now(), "paymentTime", "", "paymentMethodName", "", "createdAt", now(),
                    "activityName", "", "giveNo", "", "giveNums", 0, "givePrice", "0.00"));
            // The pay SDKs' order: Alipay's signed order string, WeChat's prepay id (this server's
            // merchant ids; the signatures are digests, as no pay platform checks them here).
            String alipay = "partner=\"" + PARTNER + "\"&seller_id=\"" + PARTNER + "\"&out_trade_no=\"" + orderNo
                    + "\"&subject=\"" + name + "\"&body=\"" + name + "\"&total_fee=\"" + amount
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            String nonce = java.util.UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            return ok(request, m("orderNo", orderNo, "orderAmount", amount, "subject", name, "body", name,
                    "partner", PARTNER, "seller_id", PARTNER, "notify_url", "",
                    "aplipaySigResult", alipay + "&sign=\"" + digest(alipay) + "\"&sign_type=\"MD5\"",
                    "partnerid", WX_PARTNER, "prepayid", "wx" + orderNo, "noncestr", nonce, "timestamp", timestamp,
                    "sign", digest(WX_PARTNER + "wx" + orderNo + nonce + timestamp).toUpperCase(), "tourl", ""));
        };
        on(server, "user/addOrder", addOrder);
        on(server, "product/addProductOrder", addOrder);
        on(server, "user/addPictureOrder", addOrder);
        // type 1 lists all orders, 2 the paid (completed) ones, 3 the unpaid ones.
        on(server, "user/getOrderList", request -> {
            List<Map<String, Object>> all = new ArrayList<>(store.list(store.orders, String.valueOf(userOf(request))));
            Collections.reverse(all);
            int type = request.getInt("type", 1);
            if (type == 2 || type == 3) {
                all.removeIf(o -> type == 3 ? !Integer.valueOf(0).equals(o.get("status"))
                        : Integer.valueOf(0).equals(o.get("status")));
            }
            Map<String, Object> data = pageOf("orderList", all, request.getInt("page", 0), request.getInt("size", 10));
            data.put("type", type);
            return ok(request, data);
        });
        // Print sizes and papers for a picture order.
        on(server, "user/getPicturePriceList", request -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            List<Map<String, Object>> sizes = new ArrayList<>();
            sizes.add(m("id", "1", "name", "20 x 30 cm", "price", "45.00", "actualPrice", "39.00", "canCheck", true, "isCheck", true));
            sizes.add(m("id", "2", "name", "30 x 45 cm", "price", "69.00", "actualPrice", "59.00", "canCheck", true, "isCheck", false));
            groups.add(m("name", "Size", "list", sizes));
            List<Map<String, Object>> papers = new ArrayList<>();
            papers.add(m("id", "11", "name", "Matte", "price", "0.00", "actualPrice", "0.00", "canCheck", true, "isCheck", true));
            papers.add(m("id", "12", "name", "Glossy", "price", "5.00", "actualPrice", "5.00", "canCheck", true, "isCheck", false));
            groups.add(m("name", "Paper", "list", papers));
            return ok(request, m("resultArray", groups));
        });
        on(server, "user/getPictureOrderList", request -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : store.list(store.orders, String.valueOf(userOf(request)))) {
                if (!Integer.valueOf(1).equals(o.get("orderType"))) {
                    Map<String, Object> view = new java.util.LinkedHashMap<>(o);
                    view.put("pricename", o.get("sizes"));
                    all.add(0, view);
                }
            }
            int page = request.getInt("page", 0);
            int size = request.getInt("size", 10);
            // The customisation screen sends size 0, meaning the default page size.
            Map<String, Object> data = pageOf("orderList", all, page, size > 0 ? size : 10);
            data.put("page", String.valueOf(page));
            return ok(request, data);
        });
        // The account's tickets (exchangeStatus "2": to exchange, "1": exchanged). The app names
        // a ticket by its row (exchangeId, none for the first). An exchange only marks the ticket:
        // this replacement grants no membership, as it takes no payment.
        on(server, "user/exchange", request -> {
            Store.Account account = account(request, store);
            if (account == null) {
                return error(request, 7, "not logged in");
            }
            List<Map<String, Object>> tickets = tickets(store, server.catalogue, account);
            int row = request.getInt("exchangeId", 0);
            if (row < 0 || row >= tickets.size() || !"2".equals(tickets.get(row).get("exchangeStatus"))) {
                return error(request, 9, "this ticket can't be exchanged");
            }
            tickets.get(row).put("exchangeStatus", "1");
            return ok(request, m("exchangeId", row));
        });
        on(server, "user/getExchangeTicket", request -> {
            Store.Account account = account(request, store);
            if (account == null) {
                return error(request, 7, "not logged in");
            }
            return ok(request, m("list", tickets(store, server.catalogue, account)));
        });
        // The operator's free-VIP gift: no gift is held for any account here.
        on(server, "giveVip", request -> error(request, 10, "no gift for this account"));

        // ---- notices ----
        on(server, "getNoticeLogList", request -> {
            List<Map<String, Object>> all = new ArrayList<>(store.list(store.notices, String.valueOf(userOf(request))));
            Collections.reverse(all);
            return ok(request, pageOf("messageList", all, request.getInt("page", 0), request.getInt("size", 10)));
        });
        on(server, "getNoticeLog", request -> {
            Map<String, Object> notice = notice(request, store);
            if (notice == null) {
                return error(request, 404, "no such notice");
            }
            return ok(request, m("noticeLogId", notice.get("id"), "name", notice.get("name"),
                    "content", notice.get("content"), "createdAt", notice.get("createdAt")));
        });
        on(server, "readNoticeLog", request -> {
            Map<String, Object> notice = notice(request, store);
            if (notice != null) {
                notice.put("isRead", 1);
            }
            int unread = 0;
            for (Map<String, Object> n : store.list(store.notices, String.valueOf(userOf(request)))) {
                if (Integer.valueOf(0).equals(n.get("isRead"))) {
                    unread++;
                }
            }
            return ok(request, m("id", notice == null ? 0 : notice.get("id"), "unReadNotice", unread,
                    "isRead", 1, "updatedAt", now()));
        });
    }

    // ---- the lottery page (LotteryH5Activity) ----

    /** Prizes by prizeNo; 0 is no prize. Draws win in turn: none, VIP, none, glasses, ... */
    private static final String[] PRIZES = {"Thanks for taking part", "One month VIP", "3D glasses"};
    private static final int[] DRAW_PRIZE = {0, 1, 0, 2};
    /** Share ways that each earn one draw (once each). */
    private static final int SHARE_TASKS = 3;

    /**
     * A signed-in account's lottery state (made with one free draw), or null for a name that has
     * no account.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> luck(Store store, String username) {
        if (username == null || username.trim().isEmpty() || store.account(username.trim()) == null) {
            return null;
        }
        return store.lottery.computeIfAbsent(username.trim(), k -> m("restTimes", 1, "shared",
                Collections.synchronizedList(new ArrayList<Integer>()), "isLucky", 0, "isAddressed", 0));
    }

    private static int intOf(Map<String, Object> luck, String key) {
        return ((Number) luck.get(key)).intValue();
    }

    private static void registerLottery(BackendServer server) {
        Store store = server.store;
        store.winners.add(m("username", "Lena", "createdAt", "2026-01-02 10:00:00", "prizeName", PRIZES[1],
                "prizeCount", 1));
        store.winners.add(m("username", "Marco", "createdAt", "2026-01-03 18:30:00", "prizeName", PRIZES[2],
                "prizeCount", 1));

        // The user's state and the newest winners.
        on(server, "toGoodluck", request -> {
            Map<String, Object> luck = luck(store, request.get("userName", request.get("username", "")));
            if (luck == null) {
                return error(request, 11, "please log in");
            }
            int tasksLeft = SHARE_TASKS - ((List<?>) luck.get("shared")).size();
            Map<String, Object> data = winnersPage(request, store, request.getInt("size", 10));
            data.put("restTimes", intOf(luck, "restTimes"));
            data.put("restDrawNum", tasksLeft);
            data.put("isLucky", intOf(luck, "isLucky"));
            data.put("surplusTask", tasksLeft);
            data.put("isAddressed", intOf(luck, "isAddressed"));
            return ok(request, data);
        });
        // One draw: needs a draw left; a prize puts the user on the winners' list.
        on(server, "toLottery", request -> {
            String username = request.get("username", "").trim();
            Map<String, Object> luck = luck(store, username);
            if (luck == null) {
                return error(request, 11, "please log in");
            }
            synchronized (luck) {
                int left = intOf(luck, "restTimes");
                if (left <= 0) {
                    return error(request, 12, "no draws left");
                }
                luck.put("restTimes", left - 1);
                int prize = DRAW_PRIZE[store.draws.getAndIncrement() % DRAW_PRIZE.length];
                if (prize != 0) {
                    luck.put("isLucky", 1);
                    store.winners.add(m("username", username, "createdAt", now(), "prizeName", PRIZES[prize],
                            "prizeCount", 1));
                }
                return ok(request, m("prizeNo", prize, "prizeName", PRIZES[prize], "restTimes", String.valueOf(left - 1)));
            }
        });
        on(server, "getGoodluckList", request -> ok(request, winnersPage(request, store, request.getInt("size", 10))));
        // A share earns one draw the first time for each share way.
        on(server, "toShareLuck", request -> {
            Map<String, Object> luck = luck(store, request.get("username", ""));
            if (luck == null) {
                return error(request, 11, "please log in");
            }
            @SuppressWarnings("unchecked")
            List<Integer> shared = (List<Integer>) luck.get("shared");
            int way = request.getInt("shareWay", 0);
            synchronized (luck) {
                if (!shared.contains(way) && shared.size() < SHARE_TASKS) {
                    shared.add(way);
                    luck.put("restTimes", intOf(luck, "restTimes") + 1);
                }
                return ok(request, m("restTimes", intOf(luck, "restTimes")));
            }
        });
        // Delivery details of a winner: a name and a phone number are needed.
        on(server, "toSaveLuckInfo", request -> {
            Map<String, Object> luck = luck(store, request.get("username", ""));
            if (luck == null) {
                return error(request, 11, "please log in");
            }
            String name = request.get("name", "").trim();
            String phone = request.get("phone", "").trim();
            if (name.isEmpty() || !phone.matches("[0-9+ -]{5,20}")) {
                return error(request, 13, "name and phone number are needed");
            }
            luck.put("info", m("name", name, "sex", request.getInt("sex", 0), "age", request.getInt("age", 0),
                    "schooling", request.getInt("schooling", 0), "phone", phone, "address", request.get("address", "")));
            luck.put("isAddressed", 1);
            return ok(request, m());
        });
    }

    /** A page of the winners, newest first. */
    private static Map<String, Object> winnersPage(BackendServer.Request request, Store store, int size) {
        List<Map<String, Object>> all = new ArrayList<>(store.winners);
        Collections.reverse(all);
        return pageOf("goodluckList", all, request.getInt("page", 0), size);
    }

    private static Map<String, Object> notice(BackendServer.Request request, Store store) {
        String id = request.get("noticeLogId", request.get("id", "0"));
        for (Map<String, Object> n : store.list(store.notices, String.valueOf(userOf(request)))) {
            if (String.valueOf(n.get("id")).equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** An account's copy of the catalogue's tickets, made on first use; usable for a year. */
    private static List<Map<String, Object>> tickets(Store store, Catalogue catalogue, Store.Account account) {
        List<Map<String, Object>> tickets = store.list(store.lists, "tickets:" + account.userId);
        synchronized (tickets) {
            if (tickets.isEmpty()) {
                for (int i = 0; i < catalogue.tickets.size(); i++) {
                    Catalogue.Ticket t = catalogue.tickets.get(i);
                    tickets.add(m("exchangeId", i, "icon", "", "goodsName", t.name, "goodsDetails", t.details,
                            "goodsType", "VIP", "endDate", java.time.LocalDate.now().plusYears(1).toString(),
                            "exchangeStatus", "2"));
                }
            }
        }
        return tickets;
    }

    private static List<Map<String, Object>> goodsList() {
        List<Map<String, Object>> prices = new ArrayList<>();
        prices.add(m("id", 11, "name", "1 month", "subhead", "", "actualPrice", "15.00", "originalPrice", "20.00",
                "activityDesc", "", "event", "", "isGive", 0));
        prices.add(m("id", 12, "name", "3 months", "subhead", "", "actualPrice", "40.00", "originalPrice", "60.00",
                "activityDesc", "", "event", "", "isGive", 0));
        prices.add(m("id", 13, "name", "12 months", "subhead", "", "actualPrice", "148.00", "originalPrice", "240.00",
                "activityDesc", "", "event", "", "isGive", 0));
        List<Map<String, Object>> goods = new ArrayList<>();
        goods.add(m("id", 1, "name", "VIP membership", "goodsPriceList", prices));
        return goods;
    }

    private static List<Map<String, Object>> paymentMethods(BackendServer.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(m("id", 1, "name", "Card", "images", request.image("pay1")));
        list.add(m("id", 2, "name", "Wallet", "images", request.image("pay2")));
        return list;
    }
}
