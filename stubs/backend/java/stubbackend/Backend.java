/*
 * Serves the app's REST API from memory for one process. The constructor copies the seed's
 * settings, pages, languages and FAQs and parses its tasks, categories, articles and withdrawal
 * types; users, task counts, withdrawals and questions are created only by later calls. handle
 * picks a private method by endpoint name, and each method answers with a Reply built through
 * envelope, ok or fail. A user's balance is never stored: it is worked out as points earned minus
 * the points of every withdrawal. Most failures still use HTTP 200, with status 400 inside the
 * body; only a missing article uses HTTP 404.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The REST endpoints of the stand-in backend and the in-memory state behind them. Content and
 * settings come from the seed; accounts, task counts, withdrawals and support questions live here
 * and start empty. Every request goes through {@link #handle}, which holds this object's lock.
 */
final class Backend {

    /** An HTTP status code and the JSON body to send with it. */
    record Reply(int http, JsonObject body) {
    }

    /**
     * Used by now() to stamp withdrawal request dates and question dates in the server's local
     * time, to the second.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Status given to every new withdrawal and question; walletTask's pending_withdrawal adds up
     * only the withdrawals that carry it.
     */
    private static final String PENDING = "Pending";
    /**
     * Value of each is_*_enable flag while a task can still be done; register also compares the
     * is_refer_code setting against it.
     */
    private static final String ENABLE = "enable";
    private static final String DISABLE = "disable";
    /**
     * Task type keys. They name the three entries of the seed's tasks object, the keys of the
     * tasks map and the per-day counters in User.daily.
     */
    private static final String IMPRESSION = "impression";
    private static final String VIDEO = "video";
    private static final String CLICK = "click";
    /**
     * The only page names cms() serves; any other "cms/..." name gives null, as an unknown
     * endpoint does, even when the seed's cms object holds it. Each name listed here must exist in
     * the seed's cms object as a string.
     */
    private static final List<String> CMS_PAGES =
            List.of("terms", "privacy-policy", "share", "about-us", "install-message", "impression-message");

    /**
     * dailyLimit caps how many of this task a user has counted per calendar day; point is added to
     * earned for each counted task.
     */
    private record Task(int dailyLimit, int point) {
    }

    /**
     * categoryId is copied from the enclosing category while the seed is read, so info() can find
     * sibling articles without walking the categories.
     */
    private record Article(int id, int categoryId, String title, String mainImage, String description) {
    }

    /**
     * articles keeps seed order in an unmodifiable list; infoList uses its first element as the
     * category's related entry.
     */
    private record Category(int id, String title, String image, List<Article> articles) {
    }

    /**
     * minPoint and maxPoint bound the points of a withdrawal. point, charge and chargeType are
     * only passed on by transferTypes(); transferRequest takes the amount and charge from the
     * request itself.
     */
    private record TransferType(int id, String name, String appIcon, int minPoint, int maxPoint,
                                int point, int charge, String chargeType) {
    }

    /**
     * points counts against the balance from the moment the record is added, whatever its status.
     */
    private record Withdrawal(String transactionId, int typeId, String mobileNo, int points,
                              BigDecimal amount, BigDecimal chargeAmount, String status,
                              String requestDate, String reason) {
    }

    /**
     * answer is null when the question is created and is sent as JSON null.
     */
    private record Question(String date, String title, String question, String answer, String status) {
    }

    /**
     * One account. It is stored in users under its id, and every per-user endpoint looks it up
     * from the user_id parameter.
     */
    private static final class User {
        final String id;
        final String name;
        final String mobileNo;
        String password;
        final String referralCode;
        final String myPin;
        final String parentId;
        /**
         * Fixed for every account; network() and userJson report it.
         */
        final String status = "Active";
        /**
         * Null until update-number/save succeeds; userJson then writes JSON null.
         */
        String transferMobileNo;
        /** Every point ever credited: tasks and referrals. */
        int earned;
        /** Per day, per task type ("impression", "video", "click"), how many were counted. */
        final Map<LocalDate, Map<String, Integer>> daily = new HashMap<>();
        /**
         * Package names already paid for. A name stays here for good, so the same app never earns
         * points twice, even on a later day.
         */
        final Set<String> creditedPackages = new HashSet<>();
        /**
         * Kept in request order; transferHistory walks it backwards to list the newest first.
         */
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<Question> questions = new ArrayList<>();

