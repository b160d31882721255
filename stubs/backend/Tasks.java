/*
 * Stand-in for the backend's account, coin, task, sign-in and withdrawal services (part of the
 * backend stand-in, see Backend): the paths of LoginApi, UserApi, TaskApi, StepApi and PayApi.
 */
package backend;

import static backend.Backend.NO_TOKEN;
import static backend.Backend.TOKEN;
import static backend.Backend.TOKEN_IF_SENT;
import static backend.Backend.no;
import static backend.Backend.obj;
import static backend.Backend.route;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Tasks {
    /** Coins per yuan. */
    static final int RATE = 10000;
    static final int STEPS_PER_DAY = 20000, NEW_DEVICE_STEPS = 1000;
    static final int RANDOM_COINS = 37, STEP_COINS = 38, SIGN_IN = 39, RED_PACKET = 40, INVITE_CODE = 42, INVITE = 43;
    static final int[] SIGN_COINS = {28, 38, 48, 58, 68, 118, 200};
    /** Withdrawal tiers in yuan; the first is for a new user, once. */
    static final int[] TIERS = {1, 5, 10, 20, 50, 100};
    /**
     * The task list: id (app.home.TaskType), task_type (app.home.TaskGroup: 1 once, 2 daily,
     * 6 invite, 7 new user, 8 resident), coins, is_double, big_title, small_title, button_text.
     */
    static final Object[][] TASKS = {
            {RED_PACKET, 7, 5000, 0, "新人红包", "登录即领", "领取"},
            {10, 1, 500, 0, "绑定手机号", "绑定后领取金币", "去绑定"},
            {41, 1, 500, 0, "绑定微信", "绑定后可提现到微信", "去绑定"},
            {INVITE_CODE, 1, 1000, 0, "填写邀请码", "填写好友的邀请码", "去填写"},
            {INVITE, 6, 3000, 0, "邀请好友", "每邀请一位好友", "去邀请"},
            {44, 2, 100, 1, "分享给好友", "每日一次", "去分享"},
            {45, 2, 200, 1, "看视频领金币", "每日一次", "去观看"},
            {46, 2, 20, 1, "走满2000步", "每日一次", "领取"},
            {47, 2, 60, 1, "走满6000步", "每日一次", "领取"},
            {48, 2, 100, 1, "走满10000步", "每日一次", "领取"},
            {49, 2, 200, 1, "走满20000步", "每日一次", "领取"},
            {50, 2, 100, 1, "小说闯关", "每日一次", "去闯关"},
            {51, 2, 100, 1, "阅读小说", "每日一次", "去阅读"},
            {52, 8, 0, 0, "百元大奖", "每日开奖", "去参加"},
            {53, 8, 0, 0, "幸运老虎机", "整点送抽奖机会", "去抽奖"},
            {55, 8, 0, 0, "步数达标赛", "达标瓜分奖池", "去报名"},
    };
    /** message/send-code: the code "texted" to each number, and the phone and code of each code_sign. */
    static final Map<String, String> SMS_CODES = new HashMap<>();
    static final Map<String, String[]> CODE_SIGNS = new HashMap<>();
    static final Map<String, LocalDate> DEVICES_SEEN = new HashMap<>();
    static final Random RANDOM = new Random();

    static void register() {
        // LoginApi
        route("/api/message/send-code", NO_TOKEN, c -> {
            if (!c.p("phone").matches("1\\d{10}")) {
                throw no(1, "手机号格式不正确");
            }
            String sign = UUID.randomUUID().toString();
            SMS_CODES.put(c.p("phone"), String.format("%04d", RANDOM.nextInt(10000)));
            CODE_SIGNS.put(sign, new String[]{c.p("phone"), SMS_CODES.get(c.p("phone"))});
            return obj("code_sign", sign);
        });
        route("/api/user/login", NO_TOKEN, c -> loggedIn(Account.find(checkCode(c), null)));
        // The one-click token stands for the number it was issued for.
        route("/api/user/alilogin", NO_TOKEN, c -> loggedIn(Account.find(notEmpty(c.p("token")), null)));
        // The OAuth code stands for the WeChat account that granted it.
        route("/api/auth/weixin", NO_TOKEN, c -> loggedIn(Account.find(null, notEmpty(c.p("code")))));
        route("/api/check-login-status", TOKEN, c -> obj());
        route("/api/user/bound-weixin", TOKEN, c -> {
            bindOnce(c.user, null, notEmpty(c.p("code")));
            c.user.openid = c.p("code");
            return obj();
        });
        route("/api/user/bound-phone", TOKEN, c -> {
            String phone = checkCode(c);
            bindOnce(c.user, phone, null);
            c.user.phone = phone;
            return obj();
        });
        // UserApi
        route("/api/user/self-info", TOKEN, c -> c.user.info());
        route("/api/user/destroy", TOKEN, c -> {
            Backend.BY_TOKEN.remove(c.user.token);
            Backend.ACCOUNTS.remove(c.user);
            return obj();
        });
        // The invitee claims the invite-code task once; the code's owner gets the invite task's coins.
        route("/api/send-inviter-code", TOKEN, c -> {
            Account inviter = null;
            for (Account account : Backend.ACCOUNTS) {
                inviter = account != c.user && account.inviteCode().equalsIgnoreCase(c.p("invitation_code")) ? account : inviter;
            }
            if (inviter == null) {
                throw no(1, "邀请码无效");
            }
            Object reply = claimTask(c.user, task(INVITE_CODE));
            inviter.earn((Integer) task(INVITE)[2], "task " + INVITE + " invited " + c.user.id);
            return reply;
        });
        route("/api/user/share", TOKEN, c -> obj("content",
                "我在用走路赚钱，填我的邀请码 " + c.user.inviteCode() + " 一起领金币"));
        // StepApi: a device seen for the first time today starts with some steps.
        route("/api/step/info", NO_TOKEN, c -> {
            LocalDate first = DEVICES_SEEN.computeIfAbsent(c.p("device_id"), device -> Backend.today());
            return obj("steps", first.equals(Backend.today()) ? NEW_DEVICE_STEPS : 0);
        });
        // TaskApi
        route("/api/user/coins", TOKEN, c -> obj("coins", c.user.coins, "rate", RATE));
        route("/api/task/list", TOKEN_IF_SENT, Tasks::taskList);
        route("/api/task-list", TOKEN_IF_SENT, Tasks::taskList);
        route("/api/enable-steps-exchange-coins", TOKEN, c -> {
            boolean limit = c.user.count(Account.today("steps")) >= STEPS_PER_DAY;
            return obj("is_enable_exchange", c.i("steps") > 0 && !limit ? 1 : 0, "isLimit", limit ? 1 : 0);
        });
        route("/api/task/get-active-coin-list", TOKEN, c -> {
            List<Object> bubbles = new ArrayList<>();
            for (int position = 0; position < 4; position++) {
                bubbles.add(obj("task_id", RANDOM_COINS, "task_type", 3, "coins", bubble(c.user, position),
                        "position", position, "status", c.user.count(Account.today("bubble.got." + position)) == 1 ? 2 : 0,
                        "is_double", 1));
            }
            return bubbles;
        });
        route("/api/task/get-sign-task-list", TOKEN, c -> {
            int day = signDay(c.user);
            boolean signedToday = Backend.today().toString().equals(lastSign(c.user));
            int doubled = c.user.counts.containsKey(Account.today("last." + SIGN_IN)) ? 1 : 0;
            List<Object> days = new ArrayList<>();
            for (int d = 1; d <= 7; d++) {
                days.add(obj("task_id", SIGN_IN, "task_type", 5, "sign_day", d, "coins", SIGN_COINS[d - 1],
                        "isSign", d < day || d == day && signedToday ? 1 : 0,
                        "is_double", d < day ? 0 : d > day || !signedToday ? 1 : doubled));
            }
            return obj("sign_info", days, "sign_days", lastSign(c.user) == null ? 0 : streak(c.user), "current_day", day);
        });
        route("/api/sign/create", TOKEN, c -> {
            int day = signDay(c.user);
            if (Backend.today().toString().equals(lastSign(c.user))) {
                throw no(1, "今日已签到");
            } else if (c.i("sign_day") != day) {
                throw no(1, "签到日期不对");
            }
            c.user.counts.put("ever/sign.streak", lastSign(c.user) == null ? 1 : streak(c.user) + 1);
            c.user.counts.put(Account.today("sign"), 1);
            c.user.counts.put(Account.today("last." + SIGN_IN), SIGN_COINS[day - 1]);
            return c.user.earned(SIGN_COINS[day - 1], "sign-in day " + day);
        });
        route("/api/task/fetch-coin", TOKEN, Tasks::fetchCoin);
        // PayApi
        route("/api/cash-config", TOKEN, c -> {
            List<Object> tiers = new ArrayList<>();
            for (int yuan : TIERS) {
                boolean open = yuan != TIERS[0] || c.user.count("ever/withdraw." + yuan) == 0;
                tiers.add(obj("name", String.valueOf(yuan), "is_can_cash", open && c.user.coins >= yuan * RATE ? 1 : 0));
            }
            return tiers;
        });
        route("/api/pay/history", TOKEN, c -> c.user.withdrawals);
        route("/api/pay", TOKEN, Tasks::withdraw);
    }

    private static Map<String, Object> loggedIn(Account account) {
        return obj("token", Backend.newToken(account), "user", account.info());
    }

    private static String notEmpty(String value) {
        if (value.isEmpty()) {
            throw no(1, "参数不能为空");
        }
        return value;
    }

    /** The phone number whose code and code_sign the request carries. */
    private static String checkCode(Backend.Call c) {
        String[] sent = CODE_SIGNS.get(c.p("code_sign"));
        if (sent == null || !sent[0].equals(c.p("phone")) || !sent[1].equals(c.p("code"))) {
            throw no(1, "验证码错误");
        }
        CODE_SIGNS.remove(c.p("code_sign"));
        return sent[0];
    }

    /** Refuses a phone number or WeChat account that another account holds already. */
    private static void bindOnce(Account user, String phone, String openid) {
        Account holder = Account.holder(phone, openid);
        if (holder != null && holder != user) {
            throw no(1, "该账号已被其他用户绑定");
        }
    }

    private static Object[] task(int id) {
        for (Object[] task : TASKS) {
            if ((Integer) task[0] == id) {
                return task;
            }
        }
        throw no(1, "任务不存在");
    }

    private static String claimKey(Object[] task) {
        return (Integer) task[1] == 2 ? Account.today("task." + task[0]) : "ever/task." + task[0];
    }

    /** Logged out, the list is the one a new account sees. */
    private static Object taskList(Backend.Call c) {
        Account user = c.user;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < TASKS.length; i++) {
            Object[] t = TASKS[i];
            int id = (Integer) t[0];
            boolean done = user != null && user.count(claimKey(t)) == 1;
            boolean ready = id == RED_PACKET || user != null && (id == 10 && user.phone != null || id == 41 && user.openid != null);
            list.add(obj("id", id, "big_title", t[4], "small_title", t[5], "icon_url", "https://files.example/icons/" + id + ".png",
                    "coins", t[2], "status", done ? 2 : ready ? 1 : 0, "task_type", t[1], "is_double", t[3],
                    "order_index", i, "button_text", t[6]));
        }
        return list;
    }

    /** fetchTaskCoin and fetchSignCoin: a claim, or (is_double 1) the last claim of the task once more. */
    private static Object fetchCoin(Backend.Call c) {
        Account user = c.user;
        int id = c.i("task_id");
        if (c.i("is_double") == 1) {
            Integer last = user.counts.remove(Account.today("last." + id));
            if (last == null) {
                throw no(1, "没有可翻倍的金币");
            }
            return user.earned(last, "double " + id);
        } else if (id == STEP_COINS) {
            int steps = Math.min(c.i("steps"), STEPS_PER_DAY - user.count(Account.today("steps")));
            if (steps <= 0) {
                throw no(1, "今日步数金币已领完");
            }
            user.add(Account.today("steps"), steps);
            return offerDouble(user, id, steps / 10, "steps " + steps);
        } else if (id == RANDOM_COINS) {
            int position = c.i("position");
            if (position < 0 || position > 3 || !user.claim(Account.today("bubble.got." + position))) {
                throw no(1, "金币已领取");
            }
            return offerDouble(user, id, bubble(user, position), "random coins " + position);
        }
        Object[] task = task(id);
        if (id == INVITE_CODE || (Integer) task[1] == 6 || (Integer) task[1] == 8
                || id == 10 && user.phone == null || id == 41 && user.openid == null) {
            throw no(1, "任务未完成");
        }
        return claimTask(user, task);
    }

    private static Object claimTask(Account user, Object[] task) {
        if (!user.claim(claimKey(task))) {
            throw no(1, "任务已完成");
        }
        int amount = (Integer) task[2];
        if ((Integer) task[3] == 1) {
            return offerDouble(user, (Integer) task[0], amount, "task " + task[0]);
        }
        Map<String, Object> reply = user.earned(amount, "task " + task[0]);
        reply.put("is_double", 0);
        return reply;
    }

    /** A claim whose coins a reward video may double once (fetch-coin with is_double 1). */
    private static Object offerDouble(Account user, int id, int amount, String reason) {
        user.counts.put(Account.today("last." + id), amount);
        Map<String, Object> reply = user.earned(amount, reason);
        reply.put("is_double", 1);
        return reply;
    }

    private static int bubble(Account user, int position) {
        return user.counts.computeIfAbsent(Account.today("bubble." + position), k -> 5 + RANDOM.nextInt(46));
    }

    private static String lastSign(Account user) {
        for (int back = 0; back <= 1; back++) {
            if (user.count(Backend.today().minusDays(back) + "/sign") == 1) {
                return Backend.today().minusDays(back).toString();
            }
        }
        return null;
    }

    private static int streak(Account user) {
        return user.count("ever/sign.streak");
    }

    /** The day of the 7-day cycle that today is: the next after a sign-in yesterday, else 1. */
    private static int signDay(Account user) {
        String last = lastSign(user);
        if (last == null) {
            return 1;
        }
        return last.equals(Backend.today().toString()) ? (streak(user) - 1) % 7 + 1 : streak(user) % 7 + 1;
    }

    /** The codes are those WithdrawCallback handles. */
    private static Object withdraw(Backend.Call c) {
        Account user = c.user;
        int yuan = c.i("payment");
        boolean tier = false;
        for (int t : TIERS) {
            tier |= t == yuan;
        }
        if (!tier || yuan == TIERS[0] && user.count("ever/withdraw." + yuan) > 0) {
            throw no(8004, "无法使用此提现档位");
        } else if (user.phone == null) {
            throw no(8002, "请先绑定手机号");
        } else if (user.openid == null) {
            throw no(8003, "请先绑定微信");
        } else if (user.count(Account.today("withdraw")) > 0) {
            throw no(8005, "一天只能提现一次");
        } else if (user.coins < yuan * RATE) {
            throw no(8006, "金币不足");
        }
        user.claim(Account.today("withdraw"));
        user.claim("ever/withdraw." + yuan);
        user.earn(-yuan * RATE, "withdraw " + yuan);
        // The new-user tier is paid at once; the others wait for review (status 2).
        boolean paid = yuan == TIERS[0];
        user.withdrawals.add(0, obj("created_at", String.valueOf(System.currentTimeMillis() / 1000),
                "payment", String.valueOf(yuan), "status", paid ? 0 : 2));
        if (!paid) {
            throw no(8008, "提现申请已提交");
        }
        return obj("coins", user.coins);
    }
}
