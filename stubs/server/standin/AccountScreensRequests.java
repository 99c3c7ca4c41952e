/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). Registration, account confirmation, profile, cars, phones and account deletion.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The requests of the registration and account screens. JSON keys are those of the app's reply
 * models: ApiResponse {success, message}, InitResponse {init: DriverProfile}, NamedEntity {id,
 * name}, OptionsHolder {options: Option[]}, Car {id, name, flags}, PhoneEntry {number, flags},
 * ProfileInfo / BaseResponse {success, message, phones, my_name}, DocumentBundle {id, name, token,
 * documents: FileNode[]}, DeleteAccountResponse {status, content: ContentHolder {content:
 * StyledText[]}}.
 */
public final class AccountScreensRequests {
    /** The documents account confirmation asks for: key and title. */
    private static final String[][] DOCUMENTS = {
            {"passport", "Паспорт, страница с фото"},
            {"license", "Водительское удостоверение"},
            {"sts", "Свидетельство о регистрации ТС"},
    };
    /** Profile options: id, title, value names. */
    private static final String[][] OPTIONS = {
            {"smoking", "Курение в салоне", "Нельзя", "Можно"},
            {"child_seat", "Детское кресло", "Нет", "Есть"},
            {"pets", "Перевозка животных", "Нет", "Да"},
    };
    /** Brands and models the server knows beyond the bundled file (car_brands_models). */
    private static final Object[][] BRANDS = {
            {"Kia", new String[] {"K5", "Rio", "Seltos"}},
            {"Lada", new String[] {"Granta", "Largus", "Niva Travel", "Vesta"}},
            {"Haval", new String[] {"F7", "Jolion"}},
    };

    private final World world;
    private final SecureRandom random = new SecureRandom();
    /** Registration pages received before the phone, by device token (AccountRequests.deviceToken). */
    private final Map<String, World.Driver> pendingByDevice = new LinkedHashMap<>();
    /** Codes "sent by SMS" for add_phone, by phone. */
    private final Map<Long, String> phoneCodes = new LinkedHashMap<>();

    private static final ThreadLocal<String> PASSWORD_NEXT = new ThreadLocal<>();
    /** The password a new driver gets: a test's (passwordForNewDrivers), else random. */
    private final String password = PASSWORD_NEXT.get();

    private static final ThreadLocal<Boolean> SELFIE_NEXT = ThreadLocal.withInitial(() -> Boolean.getBoolean("standin.selfie"));
    /** Whether the status asks each driver for a selfie until one arrives (askSelfie). */
    private final boolean askSelfie = SELFIE_NEXT.get();
    private static final ThreadLocal<Long> SELFIE_DUE_NEXT = ThreadLocal.withInitial(() -> Long.getLong("standin.selfie.due", 900));
    /** How many seconds after the first status that asks for it the selfie is due (selfieDueIn). */
    private final long selfieDueIn = SELFIE_DUE_NEXT.get();
    /** The selfie's deadline (seconds) by phone, from the first status that asks for it. */
    private final Map<Long, Long> selfieDue = new LinkedHashMap<>();
    /** The drivers who skipped the selfie (action=skip); it is not asked for again. */
    private final java.util.Set<Long> selfieSkipped = new java.util.HashSet<>();
    /** OrderRequests' status, which the selfie upload answers with. */
    private StandInServer.Handler status;

    /** For a test: the servers this thread creates from now on ask for a selfie (or by hand: -Dstandin.selfie=true). */
    public static void askSelfie(boolean ask) {
        SELFIE_NEXT.set(ask);
    }

    /** For a test: the selfie of the servers this thread creates from now on is due this many seconds after it is first asked for (or by hand: -Dstandin.selfie.due=N; 900 unless told). */
    public static void selfieDueIn(long seconds) {
        SELFIE_DUE_NEXT.set(seconds);
    }

    /** For a test: new drivers of the servers this thread creates from now on get this password (null: random). */
    public static void passwordForNewDrivers(String password) {
        PASSWORD_NEXT.set(password);
    }

