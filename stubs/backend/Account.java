/*
 * Stand-in for the backend's user records (part of the backend stand-in, see Backend): one
 * account, found by its token, with its coins and their history and the counts that the app's
 * actions change. A count's key starts with the day it belongs to ("2024-05-01/tiger.draws"), so
 * daily limits start again each day, or with "ever/" for what is done once.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Account {
    final int id;
    String token;
    String phone;
    /** The WeChat account bound to this one. */
    String openid;
    int coins;
    final List<String> history = new ArrayList<>();
    final Map<String, Integer> counts = new HashMap<>();
    final List<Map<String, Object>> withdrawals = new ArrayList<>();

    private Account(int id) {
        this.id = id;
    }

    private static int lastId = 10000;

    static Account create() {
        Account account = new Account(++lastId);
        Backend.ACCOUNTS.add(account);
        return account;
    }

    /** The account that holds this phone number or WeChat account, or null. */
    static Account holder(String phone, String openid) {
        for (Account account : Backend.ACCOUNTS) {
            if (phone != null && phone.equals(account.phone) || openid != null && openid.equals(account.openid)) {
                return account;
            }
        }
        return null;
    }

    /** The holder of the phone number or WeChat account, made on first sight (a sign-up). */
    static Account find(String phone, String openid) {
        Account account = holder(phone, openid);
        if (account == null) {
            account = create();
            account.phone = phone;
            account.openid = openid;
        }
        return account;
    }

    String inviteCode() {
        return Integer.toString(id * 7 + 100000, 36).toUpperCase();
    }

    String name() {
        return "用户" + id;
    }

    Map<String, Object> info() {
        return Backend.obj("id", id, "name", name(), "avatar", "", "invite_code", inviteCode());
    }

    static String today(String key) {
        return Backend.today() + "/" + key;
    }

    int count(String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    int add(String key, int n) {
        counts.put(key, count(key) + n);
        return count(key);
    }

    /** Marks key done; false if it was done already. */
    boolean claim(String key) {
        return counts.put(key, 1) == null;
    }

    void earn(int amount, String reason) {
        coins += amount;
        history.add(reason + (amount < 0 ? " " : " +") + amount);
    }

    /** The reply of a coin claim: the new balance and what was added. */
    Map<String, Object> earned(int amount, String reason) {
        earn(amount, reason);
        return Backend.obj("coins", coins, "incr_coins", amount);
    }
}
