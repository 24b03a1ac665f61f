/*
 * Part of the backend stand-in (see BackendServer): what earlier calls stored, kept in memory for
 * the server's life: accounts, comments and play records.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    public static class Account {
        public int userId;
        public String username;
        public String password;
        public String nickname;
        public String mobile;
        public String avatar;
        public int gender;
        public String introduction = "";
        /** VIP until this time (ms); 0 when never VIP. Only a paid order could set it. */
        public long vipUntil;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Comments by the id of what they are on. */
    public final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    /** Play records by user id. */
    public final Map<Integer, List<Map<String, Object>>> playRecords = new ConcurrentHashMap<>();

    /** Verify codes by mobile number, as handed out by getVerifyCode. */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** Praise (like) counts by what they are on, e.g. "comment:12" or "special:501". */
    public final Map<String, AtomicInteger> praises = new ConcurrentHashMap<>();
    /** Danmaku by video id. */
    public final Map<String, List<Map<String, Object>>> danmaku = new ConcurrentHashMap<>();
    /** Search keywords by user id and part ("video:1000", "app:1000"). */
    public final Map<String, List<Map<String, Object>>> searchHistory = new ConcurrentHashMap<>();
    /** Orders by user id; they stay unpaid. */
    public final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
    /** Notices by user id (a welcome notice is added when an account is made). */
    public final Map<String, List<Map<String, Object>>> notices = new ConcurrentHashMap<>();
    /** Lottery state by user name: draws left, share ways done, prize won, delivery details. */
    public final Map<String, Map<String, Object>> lottery = new ConcurrentHashMap<>();
    /** Lottery winners, oldest first (two earlier winners to start with). */
    public final List<Map<String, Object>> winners = Collections.synchronizedList(new ArrayList<>());
    /** Draws made so far, by everybody. */
    public final AtomicInteger draws = new AtomicInteger();

    /** Files uploaded to the picture storage, by key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Any other stored lists (uploads, picture comments, follows...). */
    public final Map<String, List<Map<String, Object>>> lists = new ConcurrentHashMap<>();

    /** Adds one to a praise count and returns the new count. */
    public int praise(String key) {
        return praises.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
    }

    public int praiseCount(String key) {
        AtomicInteger n = praises.get(key);
        return n == null ? 0 : n.get();
    }

    /** One page of a list whose pages count from 0. */
    public static <T> List<T> page0(List<T> all, int page, int size) {
        return page(all, Math.max(page, 0) + 1, size);
    }

    /** The items offset.. offset+limit of a list. */
    public static <T> List<T> range(List<T> all, int offset, int limit) {
        int from = Math.max(0, offset);
        if (from >= all.size() || limit <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** Stores a new account; null when the name is taken. */
    public synchronized Account register(String username, String password) {
        if (accounts.containsKey(username)) {
            return null;
        }
        Account account = new Account();
        account.userId = nextId();
        account.username = username;
        account.mobile = username;
        account.password = password;
        account.nickname = username;
        accounts.put(username, account);
        return account;
    }

    /** The account when the password matches, else null. */
    public Account login(String username, String password) {
        Account account = accounts.get(username);
        return account != null && account.password.equals(password) ? account : null;
    }

    public Account account(String username) {
        return accounts.get(username);
    }

    public Account account(int userId) {
        for (Account account : accounts.values()) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    public List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> map, String key) {
        return map.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** One page of a list (pages count from 1). */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