    private AccountScreensRequests(World world) {
        this.world = world;
    }

    static void register(StandInServer server) {
        AccountScreensRequests r = new AccountScreensRequests(server.world);
        server.on("get_password_methods", r::passwordMethods);
        server.on("register", r::register);
        server.on("register_set", r::registerSet);
        // A device without a session gets its pending pages with init too (as register answers them).
        StandInServer.Handler init = server.handler("init");
        server.on("init", call -> r.withPending(call, init.handle(call)));
        server.on("get_password", r::getPassword);
        r.status = server.handler("status");
        server.on("status", call -> r.withSelfie(call, r.status.handle(call)));
        server.on("sms_help", r::smsHelp);
        server.on("profile_info", r::profileInfo);
        server.on("save_profile_info", r::saveProfileInfo);
        server.on("account_confirm", r::accountConfirm);
        server.on("get_account_status", r::accountStatus);
        server.on("selfie", r::selfie);
        server.on("my_cars", r::myCars);
        server.on("add_car", r::addCar);
        server.on("delete_car2", r::deleteCar);
        server.on("set_active_car2", r::setActiveCar);
        server.on("car_brands_models", r::carBrandsModels);
        server.on("my_phones", r::myPhones);
        server.on("add_phone", r::addPhone);
        server.on("delete_phone", r::deletePhone);
        server.on("set_active_phone", r::setActivePhone);
        server.on("delete_account", r::deleteAccount);
        server.on("delete_account_status", r::deleteAccountStatus);
        server.on("cities", r::cities);
    }

    /** "7" and ten digits, or 0 when the text is no such phone. */
    private static long phone(String text) {
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        if (digits.length() == 10) digits = "7" + digits;
        return digits.length() == 11 && digits.charAt(0) == '7' ? Long.parseLong(digits) : 0;
    }

    private static Map<String, Object> fail(String message) {
        return Json.obj("success", 0, "message", message);
    }

    private static Map<String, Object> loginRequired() {
        return Json.obj("success", -1, "message", "Войдите в приложение.");
    }

    /** Cities the registration form offers: id, name, region, centre. */
    private static final Object[][] CITIES = {
            {1, "Москва", "Московская область", 55.7558, 37.6173},
            {2, "Санкт-Петербург", "Ленинградская область", 59.9343, 30.3351},
            {3, "Казань", "Республика Татарстан", 55.7963, 49.1088},
    };

    /** The name of the city with this id, or null. */
    static String cityName(int id) {
        for (Object[] c : CITIES) if ((Integer) c[0] == id) return (String) c[1];
        return null;
    }

    /**
     * RouteGeometry[]: the cities, the nearest to the device's "lat"/"lon" first when it sent
     * them, otherwise in the table's order.
     */
    Object cities(Call call) {
        double lat, lon;
        try {
            lat = Double.parseDouble(call.param("lat", ""));
            lon = Double.parseDouble(call.param("lon", ""));
        } catch (NumberFormatException e) {
            lat = Double.NaN;
            lon = Double.NaN;
        }
        List<Object[]> sorted = new ArrayList<>(java.util.Arrays.asList(CITIES));
        if (!Double.isNaN(lat)) {
            final double la = lat, lo = lon;
            sorted.sort(java.util.Comparator.comparingDouble(c ->
                    Math.hypot((Double) c[3] - la, ((Double) c[4] - lo) * Math.cos(Math.toRadians(la)))));
        }
        List<Object> list = new ArrayList<>();
        for (Object[] c : sorted) list.add(Json.obj("id", c[0], "name", c[1], "comment", c[2], "lat", c[3], "lon", c[4]));
        return list;
    }

    /** NamedEntity[]: how the password can reach this phone; none for a malformed phone. */
    Object passwordMethods(Call call) {
        if (phone(call.param("phone")) == 0) return new Object[0];
        return new Object[] {
                Json.obj("id", "sms", "name", "SMS"),
                Json.obj("id", "call", "name", "Звонок с кодом"),
        };
    }