        /**
         * referralCode is the code the user typed when registering (possibly empty), myPin is the
         * user's own code that others enter, and parentId is the referrer's id or null.
         */
        User(String id, String name, String mobileNo, String password, String referralCode,
             String myPin, String parentId) {
            this.id = id;
            this.name = name;
            this.mobileNo = mobileNo;
            this.password = password;
            this.referralCode = referralCode;
            this.myPin = myPin;
            this.parentId = parentId;
        }

        /**
         * Adds up the points of every withdrawal, pending or not, so a request lowers the balance
         * as soon as it is made.
         */
        int withdrawnPoints() {
            return withdrawals.stream().mapToInt(Withdrawal::points).sum();
        }

        /**
         * For example earned 150 with withdrawals of 100 and 30 gives 20. transferRequest refuses
         * more points than this, so it cannot go below zero through that path.
         */
        int currentPoint() {
            return earned - withdrawnPoints();
        }

        /**
         * Gives 0 for a day or type not yet counted, without adding empty entries to daily.
         */
        int countOn(LocalDate day, String type) {
            return daily.getOrDefault(day, Map.of()).getOrDefault(type, 0);
        }

        /**
         * Creates the day's map on first use and adds 1 to the type's count. Entries are never
         * removed, so daily grows by one key per active day.
         */
        void countOne(LocalDate day, String type) {
            daily.computeIfAbsent(day, d -> new HashMap<>()).merge(type, 1, Integer::sum);
        }
    }

    /**
     * A copy of the seed's settings that setting() may change. register and referralPoint read
     * is_refer_code and referral_point from it, so both keys must be present.
     */
    private final JsonObject settings;
    private final JsonObject cms;
    private final JsonArray languages;
    private final JsonArray faqs;
    /**
     * Holds exactly the three types read in the constructor; the task methods look each one up
     * without a null check.
     */
    private final Map<String, Task> tasks = new HashMap<>();
    /**
     * Only reported as total_days_check_in; nothing here stops counting when it is reached.
     */
    private final int checkInTarget;
    private final List<Category> categories = new ArrayList<>();
    /**
     * Every article by id across all categories, in seed order, so related lists in info() follow
     * the seed. A repeated id keeps only the later article here.
     */
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final List<TransferType> transferTypes = new ArrayList<>();

    /**
     * Keyed by id in registration order, which is the order network() lists children in.
     * findByMobile and findByPin scan it from start to end.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Only newPin draws from it.
     */
    private final Random random = new SecureRandom();
    /**
     * Ids are the decimal strings "1", "2" and so on; one is used only when a registration
     * succeeds.
     */
    private int nextUserId = 1;
    /**
     * Shared by all users and advanced only when a withdrawal is recorded; formatted by
     * transferRequest.
     */
    private int nextTransaction = 1;

    /**
     * A missing section or field in the seed makes this throw, so the seed must be complete. The
     * deep copies keep later setting() and page() calls from changing the seed object.
     */
    Backend(JsonObject seed) {
        settings = seed.getAsJsonObject("settings").deepCopy();
        cms = seed.getAsJsonObject("cms").deepCopy();
        languages = seed.getAsJsonArray("languages").deepCopy();
        faqs = seed.getAsJsonArray("faqs").deepCopy();

        JsonObject t = seed.getAsJsonObject("tasks");
        // Each of the three types must have daily_limit and point in the seed's tasks object.
        for (String type : List.of(IMPRESSION, VIDEO, CLICK)) {
            JsonObject o = t.getAsJsonObject(type);
            tasks.put(type, new Task(o.get("daily_limit").getAsInt(), o.get("point").getAsInt()));
        }
        checkInTarget = t.get("total_days_check_in").getAsInt();

        // Each article is added both to its category's list and to the shared articles map.
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            int categoryId = c.get("id").getAsInt();
            List<Article> list = new ArrayList<>();
            for (JsonElement ae : c.getAsJsonArray("articles")) {
                JsonObject a = ae.getAsJsonObject();
                Article article = new Article(a.get("id").getAsInt(), categoryId,
                        a.get("content_title").getAsString(), a.get("main_image").getAsString(),
                        a.get("description").getAsString());
                list.add(article);
                articles.put(article.id(), article);
            }
            // List.copyOf makes the category's article list unmodifiable.
            categories.add(new Category(categoryId, c.get("title").getAsString(),
                    c.get("image").getAsString(), List.copyOf(list)));
        }

