/*
 * Stand-in for the backend's activities (part of the backend stand-in, see Backend): the daily
 * lucky draw (DrawApi), the slot machine (TigerApi) and the step race (ChampionApi).
 */
package backend;

import static backend.Backend.NO_TOKEN;
import static backend.Backend.TOKEN;
import static backend.Backend.TOKEN_IF_SENT;
import static backend.Backend.no;
import static backend.Backend.obj;
import static backend.Backend.route;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Games {
    /** Draws and races are numbered by the days since this one. */
    static final LocalDate FIRST_DAY = LocalDate.of(2020, 1, 1);
    static final int DRAW_PRIZE = 1000000;
    /** The hours at which the draw's extra cards open; each can be taken for two hours. */
    static final int[] CARD_HOURS = {8, 12, 18, 21};
    static final Map<Integer, List<Account>> DRAW_SIGNUPS = new HashMap<>();
    static final Map<Integer, Account> DRAW_WINNERS = new HashMap<>();
    static final int HOURLY_CHANCES = 3, VIDEO_CHANCES = 2, VIDEOS_PER_DAY = 5, FIRST_PRIZE = 888;
    /** The slot machine's boxes: id, draws needed today, coins. */
    static final int[][] BOXES = {{1, 5, 20}, {2, 10, 50}, {3, 20, 100}, {4, 30, 200}};
    static final List<Object> TIGER_WINS = new ArrayList<>();
    /** Per race type (1: 3000 steps, 2: 10000 steps): steps to reach, and coins each sign-up adds to the pool. */
    static final int[] RACE_STEPS = {0, 3000, 10000}, RACE_POOL = {0, 200, 500};
    /** Race id (type * 100000 + day number) to its sign-ups and the steps each last reported. */
    static final TreeMap<Integer, Map<Account, Integer>> RACES = new TreeMap<>();

    static void register() {
        // DrawApi
        route("/api/draw/onoff", TOKEN, c -> obj("onoff", on("draw")));
        route("/api/draw/info", TOKEN, Games::drawInfo);
        route("/api/draw/info-anonymous", TOKEN_IF_SENT, Games::drawInfo);
        route("/api/draw/signup", TOKEN, c -> {
            if (c.i("draw_id") != period()) {
                throw no(1, "本期报名已结束");
            } else if (drawers(period()).contains(c.user)) {
                throw no(1, "您已报名");
            }
            drawers(period()).add(c.user);
            return obj("cards_number", cards(c.user, period()));
        });
        route("/api/draw/getcard", TOKEN, c -> {
            int card = c.i("card_id");
            if (c.i("draw_id") != period() || !drawers(period()).contains(c.user)) {
                throw no(1, "请先报名");
            } else if (card < 1 || card > CARD_HOURS.length || cardStatus(card) != 2) {
                throw no(1, "不在领取时间");
            } else if (!c.user.claim("ever/draw." + period() + ".card." + card)) {
                throw no(1, "已领取");
            }
            return obj("cards_number", cards(c.user, period()));
        });
        route("/api/draw/past", TOKEN, c -> {
            int draw = c.i("draw_id");
            if (draw >= period()) {
                throw no(1, "尚未开奖");
            }
            return obj("status", !drawers(draw).contains(c.user) ? 1 : winner(draw) == c.user ? 3 : 2);
        });
        // TigerApi: chances come each hour from 6:00 to 23:00 on a visit (and by video) and don't last
        // into the next hour.
        route("/api/tiger/onoff", TOKEN, c -> obj("onoff", on("tiger")));
        route("/api/tiger/info", TOKEN, c -> {
            Account user = c.user;
            int now = LocalTime.now().getHour();
            int given = now >= 6 && now < 23 && user.claim(hour() + "given") ? HOURLY_CHANCES : 0;
            user.add(hour() + "chances", given);
            int draws = user.count(Account.today("tiger.draws"));
            int toNextBox = 0;
            List<Object> boxes = new ArrayList<>();
            for (int[] box : BOXES) {
                boxes.add(obj("id", box[0], "number", box[1], "coin", box[2], "status", boxStatus(user, box)));
                toNextBox = toNextBox == 0 && draws < box[1] ? box[1] - draws : toNextBox;
            }
            return obj("give_number", given, "total_number", user.count(hour() + "chances"),
                    "first_prize_coin", FIRST_PRIZE,
                    "is_watch_video", user.count(Account.today("tiger.videos")) < VIDEOS_PER_DAY ? 1 : 0,
                    "diff_number", toNextBox, "video_chance_rate", VIDEO_CHANCES, "box_list", boxes,
                    "user_list", TIGER_WINS);
        });
        route("/api/tiger/draw", TOKEN, c -> {
            Account user = c.user;
            if (user.count(hour() + "chances") <= 0) {
                throw no(1, "抽奖机会已用完");
            }
            user.add(hour() + "chances", -1);
            user.add(Account.today("tiger.draws"), 1);
            // Each wheel stops on 0, 5, 10 or 15: three alike win the first prize, two alike 50.
            int[] n = {5 * Tasks.RANDOM.nextInt(4), 5 * Tasks.RANDOM.nextInt(4), 5 * Tasks.RANDOM.nextInt(4)};
            int level = n[0] == n[1] && n[1] == n[2] ? 1 : n[0] == n[1] || n[1] == n[2] || n[0] == n[2] ? 2 : 3;
            int coin = level == 1 ? FIRST_PRIZE : level == 2 ? 50 : 10;
            String drawId = user.id + "-" + user.count(Account.today("tiger.draws"));
            user.counts.put(Account.today("tiger.double." + drawId), coin);
            user.earn(coin, "tiger " + drawId);
            TIGER_WINS.add(0, obj("name", user.name(), "coin", String.valueOf(coin),
                    "draw_time", LocalTime.now().withNano(0).toString()));
            TIGER_WINS.subList(Math.min(10, TIGER_WINS.size()), TIGER_WINS.size()).clear();
            return obj("draw_id", drawId, "winning_number", n[0] + "-" + n[1] + "-" + n[2], "coins", user.coins,
                    "level", level, "coin", coin, "is_double", 1);
        });
        route("/api/tiger/coindouble", TOKEN, c -> {
            Integer coin = c.user.counts.remove(Account.today("tiger.double." + c.p("draw_id")));
            if (coin == null) {
                throw no(1, "已经翻倍过了");
            }
            return c.user.earned(coin, "tiger double " + c.p("draw_id"));
        });
        route("/api/tiger/video", TOKEN, c -> {
            if (c.user.add(Account.today("tiger.videos"), 1) > VIDEOS_PER_DAY) {
                throw no(1, "今日视频次数已用完");
            }
            c.user.add(hour() + "chances", VIDEO_CHANCES);
            return obj("incr_number", VIDEO_CHANCES, "coins", c.user.coins);
        });
        route("/api/tiger/box", TOKEN, c -> {
            for (int[] box : BOXES) {
                if (box[0] == c.i("box_id") && boxStatus(c.user, box) == 1) {
                    c.user.claim(Account.today("tiger.box." + box[0]));
                    return c.user.earned(box[2], "tiger box " + box[0]);
                } else if (box[0] == c.i("box_id")) {
                    throw no(1, boxStatus(c.user, box) == 2 ? "宝箱已经开过啦~" : "抽奖次数还不够");
                }
            }
            throw no(1, "宝箱不存在");
        });
        // ChampionApi: sign up today for tomorrow's race; the day after, those who reached the
        // steps share its pool.
        route("/api/activity/onoff", TOKEN, c -> obj("champion", on("champion")));
        route("/api/champion/info", TOKEN, Games::raceInfo);
        route("/api/champion/info-anonymous", NO_TOKEN, Games::raceInfo);
        route("/api/champion/signup", TOKEN, c -> {
            int type = c.i("type");
            int id = c.i("champion_id");
            if (type < 1 || type > 2 || id != raceId(type, period() + 1)) {
                throw no(4090, "本期报名已截止");
            } else if (race(id).containsKey(c.user)) {
                throw no(4090, "您已报名，请明天参赛");
            } else if (type == 2 && c.user.coins < RACE_POOL[2]) {
                throw no(4090, "金币不足，无法报名");
            } else if (type == 2) {
                c.user.earn(-RACE_POOL[2], "race sign-up " + id);
            }
            race(id).put(c.user, 0);
            LocalDate day = Backend.today().plusDays(1);
            return obj("id", id, "day", dayText(day), "start_time", seconds(day), "end_time", seconds(day.plusDays(1)),
                    "lottery_time", day.plusDays(1) + " 10:00");
        });
        route("/api/champion/signuplist", TOKEN, c -> {
            int type = c.i("type") == 2 ? 2 : 1;
            settleRaces(c.user);
            int totalCoin = 0, signups = 0, reached = 0;
            List<Object> records = new ArrayList<>();
            for (int id : RACES.descendingKeySet()) {
                if (id / 100000 != type || !race(id).containsKey(c.user)) {
                    continue;
                }
                int ago = period() - id % 100000;
                boolean reach = ago > 0 && race(id).get(c.user) >= RACE_STEPS[type];
                totalCoin += ago > 0 ? share(c.user, id) : 0;
                signups++;
                reached += reach ? 1 : 0;
                if (signups > (c.i("page") - 1) * 20 && signups <= c.i("page") * 20) {
                    records.add(obj("id", id, "day", dayText(FIRST_DAY.plusDays(id % 100000)),
                            "status", ago < 0 ? 1 : ago == 0 ? 2 : reach ? 4 : 5, "reach_numner", reachers(id),
                            "total_prize", pool(id), "get_coin", ago > 0 ? share(c.user, id) : 0));
                }
            }
            return obj("total_coin", String.valueOf(totalCoin), "signup_count", String.valueOf(signups),
                    "reach_count", String.valueOf(reached), "list", records);
        });
    }

    static int on(String activity) {
        return Backend.SWITCHES.getOrDefault(activity, 1);
    }

    static int period() {
        return (int) (Backend.today().toEpochDay() - FIRST_DAY.toEpochDay());
    }

    static String dayText(LocalDate day) {
        return day.toString().replace("-", "");
    }

    static long seconds(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    // ===== Lucky draw =====

    static List<Account> drawers(int draw) {
        return DRAW_SIGNUPS.computeIfAbsent(draw, d -> new ArrayList<>());
    }

    /** 1 before the card's hour, 2 for two hours from it, 3 after. */
    static int cardStatus(int card) {
        int hour = LocalTime.now().getHour();
        return hour < CARD_HOURS[card - 1] ? 1 : hour < CARD_HOURS[card - 1] + 2 ? 2 : 3;
    }

    /** The sign-up's card plus those taken. */
    static int cards(Account user, int draw) {
        int cards = drawers(draw).contains(user) ? 1 : 0;
        for (int card = 1; card <= CARD_HOURS.length; card++) {
            cards += user.count("ever/draw." + draw + ".card." + card);
        }
        return cards;
    }

    /** Pays the prize of each past draw that had sign-ups; Backend calls it before every request. */
    static void settleDraws() {
        for (int draw : DRAW_SIGNUPS.keySet()) {
            if (draw < period() && !drawers(draw).isEmpty()) {
                winner(draw);
            }
        }
    }

    /** Drawn once: the sign-up with the most cards (the earliest on a tie) wins the prize. */
    static Account winner(int draw) {
        return DRAW_WINNERS.computeIfAbsent(draw, d -> {
            Account best = null;
            for (Account user : drawers(d)) {
                best = best == null || cards(user, d) > cards(best, d) ? user : best;
            }
            best.earn(DRAW_PRIZE, "lucky draw " + d);
            return best;
        });
    }

    static Object drawInfo(Backend.Call c) {
        Account user = c.user;
        int draw = period();
        List<Object> cards = new ArrayList<>();
        for (int card = 1; card <= CARD_HOURS.length; card++) {
            cards.add(obj("id", card, "time", String.format("%02d:00", CARD_HOURS[card - 1]), "status", cardStatus(card),
                    "is_get", user == null ? 0 : user.count("ever/draw." + draw + ".card." + card)));
        }
        List<Object> users = new ArrayList<>();
        for (Account drawer : drawers(draw).subList(0, Math.min(10, drawers(draw).size()))) {
            users.add(obj("uid", drawer.id, "name", drawer.name(), "avatar", ""));
        }
        Map<String, Object> reply = obj("id", draw, "coin", String.valueOf(DRAW_PRIZE), "number", "1",
                "lottery_time", Backend.today().plusDays(1) + " 00:00:00",
                "is_signup", drawers(draw).contains(user) ? 1 : 0, "cards", cards,
                "draw_info", obj("number", drawers(draw).size(), "users", users));
        if (user != null) {
            reply.put("my_info", obj("uid", user.id, "name", user.name(), "avatar", "", "cards_number", cards(user, draw)));
        }
        return reply;
    }

    // ===== Slot machine =====

    static String hour() {
        return Account.today("tiger.hour" + LocalTime.now().getHour() + ".");
    }

    /** 1 can be opened, 2 opened, 3 not reached yet. */
    static int boxStatus(Account user, int[] box) {
        return user.count(Account.today("tiger.box." + box[0])) == 1 ? 2
                : user.count(Account.today("tiger.draws")) >= box[1] ? 1 : 3;
    }

    // ===== Step race =====

    static int raceId(int type, int period) {
        return type * 100000 + period;
    }

    static Map<Account, Integer> race(int id) {
        return RACES.computeIfAbsent(id, r -> new LinkedHashMap<>());
    }

    static int pool(int id) {
        return race(id).size() * RACE_POOL[id / 100000];
    }

    static int reachers(int id) {
        int reached = 0;
        for (int steps : race(id).values()) {
            reached += steps >= RACE_STEPS[id / 100000] ? 1 : 0;
        }
        return reached;
    }

    static int share(Account user, int id) {
        return race(id).get(user) >= RACE_STEPS[id / 100000] ? pool(id) / reachers(id) : 0;
    }

    static Map<String, Object> competition(Account user, int type, int period) {
        int id = raceId(type, period);
        LocalDate day = FIRST_DAY.plusDays(period);
        return obj("id", id, "day", dayText(day), "is_signup", race(id).containsKey(user) ? 1 : 0,
                "total_prize", pool(id), "reach_numner", reachers(id), "expect_coin", pool(id) / Math.max(1, reachers(id)),
                "singup_numner", race(id).size(), "start_time", seconds(day), "end_time", seconds(day.plusDays(1)));
    }

    /**
     * Today's and tomorrow's race; the steps sent count for each race of today the user joined.
     * Logged in, also the results of the past races paid today, those not paid yet paid now.
     */
    static Object raceInfo(Backend.Call c) {
        Account user = c.user;
        int type = c.i("type") == 2 ? 2 : 1;
        for (int t = 1; t <= 2; t++) {
            race(raceId(t, period())).replace(user, c.i("step"));
        }
        Map<String, Object> reply = obj("config", obj("three_thousand_coin", RACE_POOL[1], "ten_thousand_coin", RACE_POOL[2]),
                "today", competition(user, type, period()), "tomorrow", competition(user, type, period() + 1));
        if (user != null) {
            reply.put("result", settleRaces(user));
        }
        return reply;
    }

    /**
     * Pays each past race the user joined and wasn't paid for yet; the results of the races paid
     * today (is_get 1 if the steps reached the race's target).
     */
    static List<Object> settleRaces(Account user) {
        List<Object> results = new ArrayList<>();
        for (int id : new ArrayList<>(RACES.keySet())) {
            int t = id / 100000, day = id % 100000;
            if (day < period() && race(id).containsKey(user) && user.claim("ever/race.paid." + id)) {
                user.earn(share(user, id), "race " + id);
                user.claim(Account.today("race.paid." + id));
            }
            if (user.count(Account.today("race.paid." + id)) == 1) {
                results.add(obj("id", id, "day", dayText(FIRST_DAY.plusDays(day)), "type", t,
                        "is_get", race(id).get(user) >= RACE_STEPS[t] ? 1 : 0,
                        "reach_numner", reachers(id), "total_prize", pool(id), "get_coin", share(user, id),
                        "tomorrow_id", raceId(t, period() + 1),
                        "tomorrow_is_signup", race(raceId(t, period() + 1)).containsKey(user) ? 1 : 0));
            }
        }
        return results;
    }
}
