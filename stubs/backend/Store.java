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
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Comments by the id of what they are on. */
    public final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    /** Play records by user id. */
    public final Map<Integer, List<Map<String, Object>>> playRecords = new ConcurrentHashMap<>();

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