    /**
     * The registration form's pages, in turn: personal data, car and nickname (each answers
     * InitResponse with the profile so far), then "phone" and "method", which ask for a password:
     * the phone becomes a driver with what the pages gave (so that "auth" lets it in) and gets a
     * password "by SMS" (ApiResponse). Before the phone, the pages are kept by device (the app's
     * device params); with a session they go to the session's driver.
     */
    Object register(Call call) {
        World.Session s = call.session();
        if (s == null && call.param("phone") != null) {
            long phone = phone(call.param("phone"));
            if (phone == 0) return fail("Неверный номер телефона.");
            World.Driver d = world.drivers.get(phone);
            if (d != null && d.isComplete()) {
                return fail("Этот номер уже зарегистрирован. Войдите с паролем.");
            }
            if (d == null) {
                d = world.addDriver(phone, password != null ? password : String.valueOf(10000 + random.nextInt(90000)));
                d.activePhone = phone;
            }
            // The device's pages now are this driver's (init keeps answering them until the login).
            World.Driver pending = pendingByDevice.put(AccountRequests.deviceToken(call), d);
            if (pending != null && pending != d) copyForm(pending, d);
            String how = "call".equals(call.param("method")) ? "звонком" : "в SMS";
            world.sms.add(phone + ": Ваш пароль: " + d.password);
            return Json.obj("success", 1, "message", "Пароль отправлен " + how + " на номер +" + phone + ".");
        }
        World.Driver d = s != null ? s.driver
                : pendingByDevice.computeIfAbsent(AccountRequests.deviceToken(call), k -> new World.Driver(0, null));
        String error = apply(d, call, true);
        if (error != null) return fail(error);
        return Json.obj("success", 1, "init", profile(d, s == null ? AccountRequests.deviceToken(call) : s.token));
    }

    /** init's reply, for a device token (no session) with pending pages: those pages added. */
    @SuppressWarnings("unchecked")
    private Object withPending(Call call, Object reply) {
        Object profile = reply instanceof Map ? ((Map<String, Object>) reply).get("init") : null;
        if (!(profile instanceof Map) || !String.valueOf(((Map<String, Object>) profile).get("token")).startsWith("_")) return reply;
        World.Driver d = pendingByDevice.get(AccountRequests.deviceToken(call));
        if (d == null) return reply;
        // init's profile stands both at the top and under "init" (AccountRequests.init).
        ((Map<String, Object>) profile).putAll(profile(d, AccountRequests.deviceToken(call)));
        ((Map<String, Object>) reply).putAll(profile(d, AccountRequests.deviceToken(call)));
        // A phone waiting for its password gets the page of what to do when no SMS comes (DriverProfile.smsHelp).
        if (d.phone != 0) {
            ((Map<String, Object>) profile).put("sms_help", call.base + "sms_help?phone=" + d.phone);
            ((Map<String, Object>) reply).put("sms_help", call.base + "sms_help?phone=" + d.phone);
        }
        return reply;
    }

