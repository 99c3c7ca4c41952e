/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). Balance, payments, VIP status, bonus program, statistics, rating and shifts.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * withdraw_balance_status, withdraw_balance, withdraw_balance_cancel (BalanceRules),
 * get_balance_history (BalanceChange[]), get_bank_card_url (ProxySettings: status 0 and the card
 * page's address in message), request_bank_card_url / bank_card_url_used, the card page itself
 * (bank_card_page, bank_card_pay: a plain form; no payment ever passes), get_vip_status /
 * pre_request_vip / request_vip (VipInfo), get_bonus_program (BonusItem), my_stats
 * (StatsResponse), my_rating / restore_rating (PriorityDetails), shifts / buy_shift /
 * activate_shift (ShiftResponse). The balance is World.Driver.balance: a withdrawal holds its sum
 * until it is cancelled, a shift is paid from it; the status poll reports it.
 */
final class BalanceRequests {
    /** The smallest withdrawal, roubles. */
    static final int MIN_SUM = 100;

    /** A withdrawal waiting to be paid out (the stand-in never pays it out; it can be cancelled). */
    static final class Withdrawal {
        final String type;
        final String number;
        final int sum;

        Withdrawal(String type, String number, int sum) {
            this.type = type;
            this.number = number;
            this.sum = sum;
        }
    }

    /** What this part keeps of one driver. */
    static final class Account {
        Withdrawal pending;
        /** Balance changes, oldest first: name, comment, summ, timestamp (s), before. */
        final List<Map<String, Object>> history = new ArrayList<>();
        /** VIP: 2 may send the request, 3 request under review, 0 VIP (count 1: limited). */
        int vipType = 2;
        int vipCount;
        boolean ratingRestored;
        /** Bought shifts by id, and the active one ("" for none). */
        final List<String> shifts = new ArrayList<>();
        String activeShift = "";
    }

    private static final Object[][] SHIFTS = {
            {"day", "Дневная смена", "12 часов, с 8:00 до 20:00", 300},
            {"night", "Ночная смена", "12 часов, с 20:00 до 8:00", 250},
            {"week", "Неделя", "7 дней без комиссии с заказов", 1500},
    };

    private final World world;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();

    private BalanceRequests(World world) {
        this.world = world;
    }

    static void register(StandInServer server) {
        BalanceRequests r = new BalanceRequests(server.world);
        server.on("withdraw_balance_status", r::status);
        server.on("withdraw_balance", r::withdraw);
        server.on("withdraw_balance_cancel", r::cancel);
        server.on("get_balance_history", r::history);
        server.on("get_bank_card_url", r::bankCardUrl);
        server.on("request_bank_card_url", r::requestBankCardUrl);
        server.on("bank_card_url_used", r::bankCardUrlUsed);
        server.on("bank_card_page", r::bankCardPage);
        server.on("bank_card_pay", r::bankCardPay);
        server.on("get_vip_status", r::vipStatus);
        server.on("pre_request_vip", r::preRequestVip);
        server.on("request_vip", r::requestVip);
        server.on("get_bonus_program", r::bonusProgram);
        server.on("my_stats", r::myStats);
        server.on("my_rating", r::myRating);
        server.on("restore_rating", r::restoreRating);
        server.on("shifts", r::shifts);
        server.on("buy_shift", r::buyShift);
        server.on("activate_shift", r::activateShift);
    }

    private static Map<String, Object> fail(String message) {
        return Json.obj("success", 0, "message", message);
    }

    private static Map<String, Object> noSession() {
        return fail("Сессия завершена. Войдите снова.");
    }

    private Account account(World.Driver d) {
        Account a = accounts.get(d.phone);
        if (a == null) {
            a = new Account();
            accounts.put(d.phone, a);
            // The history starts with the balance the driver has now.
            change(d, a, "Начальный баланс", null, 0);
        }
        return a;
    }

    /** Adds a history row for a change by summ (already applied when summ is 0 at the start). */
    private static void change(World.Driver d, Account a, String name, String comment, int summ) {
        int before = (int) Math.round(d.balance);
        d.balance += summ;
        a.history.add(Json.obj(
                "name", name,
                "comment", comment,
                "summ", summ == 0 && a.history.isEmpty() ? before : summ,
                "timestamp", System.currentTimeMillis() / 1000,
                "before", summ == 0 && a.history.isEmpty() ? 0 : before));
    }

    private static int balanceOf(World.Driver d) {
        return (int) Math.floor(d.balance);
    }

    // ---- balance and withdrawals

    /** BalanceRules of the driver now; title is set while a withdrawal waits. */
    private Map<String, Object> rules(World.Driver d, Account a, String message) {
        Map<String, Object> m = Json.obj(
                "success", 1,
                "min_sum", MIN_SUM,
                "flags", 1 | 2,
                "name_bank_card", "На банковскую карту",
                "name_phone", "На счёт телефона",
                "comment_bank_card", "Деньги поступят на карту в течение 1–3 рабочих дней.",
                "comment_phone", "Деньги поступят на счёт телефона в течение часа.",
                "balance_explain", "Вывести можно баланс сверх неснижаемого остатка.",
                "message", message);
        Withdrawal w = a.pending;
        if (w != null) {
            m.put("title", "Заявка на вывод " + w.sum + " ₽ " + ("phone".equals(w.type)
                    ? "на номер +" + w.number : "на карту •••• " + w.number.substring(w.number.length() - 4))
                    + " ждёт выплаты.");
            m.put("max_sum", w.sum);
        } else {
            m.put("max_sum", Math.max(0, balanceOf(d)));
        }
        return m;
    }

    Object status(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        return rules(s.driver, account(s.driver), null);
    }

    /** "type=bank_card|phone&number=...[&summ=N]": without summ the whole available balance. */
    Object withdraw(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        World.Driver d = s.driver;
        Account a = account(d);
        if (a.pending != null) {
            return rules(d, a, "Предыдущая заявка на вывод ещё не выплачена.");
        }
        String type = call.param("type", "");
        String number = call.param("number", "").replaceAll("\\D", "");
        if ("bank_card".equals(type)) {
            if (number.length() < 16 || number.length() > 19 || !luhn(number)) {
                return rules(d, a, "Неверный номер карты.");
            }
        } else if ("phone".equals(type)) {
            if (number.length() == 10) number = "7" + number;
            if (number.length() != 11 || !number.startsWith("7")) {
                return rules(d, a, "Неверный номер телефона.");
            }
        } else {
            return rules(d, a, "Неизвестный способ вывода.");
        }
        int available = balanceOf(d);
        int sum = call.intParam("summ", 0);
        if (sum <= 0) sum = available;
        if (available < MIN_SUM || sum > available) {
            return rules(d, a, "Недостаточно средств: доступно " + Math.max(0, available) + " ₽.");
        }
        if (sum < MIN_SUM) {
            return rules(d, a, "Минимальная сумма вывода " + MIN_SUM + " ₽.");
        }
        a.pending = new Withdrawal(type, number, sum);
        change(d, a, "bank_card".equals(type) ? "Вывод на карту" : "Вывод на телефон",
                "bank_card".equals(type) ? "•••• " + number.substring(number.length() - 4) : "+" + number, -sum);
        return rules(d, a, null);
    }

    /** Cancels the waiting withdrawal: its sum comes back to the balance. */
    Object cancel(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        World.Driver d = s.driver;
        Account a = account(d);
        Withdrawal w = a.pending;
        if (w == null) {
            return rules(d, a, "Нет заявки на вывод.");
        }
        a.pending = null;
        change(d, a, "Отмена вывода", null, w.sum);
        return rules(d, a, null);
    }

    /** BalanceChange[], newest first. */
    Object history(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        List<Object> out = new ArrayList<>(account(s.driver).history);
        java.util.Collections.reverse(out);
        return out;
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int n = digits.charAt(i) - '0';
            if (twice) {
                n *= 2;
                if (n > 9) n -= 9;
            }
            sum += n;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    // ---- bank card: the payment service's page (a plain form here)

    /** ProxySettings: status ("success") 0, the card page's address in message. */
    Object bankCardUrl(Call call) {
        World.Session s = call.session();
        // "success" is ProxySettings' status: -1 an error to show, 0 the page for the app's web view
        if (s == null) return Json.obj("success", -1, "message", "Сессия завершена. Войдите снова.");
        // a refill's id (request_bank_card_url) names its sum; any other id binds a card only
        String id = call.param("id", "");
        String summ = id.startsWith("refill-") ? id.substring(7) : "";
        return Json.obj("success", 0,
                "message", call.base + "bank_card_page?summ=" + summ + "&token=" + s.token);
    }

    /** "summ=N[&type=3ds]": ApiResponse with the refill's id (code 1), whose page get_bank_card_url gives. */
    Object requestBankCardUrl(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        int sum = call.intParam("summ", 0);
        if (sum < MIN_SUM || sum > 15000) {
            return Json.obj("success", 1, "code", 0, "message", "Сумма пополнения от " + MIN_SUM + " до 15000 ₽.");
        }
        return Json.obj("success", 1, "code", 1, "message", "refill-" + sum);
    }

    Object bankCardUrlUsed(Call call) {
        return Json.obj("success", 1);
    }

    /** The card form as an HTML page. */
    Object bankCardPage(Call call) {
        String summ = call.param("summ", "");
        String token = call.param("token", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Оплата картой</title></head><body>"
                + "<h3>Привязка банковской карты" + (summ.isEmpty() ? "" : " и пополнение на " + escape(summ) + " ₽") + "</h3>"
                + "<p>Страница платёжного сервиса (заглушка): платежи не проходят.</p>"
                + "<form method=\"post\" action=\"bank_card_pay\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + escape(token) + "\">"
                + "<input type=\"hidden\" name=\"summ\" value=\"" + escape(summ) + "\">"
                + "<p>Номер карты <input name=\"pan\" inputmode=\"numeric\" maxlength=\"19\"></p>"
                + "<p>Срок <input name=\"exp\" placeholder=\"MM/YY\" maxlength=\"5\"> CVC <input name=\"cvc\" maxlength=\"3\"></p>"
                + "<p><button type=\"submit\">Оплатить</button></p></form></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** The form's answer: the number is checked, and the payment is declined in any case. */
    Object bankCardPay(Call call) {
        String pan = call.param("pan", "").replaceAll("\\D", "");
        String text = pan.length() < 16 || !luhn(pan) ? "Неверный номер карты."
                : "Платёж отклонён: это заглушка платёжного сервиса, оплата не проводится.";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + text
                + "</p><p><a href=\"bank_card_page?token=" + escape(call.param("token", "")) + "\">Назад</a></p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- VIP

    private Map<String, Object> vip(Account a, String message) {
        Map<String, Object> m = Json.obj(
                "success", 1,
                "type", a.vipType,
                "count", a.vipCount,
                "steps", new String[] {"Стаж вождения от 3 лет", "Автомобиль не старше 10 лет", "Рейтинг от 4,8"},
                "check1_text", "Без жалоб за последний месяц",
                "check2_text", "Не менее 50 поездок",
                "change_car_text", "Сменить автомобиль",
                "message", message);
        switch (a.vipType) {
            case 2:
                m.put("status_text", "Отправьте заявку на VIP-статус.");
                m.put("button_text", "Отправить заявку");
                break;
            case 3:
                m.put("status_text", "Заявка на рассмотрении.");
                break;
            default:
                m.put("status_text", a.vipCount == 1 ? "VIP-статус (ограниченный)." : "VIP-статус.");
                m.put("button_text", "Повысить приоритет");
                break;
        }
        return m;
    }

    Object vipStatus(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        Account a = account(s.driver);
        // A request under review is granted at the next look.
        if (a.vipType == 3) {
            a.vipType = 0;
            a.vipCount = 1;
        }
        return vip(a, null);
    }

    Object preRequestVip(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        Account a = account(s.driver);
        if (a.vipType == 0) a.vipType = 2;
        return vip(a, null);
    }

    /** Sends the request (type 2), or raises a limited VIP status to the full one. */
    Object requestVip(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        Account a = account(s.driver);
        if (a.vipType == 2) {
            a.vipType = 3;
            return vip(a, "Заявка отправлена.");
        }
        if (a.vipType == 0 && a.vipCount == 1) {
            a.vipCount = 2;
            return vip(a, "Приоритет повышен.");
        }
        return vip(a, a.vipType == 3 ? "Заявка уже на рассмотрении." : "Приоритет уже максимальный.");
    }

    // ---- bonus program, statistics, rating

    Object bonusProgram(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        World.Driver d = s.driver;
        String code = "DRV" + (d.phone % 100000);
        return Json.obj(
                "success", 1,
                "code", 1,
                "company_name", "Такси",
                "description", "Пригласите водителя: после его 20 поездок вы получите 500 ₽ на баланс.",
                "note", "Код действует 30 дней.",
                "extra", code,
                "primary_text", "Ваш код: " + code,
                "secondary_text", "Поделитесь кодом с другом.");
    }

    /** StatsResponse: the driver's trips and income as the status's progress counts them. */
    Object myStats(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        World.Driver d = s.driver;
        Map<String, Object> progress = progressOf(world, d);
        List<Object> items = new ArrayList<>();
        items.add(Json.obj("name", "Поездки", "value", String.valueOf(progress.get("orders")), "flags", 0));
        items.add(Json.obj("name", "Доход", "value", progress.get("summ") + " ₽", "flags", 0));
        items.add(Json.obj("name", "Баланс", "value", balanceOf(d) + " ₽", "flags", 0));
        List<Object> tracks = new ArrayList<>();
        tracks.add(Json.obj("name", "Сегодня", "items", items));
        return Json.obj("success", 1, "name", d.fullName(), "tracks", tracks);
    }

    /** Income targets of the status's progress: trips to make, bonus in roubles. */
    private static final int[][] TARGETS = {{5, 500}, {10, 1200}, {20, 3000}};

    /** The status's "progress" (ProgressInfo): the driver's trips and income from the World's orders, and the targets. */
    static Map<String, Object> progressOf(World world, World.Driver d) {
        int trips = 0;
        int income = 0;
        for (World.Order o : world.orders) {
            if (o.driver == d && !"STARTED".equals(o.status) && !"ARRIVED".equals(o.status) && !"DOING".equals(o.status)) {
                trips++;
                income += o.price;
            }
        }
        List<Object> targets = new ArrayList<>();
        for (int[] t : TARGETS) targets.add(Json.obj("orders", t[0], "summ", t[1]));
        return Json.obj("orders", trips, "summ", income, "targets", targets);
    }

    /** PriorityDetails; restore sets the rating back once. */
    Object myRating(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        Account a = account(s.driver);
        return Json.obj(
                "success", 1,
                "details", new String[] {"Рейтинг: " + (a.ratingRestored ? "5,0" : "4,7"), "Принято заказов: 95%"},
                "priority_details", new String[] {"Приоритет в очереди: " + (a.vipType == 0 ? "VIP" : "обычный")},
                // 5 opens the VIP screen (while VIP is not held), 1 the balance refill
                "priority_actions", a.vipType == 0 ? new Object[] {Json.obj("action", 1)}
                        : new Object[] {Json.obj("action", 5), Json.obj("action", 1)},
                "restore", a.ratingRestored ? null : "Восстановить рейтинг до 5,0 можно раз в месяц.");
    }

    /** The reply is read as text. */
    Object restoreRating(Call call) {
        World.Session s = call.session();
        if (s == null) return "Сессия завершена. Войдите снова.".getBytes(StandardCharsets.UTF_8);
        Account a = account(s.driver);
        String text = a.ratingRestored ? "Рейтинг уже восстановлен в этом месяце." : "Рейтинг восстановлен.";
        a.ratingRestored = true;
        s.driver.rating = 504;
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // ---- shifts

    private Map<String, Object> shiftList(World.Driver d, Account a, int success, String message) {
        List<Object> data = new ArrayList<>();
        for (Object[] sh : SHIFTS) {
            String id = (String) sh[0];
            int bought = 0;
            for (String b : a.shifts) if (b.equals(id)) bought++;
            String state = id.equals(a.activeShift) ? "Активна" : bought > 0 ? "Куплено: " + bought : null;
            data.add(Json.obj(
                    "id", id,
                    "title", sh[1],
                    "description", state == null ? sh[2] : sh[2] + ". " + state,
                    "full_description", sh[2] + ". Стоимость списывается с баланса.",
                    // a bought shift is activated for free (price 0), the active one has no button
                    "price", id.equals(a.activeShift) ? -1 : bought > 0 ? 0 : sh[3],
                    "need_balance", bought > 0 ? 0 : Math.max(0, (Integer) sh[3] - balanceOf(d))));
        }
        return Json.obj("success", success, "message", message, "title", "Смены", "data", data);
    }

    Object shifts(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        return shiftList(s.driver, account(s.driver), 1, null);
    }

    /** "id=...": the price leaves the balance. */
    Object buyShift(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        World.Driver d = s.driver;
        Account a = account(d);
        String id = call.param("id", "");
        for (Object[] sh : SHIFTS) {
            if (sh[0].equals(id)) {
                int price = (Integer) sh[3];
                if (balanceOf(d) < price) {
                    return shiftList(d, a, 0, "Недостаточно средств: нужно " + price + " ₽.");
                }
                change(d, a, "Покупка смены", (String) sh[1], -price);
                a.shifts.add(id);
                return shiftList(d, a, 1, "Смена «" + sh[1] + "» куплена.");
            }
        }
        return shiftList(d, a, 0, "Нет такой смены.");
    }

    /** Activates a bought shift, named by "id" (the first one given). */
    Object activateShift(Call call) {
        World.Session s = call.session();
        if (s == null) return noSession();
        World.Driver d = s.driver;
        Account a = account(d);
        String id = call.param("id");
        if (id == null) {
            for (String[] p : call.pairs()) {
                if (!"token".equals(p[0])) {
                    id = p[1];
                    break;
                }
            }
        }
        if (id == null || !a.shifts.contains(id)) {
            return shiftList(d, a, 0, "Сначала купите эту смену.");
        }
        a.shifts.remove(id);
        a.activeShift = id;
        return shiftList(d, a, 1, "Смена активирована.");
    }
}
