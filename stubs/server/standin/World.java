/*
 * Stand-in for the dispatch server the app talks to (not the real server; for tests and the start
 * command only). The server's memory: drivers, sessions, orders, balance and messages.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the stand-in knows, kept in memory and lost when it stops. StandInServer runs one
 * request at a time under this object's lock, so handlers read and change it freely.
 */
public final class World {

    public static final class Driver {
        public final long phone;
        public String password;
        public String surname;
        public String name;
        public String patronymic;
        public String nickname;
        public int cityId;
        public String carNumber;
        public String carBrand;
        public String carModel;
        public String carColor;
        public String carYear;
        public int blacklisted;
        /** Roubles. */
        public double balance;
        /** The features the account may use (the login's "premium"): 2 balance, 4 payments, 0x400 rating. */
        public int premium = 2 | 4 | 0x400;
        /** The status's "rating": tens the rating (47 is 4,7), the last digit its colour (4 green). */
        public int rating = 474;
        /** The status's priority: stars of priority_max (a VIP screen only while priority_max > 0). */
        public int priorityMax = 5;
        public int priorityStars = 2;
        /** The account's options (the login's "flags", App.uploadCount): 16 no phone choice at login, 0x400 services and options, 0x800 SBP, 1 Sberbank, 4 the menu's share entry opens the bonus program. */
        public int flags = 16 | 0x400 | 0x800 | 1 | 4;
        public final List<Message> messages = new ArrayList<>();
        /** Registration and account screens (AccountScreensRequests): "dd.MM.yyyy", years. */
        public String dateOfBirth;
        public int experience;
        /** Photos received (account_confirm, selfie), by document key; the last one of each kept. */
        public final Map<String, byte[]> photos = new LinkedHashMap<>();
        /** Profile options (profile_info) by id, e.g. "smoking" to 0 or 1. */
        public final Map<String, Integer> options = new LinkedHashMap<>();
        /** The driver's cars as "brand model, color, number"; the first is the active one. */
        public final List<String> cars = new ArrayList<>();
        /** The driver's further phones (11 digits); the login phone is not among them. */
        public final List<Long> phones = new ArrayList<>();
        /** The active phone: the login phone or one of phones. */
        public long activePhone;
        /** When the driver asked for deletion (seconds), or 0. */
        public long deleteRequestedSeconds;
        /** The last "preferences" CSV the app sent with auth (MessageRequests), or null. */
        public String preferences;

