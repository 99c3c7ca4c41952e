/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). Requests of the Compose screens: personal data and SBP (fast payments).
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * get_personal_data, set_personal_data (ProfileDataApi, read as UserProfile), sbp_data (the banks
 * SBP pays out to, as BankInfo: bank_id, bank_name) and sbp (the phones a payout can go to, as
 * PhoneEntry: number, flags). The phone and car requests of these screens are in
 * AccountScreensRequests.
 */
final class ComposeScreensRequests {
    /** The banks offered for a payout: id and name. */
    private static final String[][] BANKS = {
            {"100000000111", "Сбербанк"},
            {"100000000004", "Т-Банк"},
            {"100000000008", "Альфа-Банк"},
            {"100000000005", "ВТБ"},
    };

    private final World world;

    private ComposeScreensRequests(World world) {
        this.world = world;
    }

    static void register(StandInServer server) {
        ComposeScreensRequests r = new ComposeScreensRequests(server.world);
        server.on("get_personal_data", r::getPersonalData);
        server.on("set_personal_data", r::setPersonalData);
        server.on("sbp_data", r::sbpData);
        server.on("sbp", r::sbp);
        server.on("nicknames", r::nicknames);
    }

    /**
     * String[]: the nicknames the caller may take in the city ("city"), made from the driver's
     * name and surname, less those other drivers of that city already use.
     */
    Object nicknames(Call call) {
        World.Session s = call.session();
        if (s == null) return new Object[0];
        World.Driver d = s.driver;
        int city = call.intParam("city", d.cityId);
        String name = d.name == null ? "" : d.name;
        String surname = d.surname == null ? "" : d.surname;
        List<String> out = new ArrayList<>();
        for (String nick : new String[] {name + " " + (surname.isEmpty() ? "" : surname.charAt(0) + "."), name,
                surname + " " + (name.isEmpty() ? "" : name.charAt(0) + ".")}) {
            nick = nick.trim();
            boolean taken = false;
            for (World.Driver other : world.drivers.values()) {
                if (other != d && other.cityId == city && nick.equals(other.nickname)) taken = true;
            }
            if (!nick.isEmpty() && !taken && !out.contains(nick)) out.add(nick);
        }
        return out;
    }

    private static Map<String, Object> loginRequired() {
        return Json.obj("success", -1, "message", "Войдите в приложение.");
    }

    /** UserProfile of the caller's driver. */
    private static Map<String, Object> profile(World.Driver d, String message) {
        return Json.obj(
                "success", 1,
                "surname", d.surname,
                "name", d.name,
                "patronymic", d.patronymic,
                "nickname", d.nickname,
                "date_of_birth", d.dateOfBirth,
                "experience", d.dateOfBirth == null && d.experience == 0 ? -1 : d.experience,
                "my_name", d.fullName(),
                "message", message);
    }

    Object getPersonalData(Call call) {
        World.Session s = call.session();
        return s == null ? loginRequired() : profile(s.driver, null);
    }

    /**
     * Saves surname, name, patronymic, date_of_birth ("dd.MM.yyyy", or "yyyy-MM-dd" as the date picker sends it), experience (years) and
     * nickname. Surname and name may not be empty; the date must be a date.
     */
    Object setPersonalData(Call call) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        String surname = call.param("surname", "").trim();
        String name = call.param("name", "").trim();
        String date = call.param("date_of_birth", "").trim();
        if (surname.isEmpty() || name.isEmpty()) {
            return Json.obj("success", 0, "message", "Укажите фамилию и имя.");
        }
        if (!date.isEmpty() && !date.matches("\\d{2}\\.\\d{2}\\.\\d{4}|\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return Json.obj("success", 0, "message", "Неверная дата рождения.");
        }
        World.Driver d = s.driver;
        d.surname = surname;
        d.name = name;
        d.patronymic = call.param("patronymic", "").trim();
        d.dateOfBirth = date.isEmpty() ? null : date;
        d.experience = Math.max(0, call.intParam("experience", d.experience));
        d.nickname = call.param("nickname", d.nickname);
        return profile(d, null);
    }

    /** BankInfo[]: the banks a payout can go to. */
    Object sbpData(Call call) {
        if (call.session() == null) return loginRequired();
        List<Object> banks = new ArrayList<>();
        for (String[] b : BANKS) banks.add(Json.obj("bank_id", b[0], "bank_name", b[1]));
        return banks;
    }

    /** PhoneEntry[]: the driver's phones; flag 1 marks the active one. */
    Object sbp(Call call) {
        World.Session s = call.session();
        if (s == null) return new Object[0];
        World.Driver d = s.driver;
        long active = d.activePhone != 0 ? d.activePhone : d.phone;
        List<Object> list = new ArrayList<>();
        list.add(Json.obj("number", String.valueOf(d.phone), "flags", active == d.phone ? 1 : 0));
        for (long p : d.phones) list.add(Json.obj("number", String.valueOf(p), "flags", active == p ? 1 : 0));
        return list;
    }
}