    /** The "no SMS?" page (LoginWebViewActivity): the passwords sent to the phone and how to get one. */
    Object smsHelp(Call call) {
        String phone = String.valueOf(phone(call.param("phone")));
        long sent = world.sms.stream().filter(m -> m.startsWith(phone + ":")).count();
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Не приходит SMS</title></head><body><p>На номер +"
                + phone + " отправлено паролей: " + sent + ".</p><p>Запросите пароль звонком или напишите в поддержку.</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Fields changed on the form (only those sent); the app reads the reply as text. */
    Object registerSet(Call call) {
        World.Session s = call.session();
        // Before the phone (no session) the form's first fields start the device's pending pages.
        World.Driver d = s != null ? s.driver
                : pendingByDevice.computeIfAbsent(AccountRequests.deviceToken(call), k -> new World.Driver(0, null));
        // The form saves as the driver types, so a half-typed year or number is kept as it is.
        apply(d, call, false);
        return Json.obj("success", 1);
    }

    private static void copyForm(World.Driver from, World.Driver to) {
        if (from.cityId != 0) to.cityId = from.cityId;
        if (from.surname != null) to.surname = from.surname;
        if (from.name != null) to.name = from.name;
        if (from.patronymic != null) to.patronymic = from.patronymic;
        if (from.dateOfBirth != null) to.dateOfBirth = from.dateOfBirth;
        if (from.experience != 0) to.experience = from.experience;
        if (from.nickname != null) to.nickname = from.nickname;
        if (from.carNumber != null) to.carNumber = from.carNumber;
        if (from.carBrand != null) to.carBrand = from.carBrand;
        if (from.carModel != null) to.carModel = from.carModel;
        if (from.carColor != null) to.carColor = from.carColor;
        if (from.carYear != null) to.carYear = from.carYear;
        to.cars.addAll(from.cars);
    }

    /**
     * Copies the registration fields present in the request. When strict, a wrong year or car
     * number is refused (nothing is copied) with the message to show.
     */
    private static String apply(World.Driver d, Call call, boolean strict) {
        String year = call.param("car_year");
        if (strict && year != null && !year.isEmpty()) {
            int y;
            try {
                y = Integer.parseInt(year.trim());
            } catch (NumberFormatException e) {
                y = 0;
            }
            if (y < 1980 || y > 2100) return "Неверный год выпуска автомобиля.";
        }
        String number = call.param("car_number");
        if (strict && number != null && !number.isEmpty() && number.replaceAll("\\D", "").length() < 3) {
            return "Неверный номер автомобиля.";
        }
        if (call.param("city_id") != null && !call.param("city_id").isEmpty()) d.cityId = call.intParam("city_id", d.cityId);
        // register_set names the city "city".
        if (call.param("city") != null && !call.param("city").isEmpty()) d.cityId = call.intParam("city", d.cityId);
        if (call.param("surname") != null) d.surname = call.param("surname");
        if (call.param("name") != null) d.name = call.param("name");
        if (call.param("patronymic") != null) d.patronymic = call.param("patronymic");
        if (call.param("date_of_birth") != null) d.dateOfBirth = call.param("date_of_birth");
        if (call.param("experience") != null) d.experience = call.intParam("experience", d.experience);
        if (call.param("nickname") != null) d.nickname = call.param("nickname");
        if (number != null) d.carNumber = number;
        if (year != null) d.carYear = year;
        if (call.param("car_brand") != null) d.carBrand = call.param("car_brand");
        if (call.param("car_model") != null) d.carModel = call.param("car_model");
        if (call.param("car_color") != null) d.carColor = call.param("car_color");
        if (d.carNumber != null && !d.carNumber.isEmpty()) {
            String car = d.carDescription();
            if (d.cars.isEmpty()) d.cars.add(car);
            else d.cars.set(0, car);
        }
        return null;
    }

    /** DriverProfile as "init" carries it, with the registration step the driver is at. */
    private static Map<String, Object> profile(World.Driver d, String token) {
        int step = empty(d.surname) || empty(d.name) ? 1 : empty(d.carNumber) ? 2 : empty(d.nickname) ? 3 : 4;
        return Json.obj(
                "completed", d.isComplete() ? 1 : 0,
                "step", step,
                "city_id", d.cityId,
                "phone", d.phone == 0 ? null : String.valueOf(d.phone),
                "surname", d.surname,
                "name", d.name,
                "patronymic", d.patronymic,
                "date_of_birth", d.dateOfBirth,
                "experience", d.experience,
                "nickname", d.nickname,
                "car_number", d.carNumber,
                "car_brand", d.carBrand,
                "car_model", d.carModel,
                "car_color", d.carColor,
                "car_year", d.carYear,
                "token", token,
                "blacklisted", d.blacklisted,
                "country", "RU");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** ApiResponse: a code "by SMS" for a phone to add (add_phone then brings it as password). */
    Object getPassword(Call call) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        long phone = phone(call.param("phone"));
        if (phone == 0) return fail("Неверный номер телефона.");
        if (phone == s.driver.phone || s.driver.phones.contains(phone)) return fail("Этот номер уже добавлен.");
        // The code is the phone's last four digits backwards (the stand-in sends no real SMS).
        String code = new StringBuilder(String.valueOf(phone % 10000 + 10000).substring(1)).reverse().toString();
        phoneCodes.put(phone, code);
        world.sms.add(phone + ": Код для добавления номера: " + code);
        return Json.obj("success", 1, "message", "Код отправлен в SMS на номер +" + phone + ".");
    }

    /** OptionsHolder: the profile options with the driver's values. */
    Object profileInfo(Call call) {
        World.Session s = call.session();
        if (s == null) return Json.obj("options", new Object[0]);
        List<Object> options = new ArrayList<>();
        for (String[] o : OPTIONS) {
            options.add(Json.obj(
                    "id", o[0],
                    "name", o[1],
                    "values", new int[] {0, 1},
                    "names", new String[] {o[2], o[3]},
                    "value", s.driver.options.getOrDefault(o[0], 0)));
        }
        return Json.obj("options", options);
    }

    /** ApiResponse. "id=..&value=..", repeated for each changed option; unknown ids are refused. */
    Object saveProfileInfo(Call call) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        // The params map keeps the last id/value pair; the raw pairs are read for all of them.
        List<String[]> pairs = call.pairs();
        String id = null;
        int saved = 0;
        for (String[] p : pairs) {
            if (p[0].equals("id")) {
                id = p[1];
            } else if (p[0].equals("value") && id != null) {
                if (!knownOption(id)) return fail("Неизвестный параметр профиля: " + id);
                int v;
                try {
                    v = Integer.parseInt(p[1]);
                } catch (NumberFormatException e) {
                    return fail("Неверное значение параметра.");
                }
                s.driver.options.put(id, v);
                saved++;
                id = null;
            }
        }
        return Json.obj("success", 1, "message", saved > 0 ? "Сохранено." : null);
    }