        public Driver(long phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        /** The digits of the car number ("А123ВС77" gives "12377"). */
        public String carDigits() {
            return carNumber == null ? "" : carNumber.replaceAll("\\D", "");
        }

        /** Registered: name, car and nickname given. */
        public boolean isComplete() {
            return surname != null && !surname.isEmpty() && name != null && !name.isEmpty()
                    && carNumber != null && !carNumber.isEmpty() && nickname != null && !nickname.isEmpty();
        }

        /** The car as my_cars names it: "Лада Веста, белый, А123ВС77". */
        public String carDescription() {
            return carDescription(carBrand, carModel, carColor, carNumber);
        }

        public static String carDescription(String brand, String model, String color, String number) {
            StringBuilder sb = new StringBuilder();
            if (brand != null && !brand.isEmpty()) sb.append(brand);
            if (model != null && !model.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(model);
            if (color != null && !color.isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(color);
            if (number != null && !number.isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(number);
            return sb.toString();
        }

        public String fullName() {
            return (surname == null ? "" : surname + " ") + (name == null ? "" : name);
        }
    }

    public static final class Session {
        public final String token;
        public final Driver driver;
        /** The device the session was opened from (see Call.deviceKey), or "". */
        public final String device;
        public final long startedMillis;

        Session(String token, Driver driver, String device, long startedMillis) {
            this.token = token;
            this.driver = driver;
            this.device = device;
            this.startedMillis = startedMillis;
        }
    }

    public static final class Order {
        public final long id;
        public String from;
        public String to;
        public int price;
        public String comment;
        /** "" while free; then STARTED, ARRIVED, DOING as the app names them, or a final state. */
        public String status = "";
        public int version = 1;
        public long createdSeconds;
        public Driver driver;

        public Order(long id) {
            this.id = id;
        }
    }

    public static final class Message {
        public final long id;
        public final long timeSeconds;
        public final String from;
        public final String text;
        public boolean read;
        /** Chat (MessageRequests): the sending driver's phone (0: not a driver), and the app's uuid. */
        public long driverPhone;
        public String uuid;

        public Message(long id, long timeSeconds, String from, String text) {
            this.id = id;
            this.timeSeconds = timeSeconds;
            this.from = from;
            this.text = text;
        }
    }

    public final Map<Long, Driver> drivers = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** Chat rooms (MessageRequests) by room id, messages oldest first; "MANAGER" is Driver.messages. */
    public final Map<String, List<Message>> rooms = new LinkedHashMap<>();
    /** Texts the stand-in "sent by SMS" ("phone: text"), newest last; each goes on the stand-in's log, nothing leaves the machine. */
    public final List<String> sms = new ArrayList<>();
    /** The ads board (AdRequests): categories in order, ads newest last. */
    public final List<AdCategory> adCategories = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();

    /** An ads board category, as the app's Category reads it. */
    public static final class AdCategory {
        public final String id;
        public final String name;
        /** Bit 1 date fields, bit 2 with the time; photo/price: 0 none, 1 optional, 2 required. */
        public int flags;
        public int photo = 1;
        public int price = 1;

        public AdCategory(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** An ad: reserved (ad_reserve), filled (ad_edit), its photos (ad_image_set), published. */
    public static final class Ad {
        public final String id;
        public final Driver owner;
        public String category;
        public String title;
        public String comment;
        public String price;
        public String date;
        /** Photos by index (0..2), the bytes the app uploaded. */
        public final Map<Integer, byte[]> photos = new LinkedHashMap<>();
        public boolean published;
        public boolean removed;
        public long untilSeconds;

        public Ad(String id, Driver owner) {
            this.id = id;
            this.owner = owner;
        }
    }
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    /** The known driver (phone 79001234567, password 12345), two free orders and a message. */
    public static World seeded() {
        World w = new World();
        Driver d = w.addDriver(79001234567L, "12345");
        d.surname = "Петров";
        d.name = "Иван";
        d.patronymic = "Сергеевич";
        d.nickname = "Иван П.";
        d.cityId = 1;
        d.carBrand = "Лада";
        d.carModel = "Веста";
        d.carColor = "белый";
        d.carYear = "2020";
        d.carNumber = "А123ВС77";
        d.balance = 1500;
        long now = System.currentTimeMillis() / 1000;
        d.messages.add(new Message(w.nextId(), now - 3600, "MANAGER", "Добро пожаловать!"));
        w.addOrder("ул. Ленина, 1", "ул. Мира, 15", 350, now - 60);
        w.addOrder("Вокзал", "Аэропорт", 1200, now - 30);
        w.adCategories.add(new AdCategory("1", "Продам"));
        w.adCategories.add(new AdCategory("2", "Куплю"));
        w.adCategories.add(new AdCategory("3", "Услуги"));
        // Two ads of other drivers on the board in "Продам", for a week.
        for (String[] t : new String[][] {{"Зимние шины R15", "8000"}, {"Видеорегистратор", "2500"}}) {
            Ad ad = new Ad(String.valueOf(w.nextId()), null);
            ad.category = "1";
            ad.title = t[0];
            ad.price = t[1];
            ad.comment = "";
            ad.date = "";
            ad.published = true;
            ad.untilSeconds = now + 7L * 24 * 3600;
            w.ads.add(ad);
        }
        return w;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public Driver addDriver(long phone, String password) {
        Driver d = new Driver(phone, password);
        drivers.put(phone, d);
        return d;
    }

    public Order addOrder(String from, String to, int price, long createdSeconds) {
        Order o = new Order(nextId());
        o.from = from;
        o.to = to;
        o.price = price;
        o.createdSeconds = createdSeconds;
        orders.add(o);
        return o;
    }

    public Session openSession(Driver driver, String device) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        // One session per device: a new login there ends the old one.
        if (!device.isEmpty()) sessions.values().removeIf(s -> s.device.equals(device));
        Session s = new Session(token.toString(), driver, device, System.currentTimeMillis());
        sessions.put(s.token, s);
        return s;
    }

    public Session sessionByDevice(String device) {
        if (device.isEmpty()) return null;
        for (Session s : sessions.values()) {
            if (s.device.equals(device)) return s;
        }
        return null;
    }
}