        for (JsonElement e : seed.getAsJsonArray("transfer_types")) {
            JsonObject o = e.getAsJsonObject();
            transferTypes.add(new TransferType(o.get("id").getAsInt(), o.get("name").getAsString(),
                    o.get("app_icon").getAsString(), o.get("min_point").getAsInt(),
                    o.get("max_point").getAsInt(), o.get("point").getAsInt(), o.get("charge").getAsInt(),
                    o.get("charge_type").getAsString()));
        }
    }

    /**
     * Answers one API call. {@code endpoint} is what follows "api/" in the path; {@code params}
     * holds the query and form fields. Returns null for an endpoint this backend does not have.
     */
    synchronized Reply handle(String endpoint, Map<String, String> params) {
        // Handled before the switch because the page name is part of the path; "cms/terms" becomes
        // cms("terms").
        if (endpoint.startsWith("cms/")) {
            return cms(endpoint.substring("cms/".length()));
        }
        // Endpoints must match exactly; a null from default, like a null from cms(), means the
        // endpoint is unknown.
        return switch (endpoint) {
            case "register" -> register(params);
            case "login" -> login(params);
            case "user-forgot/save" -> forgot(params);
            case "user-reset/save" -> reset(params);
            case "network/get" -> network(params);
            case "impression/save" -> impression(params);
            case "click-install/save" -> clickInstall(params);
            case "wallet-task/get" -> walletTask(params);
            case "transfers-type/get" -> transferTypes();
            case "update-number/save" -> updateNumber(params);
            case "transfer-request/save" -> transferRequest(params);
            case "transfers-history/get" -> transferHistory(params);
            case "support-request/save" -> supportRequest(params);
            case "support-history/get" -> supportHistory(params);
            // Each of these replies gets a fresh copy, so later changes to the stored JSON or to
            // the reply do not reach each other.
            case "settings/get" -> ok("Settings found", settings.deepCopy());
            case "languages/get" -> ok("Languages found", languages.deepCopy());
            case "category/get" -> categoryList();
            case "info-list/get" -> infoList(params);
            case "info/get" -> info(params);
            case "faqs/get" -> ok("FAQs found", faqs.deepCopy());
            default -> null;
        };
    }

    /**
     * Adds or replaces a string setting. Setting is_refer_code to "enable" makes a referral code
     * required for every later registration, and referral_point is read again at each
     * registration.
     */
    synchronized void setting(String name, String value) {
        settings.addProperty(name, value);
    }

    /**
     * Replaces a page's text. An empty text makes cms() answer with an empty list; names outside
     * CMS_PAGES are stored but never served.
     */
    synchronized void page(String name, String text) {
        cms.addProperty(name, text);
    }

    // ---- accounts ----

    private Reply register(Map<String, String> p) {
        // trimmed turns a missing field into "" and strips spaces; the password is not trimmed, so
        // its spaces count.
        String name = trimmed(p.get("name"));
        String mobile = trimmed(p.get("mobile_no"));
        String password = p.getOrDefault("password", "");
        String referral = trimmed(p.get("referral_code"));
        if (name.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return fail("Name, mobile number and password are required");
        }
        // Mobile numbers are compared exactly after trimming, which keeps each number on one
        // account at most.
        if (findByMobile(mobile) != null) {
            return fail("This mobile number is already registered");
        }
        User parent = null;
        // With no code, registration is refused only while is_refer_code is "enable"; a code that
        // is given must match some user's myPin.
        if (referral.isEmpty()) {
            if (ENABLE.equals(settings.get("is_refer_code").getAsString())) {
                return fail("A referral code is required");
            }
        } else {
            parent = findByPin(referral);
            if (parent == null) {
                return fail("Invalid referral code");
            }
        }
        // The id is taken only after every check has passed, so failed registrations use up no
        // ids.
        String id = String.valueOf(nextUserId++);
        User user = new User(id, name, mobile, password, referral, newPin(),
                parent == null ? null : parent.id);
        users.put(id, user);
        // The referrer is paid at once; for example referral_point "50" adds 50 to the parent's
        // earned, and a value that is not an integer adds 0.
        if (parent != null) {
            parent.earned += referralPoint();
        }
        return ok("Registration successful", userJson(user));
    }

    private Reply login(Map<String, String> p) {
        User user = findByMobile(trimmed(p.get("mobile_no")));
        if (user == null) {
            return fail("This mobile number is not registered");
        }
        // Exact, untrimmed comparison, the same way register stored it.
        if (!user.password.equals(p.getOrDefault("password", ""))) {
            return fail("Wrong password");
        }
        return ok("Login successful", userJson(user));
    }

    /**
     * Answers with the user's id, which user-reset/save then takes to change the password.
     */
    private Reply forgot(Map<String, String> p) {
        User user = findByMobile(trimmed(p.get("mobile_no")));
        if (user == null) {
            return fail("This mobile number is not registered");
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.id);
        return ok("User found", data);
    }

    private Reply reset(Map<String, String> p) {
        // Looks the account up by id alone; the new password is stored as given, untrimmed.
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        String password = p.getOrDefault("password", "");
        if (password.isEmpty()) {
            return fail("Enter a new password");
        }
        user.password = password;
        return ok("Password changed", JsonNull.INSTANCE);
    }

    /**
     * Lists only direct referrals, users whose parentId is this user's id, not their referrals in
     * turn.
     */
    private Reply network(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        JsonArray list = new JsonArray();
        for (User u : users.values()) {
            if (user.id.equals(u.parentId)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", u.name);
                o.addProperty("mobile_no", u.mobileNo);
                o.addProperty("status", u.status);
                list.add(o);
            }
        }
        return ok("Network found", list);
    }

    // ---- points, tasks and wallet ----

    private Reply impression(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        String type = trimmed(p.get("type"));
        // Only the two ad-view types are accepted here; install tasks go through clickInstall.
        if (!IMPRESSION.equals(type) && !VIDEO.equals(type)) {
            return fail("Unknown task type");
        }
        Task task = tasks.get(type);
        LocalDate today = LocalDate.now();
        // The check happens before counting. With a limit of 10, a count of 9 becomes 10 and is
        // paid, and the next call fails. The day is the server's local date, so counts start again
        // from zero on a new date.
        if (user.countOn(today, type) >= task.dailyLimit()) {
            return fail(VIDEO.equals(type)
                    ? "You have watched today's videos. Come back tomorrow."
                    : "You have finished today's cards. Come back tomorrow.");
        }
        user.countOne(today, type);
        user.earned += task.point();
        JsonObject data = new JsonObject();
        data.addProperty("balance", String.valueOf(user.currentPoint()));
        // The flags use the updated count, so is_*_enable already says "disable" in the reply to
        // the call that reaches the limit.
        addImpressionAndVideo(data, user, today);
        return ok(task.point() + " points added", data);
    }

    private Reply clickInstall(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        String pkg = trimmed(p.get("package_name"));
        if (pkg.isEmpty()) {
            return fail("No installed app was given");
        }
        Task task = tasks.get(CLICK);
        LocalDate today = LocalDate.now();
        // The daily limit is checked before the package, so once the limit is reached an already
        // paid package gets the limit message.
        if (user.countOn(today, CLICK) >= task.dailyLimit()) {
            return fail("You have finished today's install tasks. Come back tomorrow.");
        }
        if (user.creditedPackages.contains(pkg)) {
            return fail("Points for this app were already given");
        }
        // The package is recorded before counting and paying; together these three steps make one
        // paid install.
        user.creditedPackages.add(pkg);
        user.countOne(today, CLICK);
        user.earned += task.point();
        JsonObject data = new JsonObject();
        addClick(data, user, today);
        data.addProperty("balance", String.valueOf(user.currentPoint()));
        return ok(task.point() + " points added", data);
    }

    private Reply walletTask(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        LocalDate today = LocalDate.now();

        JsonObject wallet = new JsonObject();
        wallet.addProperty("current_point", String.valueOf(user.currentPoint()));
        wallet.addProperty("total_point", String.valueOf(user.earned));
        // current_point and total_point are sent as strings, while the two withdrawal sums are
        // numbers; total_withdrawal includes pending requests.
        wallet.addProperty("pending_withdrawal", user.withdrawals.stream()
                .filter(w -> PENDING.equals(w.status())).mapToInt(Withdrawal::points).sum());
        wallet.addProperty("total_withdrawal", user.withdrawnPoints());

        JsonObject task = new JsonObject();
        addClick(task, user, today);
        addImpressionAndVideo(task, user, today);
        task.addProperty("total_days_check_in", String.valueOf(checkInTarget));
        // Counts the days with at least one video counted; for example videos on two different
        // dates give 2, whether or not the days are consecutive.
        task.addProperty("total_days_checked_in", (int) user.daily.values().stream()
                .filter(m -> m.getOrDefault(VIDEO, 0) > 0).count());

        JsonObject data = new JsonObject();
        data.add("profle", userJson(user));
        data.add("wallet", wallet);
        data.add("task", task);
        return ok("Wallet found", data);
    }

    private Reply transferTypes() {
        JsonArray list = new JsonArray();
        for (TransferType t : transferTypes) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id());
            o.addProperty("name", t.name());
            o.addProperty("app_icon", t.appIcon());
            o.addProperty("min_point", t.minPoint());
            o.addProperty("max_point", t.maxPoint());
            o.addProperty("point", t.point());
            o.addProperty("charge", t.charge());
            o.addProperty("charge_type", t.chargeType());
            list.add(o);
        }
        return ok("Withdrawal types found", list);
    }

    /**
     * The number must be exactly ten digits after trimming. It is stored for the profile, while
     * transferRequest uses the mobile_no sent with each request.
     */
    private Reply updateNumber(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        String number = trimmed(p.get("transfer_mobile_no"));
        if (!number.matches("\\d{10}")) {
            return fail("Enter a 10-digit mobile number");
        }
        user.transferMobileNo = number;
        JsonObject data = new JsonObject();
        data.addProperty("mobile_status", 1);
        return ok("Number saved", data);
    }

    /**
     * Checks run in this order: type, positive points, payout number, minimum, maximum, balance,
     * then amount. For example a type with min 100 and max 1000, a balance of 250 and a request
     * for 300 fails on the balance.
     */
    private Reply transferRequest(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        Integer typeId = parseInt(p.get("transfers_type_id"));
        // A missing or non-numeric transfers_type_id gives null, so no type matches and the
        // request is refused.
        TransferType type = transferTypes.stream()
                .filter(t -> typeId != null && t.id() == typeId).findFirst().orElse(null);
        if (type == null) {
            return fail("Unknown withdrawal type");
        }
        Integer points = parseInt(p.get("point"));
        if (points == null || points <= 0) {
            return fail("Enter the points to withdraw");
        }
        String mobile = trimmed(p.get("mobile_no"));
        if (mobile.isEmpty()) {
            return fail("Enter the number to pay to");
        }
        if (points < type.minPoint()) {
            return fail("Minimum withdrawal is " + type.minPoint() + " points");
        }
        if (points > type.maxPoint()) {
            return fail("Maximum withdrawal is " + type.maxPoint() + " points");
        }
        if (points > user.currentPoint()) {
            return fail("You do not have enough points");
        }
        // amount and charge_amount are taken as sent; the amount must be above zero, and the
        // charge only has to parse.
        BigDecimal amount = decimal(p.get("amount"));
        BigDecimal charge = decimal(p.get("charge_amount"));
        if (amount == null || charge == null || amount.signum() <= 0) {
            return fail("The amount after charges must be above zero");
        }
        // The counter is zero-padded to six digits: 1 becomes TXN000001. Larger numbers simply
        // grow wider.
        Withdrawal w = new Withdrawal(String.format("TXN%06d", nextTransaction++), type.id(), mobile,
                points, amount, charge, PENDING, now(), "");
        user.withdrawals.add(w);
        return ok("Withdrawal request sent", withdrawalJson(w));
    }

    private Reply transferHistory(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        JsonArray list = new JsonArray();
        // Walks backwards so the newest request comes first.
        for (int i = user.withdrawals.size() - 1; i >= 0; i--) {
            list.add(withdrawalJson(user.withdrawals.get(i)));
        }
        return ok("History found", list);
    }

    // ---- support ----

    private Reply supportRequest(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        String question = trimmed(p.get("question"));
        if (question.isEmpty()) {
            return fail("Enter your question");
        }
        // The title is optional and may be empty; the answer starts as null and the status as
        // Pending.
        Question q = new Question(now(), trimmed(p.get("title")), question, null, PENDING);
        user.questions.add(q);
        return ok("Your question was sent", questionJson(q));
    }

    private Reply supportHistory(Map<String, String> p) {
        User user = users.get(trimmed(p.get("user_id")));
        if (user == null) {
            return fail("User not found");
        }
        JsonArray list = new JsonArray();
        // Newest question first, as in transferHistory.
        for (int i = user.questions.size() - 1; i >= 0; i--) {
            list.add(questionJson(user.questions.get(i)));
        }
        return ok("History found", list);
    }

    // ---- content ----

    private Reply cms(String page) {
        if (!CMS_PAGES.contains(page)) {
            return null;
        }
        String text = cms.get(page).getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("description", text);
        JsonArray list = new JsonArray();
        // An empty page gives an empty list instead of one item with an empty description.
        if (!text.isEmpty()) {
            list.add(item);
        }
        return ok("Page found", list);
    }

    private Reply categoryList() {
        JsonArray list = new JsonArray();
        for (Category c : categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id());
            o.addProperty("title", c.title());
            o.addProperty("image", c.image());
            list.add(o);
        }
        return ok("Categories found", list);
    }

    private Reply infoList(Map<String, String> p) {
        Integer categoryId = parseInt(p.get("category_id"));
        Category category = categories.stream()
                .filter(c -> categoryId != null && c.id() == categoryId).findFirst().orElse(null);
        // The body starts as a 400 "No data found" answer and is changed to 200 only when the
        // category has articles; the HTTP status is 200 in every case.
        JsonObject body = envelope(400, "No data found", new JsonArray());
        if (category == null) {
            body.addProperty("message", "Category not found");
            body.add("related_category", new JsonArray());
            return new Reply(200, body);
        }
        JsonArray related = new JsonArray();
        // Adds one entry for each other category that has articles, namely its first article. For
        // example with A (articles 1 and 2), B (3) and C (none), asking for A gives related [3].
        for (Category other : categories) {
            if (other.id() != category.id() && !other.articles().isEmpty()) {
                Article a = other.articles().get(0);
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id());
                o.addProperty("title", a.title());
                related.add(o);
            }
        }
        body.add("related_category", related);
        // A known but empty category keeps status 400 and "No data found", while still sending its
        // related list.
        if (category.articles().isEmpty()) {
            return new Reply(200, body);
        }
        JsonArray data = new JsonArray();
        for (Article a : category.articles()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id());
            o.addProperty("category_title", category.title());
            o.addProperty("content_title", a.title());
            o.addProperty("main_image", a.mainImage());
            data.add(o);
        }
        body.addProperty("status", 200);
        body.addProperty("message", "List Get successfully!");
        body.add("data", data);
        return new Reply(200, body);
    }

    /**
     * A missing or unknown info_id is the one failure sent with HTTP 404 and status 404, not HTTP
     * 200 with status 400.
     */
    private Reply info(Map<String, String> p) {
        Integer id = parseInt(p.get("info_id"));
        Article article = id == null ? null : articles.get(id);
        if (article == null) {
            return new Reply(404, envelope(404, "Article not found", JsonNull.INSTANCE));
        }
        JsonArray related = new JsonArray();
        // Related articles are the rest of the same category, in seed order, without the article
        // itself.
        for (Article a : articles.values()) {
            if (a.categoryId() == article.categoryId() && a.id() != article.id()) {
                JsonObject o = new JsonObject();
                o.addProperty("content_id", a.id());
                o.addProperty("content_title", a.title());
                related.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", article.id());
        data.addProperty("content_title", article.title());
        data.addProperty("description", article.description());
        data.add("related", related);
        return ok("Article found", data);
    }

    // ---- helpers ----

    private void addImpressionAndVideo(JsonObject o, User user, LocalDate today) {
        Task impression = tasks.get(IMPRESSION);
        Task video = tasks.get(VIDEO);
        int todayImpression = user.countOn(today, IMPRESSION);
        int todayVideo = user.countOn(today, VIDEO);
        o.addProperty("total_impression", String.valueOf(impression.dailyLimit()));
        o.addProperty("today_impression", todayImpression);
        o.addProperty("is_impression_enable", todayImpression >= impression.dailyLimit() ? DISABLE : ENABLE);
        o.addProperty("total_video", String.valueOf(video.dailyLimit()));
        o.addProperty("today_video", todayVideo);
        o.addProperty("is_video_enable", todayVideo >= video.dailyLimit() ? DISABLE : ENABLE);
    }

    /**
     * Same as addImpressionAndVideo for install tasks.
     */
    private void addClick(JsonObject o, User user, LocalDate today) {
        Task click = tasks.get(CLICK);
        int todayClick = user.countOn(today, CLICK);
        o.addProperty("total_click", String.valueOf(click.dailyLimit()));
        o.addProperty("today_click", todayClick);
        o.addProperty("is_adsclick_enable", todayClick >= click.dailyLimit() ? DISABLE : ENABLE);
    }

    /**
     * The password is never sent. parent_id and transfer_mobile_no may be null, and Gson writes
     * them as JSON null; balance is the current point as a string.
     */
    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("mobile_no", u.mobileNo);
        o.addProperty("referral_code", u.referralCode);
        o.addProperty("my_pin", u.myPin);
        o.addProperty("parent_id", u.parentId);
        o.addProperty("status", u.status);
        o.addProperty("balance", String.valueOf(u.currentPoint()));
        o.addProperty("transfer_mobile_no", u.transferMobileNo);
        return o;
    }

    /**
     * Amounts are sent as plain decimal strings without trailing zeros: 150.00 becomes "150" and
     * 12.50 becomes "12.5".
     */
    private static JsonObject withdrawalJson(Withdrawal w) {
        JsonObject o = new JsonObject();
        o.addProperty("transaction_id", w.transactionId());
        o.addProperty("status", w.status());
        o.addProperty("amount", plain(w.amount()));
        o.addProperty("charge_amount", plain(w.chargeAmount()));
        o.addProperty("request_date", w.requestDate());
        o.addProperty("reason", w.reason());
        return o;
    }

    private static JsonObject questionJson(Question q) {
        JsonObject o = new JsonObject();
        o.addProperty("question_date", q.date());
        o.addProperty("question", q.question());
        o.addProperty("answer", q.answer());
        o.addProperty("status", q.status());
        return o;
    }

    /**
     * Returns the first match; register keeps mobile numbers unique, so there is at most one.
     */
    private User findByMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobileNo.equals(mobile)).findFirst().orElse(null);
    }

    private User findByPin(String pin) {
        return users.values().stream().filter(u -> u.myPin.equals(pin)).findFirst().orElse(null);
    }

    /** A six-digit code no other user has. */
    private String newPin() {
        while (true) {
            String pin = String.valueOf(100000 + random.nextInt(900000));
            if (findByPin(pin) == null) {
                return pin;
            }
        }
    }

    /**
     * Read on every registration, so a value changed through setting() applies to the next
     * referral. A value that is not an integer counts as 0.
     */
    private int referralPoint() {
        Integer points = parseInt(settings.get("referral_point").getAsString());
        return points == null ? 0 : points;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * Turns a missing parameter into "", so the checks only have to test for empty.
     */
    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Gives null for a missing value, a non-integer or one outside int range; " 12 " gives 12,
     * "1.5" gives null.
     */
    private static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Gives null for a missing or unparsable value, which transferRequest treats as a failed
     * request.
     */
    private static BigDecimal decimal(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Every body has this shape: status, message and data. It is not private, so code outside this
     * class in the same package can build the same shape.
     */
    static JsonObject envelope(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static Reply ok(String message, JsonElement data) {
        return new Reply(200, envelope(200, message, data));
    }

    /**
     * The HTTP status stays 200; only the body's status 400, with data null, marks the failure, so
     * clients must read the envelope.
     */
    private static Reply fail(String message) {
        return new Reply(200, envelope(400, message, JsonNull.INSTANCE));
    }
}