    private static boolean knownOption(String id) {
        for (String[] o : OPTIONS) if (o[0].equals(id)) return true;
        return false;
    }

    /**
     * DocumentBundle[]: the documents to photograph, each with its state (0 wanted, 1 received).
     * An upload (the photo as payload, "id" the document key) is kept; "action=skip" skips one.
     */
    Object accountConfirm(Call call) {
        World.Session s = call.session();
        if (s == null) return new Object[0];
        World.Driver d = s.driver;
        String key = call.param("id");
        if (key != null && call.payload != null && call.payload.length > 0) {
            d.photos.put(key, call.payload);
        } else if (key != null && "skip".equals(call.param("action"))) {
            d.photos.put(key, new byte[0]);
        }
        return documents(s);
    }

    /**
     * get_account_status: the same bundle (what the screen then shows), whatever state the screen
     * reports ("photo": empty, loading, uploading, processing, or the key it took a photo for).
     */
    Object accountStatus(Call call) {
        World.Session s = call.session();
        return s == null ? new Object[0] : documents(s);
    }

    /** DocumentBundle[]: each document with the id to upload it under (upload_path) and whether it came (state). */
    private static Object[] documents(World.Session s) {
        World.Driver d = s.driver;
        List<Object> docs = new ArrayList<>();
        for (String[] doc : DOCUMENTS) {
            byte[] photo = d.photos.get(doc[0]);
            docs.add(Json.obj(
                    "id", doc[0],
                    "key", doc[0],
                    "name", doc[1],
                    "title", doc[1],
                    "upload_path", doc[0],
                    "state", photo != null ? 1 : 0,
                    "token", s.token));
        }
        return new Object[] {Json.obj("id", "documents", "name", "Документы", "token", s.token, "documents", docs)};
    }

    /** A selfie upload (payload) is kept under "selfie"; the reply is the status (SelfieTask), which then asks for none. */
    Object selfie(Call call) throws Exception {
        World.Session s = call.session();
        if (s == null) return fail("Войдите в приложение.");
        World.Driver d = s.driver;
        if (call.payload != null && call.payload.length > 0) d.photos.put("selfie", call.payload);
        else if ("skip".equals(call.param("action"))) selfieSkipped.add(d.phone);
        return withSelfie(call, status.handle(call));
    }

    /** The status's "selfie" (OrderInfo.selfie, a FileNode with its deadline; flags 8: it may be skipped) while askSelfie and no selfie came or was skipped. */
    @SuppressWarnings("unchecked")
    private Object withSelfie(Call call, Object reply) {
        World.Session s = call.session();
        if (askSelfie && s != null && !s.driver.photos.containsKey("selfie") && !selfieSkipped.contains(s.driver.phone) && reply instanceof Map && ((Map<String, Object>) reply).get("status") instanceof Map) {
            long due = selfieDue.computeIfAbsent(s.driver.phone, p -> System.currentTimeMillis() / 1000 + selfieDueIn);
            ((Map<String, Object>) ((Map<String, Object>) reply).get("status")).put("selfie", Json.obj("id", "selfie", "key", "selfie",
                    "name", "Селфи", "title", "Селфи", "caption", "Сделайте селфи: лицо в кадре", "deadline", due, "flags", 8, "token", s.token));
        }
        return reply;
    }

    /** The driver's cars; a driver known before (registered with a car) has that car first. */
    private static List<String> carList(World.Driver d) {
        if (d.cars.isEmpty() && !empty(d.carNumber)) d.cars.add(d.carDescription());
        return d.cars;
    }

    private static List<Object> cars(World.Driver d) {
        List<String> list = carList(d);
        List<Object> cars = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // shown as title (brand and model) over subtitle (colour and number); status as flags
            String car = list.get(i);
            int comma = car.indexOf(", ");
            cars.add(Json.obj("id", String.valueOf(i + 1), "name", car, "flags", i == 0 ? 1 : 0, "status", i == 0 ? 1 : 0,
                    "title", comma < 0 ? car : car.substring(0, comma), "subtitle", comma < 0 ? "" : car.substring(comma + 2)));
        }
        return cars;
    }

    /** Car[]: the active car first (flag 1). */
    Object myCars(Call call) {
        World.Session s = call.session();
        return s == null ? new Object[0] : cars(s.driver);
    }

    /** AddCarResponse: success, message and the driver's cars with the new one (not active yet). The same car fields as registration. */
    Object addCar(Call call) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        String number = call.param("car_number", "");
        if (number.replaceAll("\\D", "").length() < 3) return fail("Неверный номер автомобиля.");
        if (call.param("car_brand", "").isEmpty()) return fail("Укажите марку автомобиля.");
        String car = World.Driver.carDescription(call.param("car_brand"), call.param("car_model"),
                call.param("car_color"), number);
        List<String> list = carList(s.driver);
        if (list.contains(car)) return fail("Этот автомобиль уже добавлен.");
        list.add(car);
        return Json.obj("success", 1, "message", "Автомобиль добавлен.", "cars", cars(s.driver));
    }

    private Object carIndex(Call call, boolean makeActive) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        List<String> list = carList(s.driver);
        int i = call.intParam("id", 0) - 1;
        if (i < 0 || i >= list.size()) return fail("Автомобиль не найден.");
        if (i == 0) return fail(makeActive ? "Этот автомобиль уже выбран." : "Активный автомобиль удалить нельзя.");
        String car = list.remove(i);
        if (makeActive) list.add(0, car);
        return Json.obj("success", 1, "cars", cars(s.driver));
    }

    Object deleteCar(Call call) {
        return carIndex(call, false);
    }

    Object setActiveCar(Call call) {
        return carIndex(call, true);
    }

    /** The brands file as the app keeps it (CarBrand[]: name, models[] of {name}). */
    Object carBrandsModels(Call call) {
        List<Object> brands = new ArrayList<>();
        for (Object[] b : BRANDS) {
            List<Object> models = new ArrayList<>();
            for (String m : (String[]) b[1]) models.add(Json.obj("name", m));
            brands.add(Json.obj("name", b[0], "models", models));
        }
        return Json.write(brands).getBytes(StandardCharsets.UTF_8);
    }

    private static List<Object> phones(World.Driver d) {
        List<Object> list = new ArrayList<>();
        long active = d.activePhone != 0 ? d.activePhone : d.phone;
        list.add(Json.obj("number", String.valueOf(d.phone), "flags", active == d.phone ? 1 : 0));
        for (long p : d.phones) list.add(Json.obj("number", String.valueOf(p), "flags", active == p ? 1 : 0));
        return list;
    }

    private static Map<String, Object> phonesReply(World.Driver d, String message) {
        return Json.obj("success", 1, "message", message, "phones", phones(d), "my_name", d.fullName());
    }

    /** PhoneEntry[]: the login phone first; flag 1 marks the active one. */
    Object myPhones(Call call) {
        World.Session s = call.session();
        return s == null ? new Object[0] : phones(s.driver);
    }

    /** BaseResponse: "phone" with the code get_password sent as "password". */
    Object addPhone(Call call) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        long phone = phone(call.param("phone"));
        if (phone == 0) return fail("Неверный номер телефона.");
        String code = phoneCodes.get(phone);
        if (code == null || !code.equals(call.param("password", "").trim())) return fail("Неверный код.");
        phoneCodes.remove(phone);
        if (!s.driver.phones.contains(phone)) s.driver.phones.add(phone);
        return phonesReply(s.driver, "Номер добавлен.");
    }

    /** ProfileInfo. The login phone and the active phone cannot be deleted. */
    Object deletePhone(Call call) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        World.Driver d = s.driver;
        long phone = phone(call.param("phone"));
        if (phone == d.phone || phone == d.activePhone) return fail("Этот номер удалить нельзя.");
        if (!d.phones.remove(phone)) return fail("Номер не найден.");
        return phonesReply(d, null);
    }

    /** ProfileInfo. "phone" may carry "@name" after the number. */
    Object setActivePhone(Call call) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        World.Driver d = s.driver;
        String text = call.param("phone", "");
        int at = text.indexOf('@');
        long phone = phone(at < 0 ? text : text.substring(0, at));
        if (phone != d.phone && !d.phones.contains(phone)) return fail("Номер не найден.");
        d.activePhone = phone;
        return phonesReply(d, null);
    }

    /**
     * ApiResponse. "data" is a JSON object of the ticked checks (name to value); without "agree"
     * the request is refused. Otherwise the account is marked for deletion after a waiting period
     * (which never ends here).
     */
    Object deleteAccount(Call call) {
        World.Session s = call.session();
        if (s == null) return loginRequired();
        Object data;
        try {
            data = Json.parse(call.param("data", "{}"));
        } catch (RuntimeException e) {
            data = null;
        }
        if (!(data instanceof Map) || !((Map<?, ?>) data).containsKey("agree")) {
            return fail("Подтвердите, что понимаете последствия удаления.");
        }
        if (s.driver.deleteRequestedSeconds == 0) s.driver.deleteRequestedSeconds = System.currentTimeMillis() / 1000;
        return Json.obj("success", 1, "message", "Заявка на удаление аккаунта принята.");
    }

    /** ContentHolder: the text the deletion screen shows, depending on whether it was asked. */
    Object deleteAccountStatus(Call call) {
        World.Session s = call.session();
        if (s == null) return Json.obj("content", new Object[0]);
        List<Object> content = new ArrayList<>();
        if (s.driver.deleteRequestedSeconds == 0) {
            content.add(Json.obj("type", "text", "text", "Аккаунт и все его данные будут удалены через 30 дней после заявки."));
            content.add(Json.obj("type", "check", "name", "agree", "value", "1", "text", "Я понимаю, что баланс и история заказов будут удалены"));
            content.add(Json.obj("type", "button", "name", "delete", "text", "Удалить аккаунт",
                    "bg_colors", new String[] {"E53935", "C62828"}));
        } else {
            content.add(Json.obj("type", "text", "text", "Заявка на удаление аккаунта принята. Аккаунт будет удалён через 30 дней."));
        }
        return Json.obj("success", 1, "content", content);
    }
}
