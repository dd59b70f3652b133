// Shop server stand-in: the endpoints of the app's ApiInterface, doing their work on ShopState.
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import shop.ShopState.*;

/**
 * One handler per path of ApiInterface. Replies are {state, msg, data}: SUCCESS or FAILED, always HTTP 200.
 * A page endpoint answers a page object even when it fails, a list endpoint a list, and the signed ones
 * check sign against the customer's key first (see signed).
 */
class ShopApi {

    /** The reply envelope. */
    static class Env {
        /**
         * Either "SUCCESS", set by ok, or "FAILED", set where a Fail is caught in call or
         * payNotify.
         */
        String state;
        /**
         * Human-readable text; ok puts a fixed success message here when it is given null.
         */
        String msg;
        /**
         * The payload; for a failed call it is the empty shape of the endpoint's Kind, so the app
         * can parse list and page replies the same way whether they succeed or fail.
         */
        Object data;

        Env(String state, String msg, Object data) {
            this.state = state;
            this.msg = msg;
            this.data = data;
        }
    }

    /** A business error: the reply is FAILED with this message. */
    static class Fail extends RuntimeException {
        /**
         * Thrown from any depth inside a handler. call and payNotify catch it and turn its message
         * into the FAILED reply's msg, so no handler builds failure envelopes itself.
         */
        Fail(String msg) {
            super(msg);
        }
    }

    /**
     * One endpoint: it reads the request and returns the reply, or throws Fail.
     */
    interface Handler {
        Env handle(ShopServer.Req r);
    }

    /**
     * The data shape an endpoint answers with: PLAIN any object, LIST a list, PAGE what
     * ShopState.page builds. call reads it only to shape failure replies.
     */
    private enum Kind { PLAIN, LIST, PAGE }

    /**
     * The values accepted for the article list's type parameter; any other value fails.
     */
    private static final Set<String> ARTICLE_TYPES = set("KNOWLEDGE", "PUBLIC_NOTICE", "STORE_INTRO");
    /**
     * The collectible entity kinds; source maps each one to its lookup in ShopState.
     */
    private static final Set<String> COLLECT_TYPES = set("GOODS", "ARTICLE", "ACTIVITY");
    /**
     * REGISTER needs a phone with no customer, FIND_PASS a registered one (see smsSend).
     */
    private static final Set<String> SMS_TYPES = set("REGISTER", "FIND_PASS");
    /**
     * Allowed values of customerEdit's sex field; an empty string is handled separately and clears
     * the field.
     */
    private static final Set<String> SEXES = set("MAN", "WOMAN", "UNKNOW");
    /**
     * Allowed values of the purpose part of /file/upload.
     */
    private static final Set<String> PURPOSES = set("AVATAR", "GRADE");
    /**
     * Eleven digits starting with 1; matches() tests the whole string, so nothing may precede or
     * follow.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /**
     * Ten minutes in milliseconds (600000): the lifetime of an SMS code.
     */
    private static final long SMS_TTL = 10 * 60 * 1000L;

    /**
     * All shop data. It is also the monitor that call and payNotify lock, so only one handler runs
     * at a time.
     */
    final ShopState st;
    /**
     * Path to handler, in registration order; package-visible, so other classes of the package can
     * read it.
     */
    final Map<String, Handler> routes = new LinkedHashMap<>();
    /**
     * Path to reply shape, filled alongside routes by put; call reads it only when a handler
     * fails.
     */
    private final Map<String, Kind> kinds = new LinkedHashMap<>();

    /**
     * Registers every endpoint: lambdas are the one-line handlers, method references the longer
     * ones. Any handler that calls signed(r) answers only for a correctly signed customer.
     */
    ShopApi(ShopState st) {
        this.st = st;
        // A copy of the banner list, so the reply does not hold the state's own list.
        put("/banner/list", Kind.LIST, r -> ok(null, new ArrayList<>(st.banners)));
        put("/article/list", Kind.PAGE, this::articleList);
        put("/goods/list", Kind.PAGE, this::goodsList);
        // goods throws Fail for an unknown id, which gives FAILED with null data.
        put("/goods/detail", Kind.PLAIN, r -> ok(null, goods(r.lng("goodsId"))));
        put("/register", Kind.PLAIN, this::register);
        put("/auth", Kind.PLAIN, this::auth);
        put("/sms/send", Kind.PLAIN, this::smsSend);
        // The reply is a copy of what st.configRoot returns for rootId.
        put("/config/list", Kind.LIST, r -> ok(null, new ArrayList<>(st.configRoot(r.req("rootId")))));
        put("/hot/word/list", Kind.LIST, this::hotWordList);
        put("/complain", Kind.PLAIN, this::complain);
        // Shops are paged in their stored order, with no filter.
        put("/shop/list", Kind.PAGE, r -> ok(null, ShopState.page(st.shops, page(r), rows(r))));
        put("/smart/device", Kind.PLAIN, this::smartDevice);
        // The signature is checked before the plan is read; the same plan answers every customer.
        put("/food/date/list", Kind.LIST, r -> ok(null, dates(signed(r), st.foodPlan)));
        // queryDate may be absent, in which case onDate picks the plan's first date.
        put("/food/group/list", Kind.LIST, r -> ok(null, onDate(signed(r), st.foodPlan, r.opt("queryDate"))));
        put("/store/service/date/list", Kind.LIST, r -> ok(null, dates(signed(r), st.servicePlan)));
        put("/store/service/list", Kind.LIST, r -> ok(null, onDate(signed(r), st.servicePlan, r.opt("queryDate"))));
        put("/file/upload", Kind.PLAIN, this::fileUpload);
        put("/appraise/list", Kind.PAGE, this::appraiseList);
        put("/order/add", Kind.PLAIN, this::orderAdd);
        put("/order/goods/receive", Kind.PLAIN, this::orderGoodsReceive);
        put("/order/list", Kind.PAGE, this::orderList);
        put("/order/refund", Kind.PLAIN, this::orderRefund);
        put("/customer/edit", Kind.PLAIN, this::customerEdit);
        put("/customer/password/edit", Kind.PLAIN, this::passwordEdit);
        put("/camera/list", Kind.LIST, r -> ok(null, cameras(signed(r))));
        put("/customer/cart/add", Kind.PLAIN, this::cartAdd);
        put("/customer/cart/delete", Kind.PLAIN, this::cartDelete);
        put("/customer/cart/list", Kind.PAGE, this::cartList);
        put("/customer/collect/add", Kind.PLAIN, this::collectAdd);
        put("/customer/collect/check", Kind.PLAIN, this::collectCheck);
        put("/customer/collect/delete", Kind.PLAIN, this::collectDelete);
        put("/customer/collect/list", Kind.PAGE, this::collectList);
        put("/pay/alipay", Kind.PLAIN, this::payAlipay);
        put("/pay/wxpay", Kind.PLAIN, this::payWxpay);
        put("/photo/group/list", Kind.PAGE, this::photoGroupList);
        put("/appraise/submit", Kind.PLAIN, this::appraiseSubmit);
        put("/service/appointment", Kind.PLAIN, this::serviceAppointment);
        put("/activity/list", Kind.PAGE, this::activityList);
    }

    /**
     * Both maps get every path, so call can find the failure shape for any route it runs.
     */
    private void put(String path, Kind kind, Handler h) {
        routes.put(path, h);
        kinds.put(path, kind);
    }

    /** Runs the endpoint under the state's lock; a Fail becomes FAILED with the empty shape of its kind. */
    Env call(String path, ShopServer.Req r) {
        // Locking st makes each handler's reads and writes a single step with respect to other
        // requests.
        synchronized (st) {
            try {
                // Only Fail is turned into a FAILED reply here; any other exception leaves call.
                return routes.get(path).handle(r);
            } catch (Fail f) {
                Kind k = kinds.get(path);
                // Example: a PAGE endpoint failing for page=2&rows=5 answers an empty page built
                // for page 2 and 5 rows; a LIST endpoint answers an empty list; a PLAIN one
                // answers null.
                Object empty = k == Kind.LIST ? new ArrayList<>() : k == Kind.PAGE ? ShopState.page(new ArrayList<>(), page(r), rows(r)) : null;
                return new Env("FAILED", f.getMessage(), empty);
            }
        }
    }

    static Env ok(String msg, Object data) {
        // A null msg becomes the fixed success text.
        return new Env("SUCCESS", msg == null ? "成功" : msg, data);
    }

    static Set<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }

    /**
     * A value below 1, or one that r.num cannot read, gives page 1.
     */
    static int page(ShopServer.Req r) {
        int p = number(r, "page", 1);
        return p < 1 ? 1 : p;
    }

    static int rows(ShopServer.Req r) {
        // Examples: rows=0 or rows=-3 gives 10, rows=500 gives 100, rows=20 stays 20.
        int n = number(r, "rows", 10);
        return n < 1 ? 10 : Math.min(n, 100);
    }

    /**
     * r.num throws Fail on text that is not a number; here that falls back to def, so bad paging
     * parameters never fail an endpoint.
     */
    private static int number(ShopServer.Req r, String name, int def) {
        try {
            return r.num(name, def);
        } catch (Fail f) {
            return def;
        }
    }

    // ---- sign ----

    /**
     * The customer the request signs for: every field but sign, non-empty ones only, sorted by name,
     * joined k=v&..., then key=<customer key>; MD5 hex compared with sign ignoring case.
     */
    Customer signed(ShopServer.Req r) {
        // The customer is looked up before any sign work, so an unknown id fails with its own
        // message.
        Customer c = st.customer(r.lng("customerId"));
        if (c == null) {
            throw new Fail("用户不存在，请重新登录");
        }
        // TreeMap sorts the names in String order, which puts upper-case letters before lower-case
        // ones; the app must build its string in the same order.
        TreeMap<String, String> sorted = new TreeMap<>(r.params);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            // Fields sent empty are left out. Example: customerId=7, page=1, an empty queryDate
            // and key K give the string customerId=7&page=1&key=K.
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // The customer's key, issued at registration, ends the string; it is appended here, not
        // read from the request.
        sb.append("key=").append(c.key);
        String sign = r.opt("sign");
        // A missing sign fails the same way as a wrong one.
        if (sign == null || !ShopState.md5(sb.toString()).equalsIgnoreCase(sign)) {
            throw new Fail("签名错误");
        }
        return c;
    }

    // ---- catalogue ----

    private Env articleList(ShopServer.Req r) {
        String type = r.req("type");
        // Only the values in ARTICLE_TYPES pass.
        if (!ARTICLE_TYPES.contains(type)) {
            throw new Fail("未知的文章类型");
        }
        String source = r.opt("sourceId");
        // An absent or empty sourceId means the articles of every shop.
        Long shopId = source == null || source.isEmpty() ? null : r.lng("sourceId");
        String classify = r.opt("classifyCode");
        Set<String> cats = null;
        if (classify != null && !classify.isEmpty()) {
            // A classifyCode that names a config node matches that node's whole subtree; one that
            // names no node matches only articles whose category is exactly that code.
            Config node = anyConfig(classify);
            cats = node == null ? Collections.singleton(classify) : ShopState.subtree(node);
        }
        List<Article> list = new ArrayList<>();
        for (Article a : st.articles) {
            if (a.type.equals(type) && (shopId == null || a.shopId == shopId) && (cats == null || cats.contains(a.category))) {
                // The list holds what st.refresh returns, and the sort below uses those values.
                list.add(st.refresh(a));
            }
        }
        Config sort = anyConfig(r.opt("sortId"));
        // The order comes from the sort value of the sortId config node; no node, or a node with
        // no sort value, means newest.
        final String by = sort == null || sort.sort == null ? "newest" : sort.sort;
        Collections.sort(list, new Comparator<Article>() {
            @Override
            public int compare(Article a, Article b) {
                // read puts the most read first, collect the most collected first; any other
                // value, newest included, goes straight to the date.
                int c = 0;
                if ("read".equals(by)) {
                    c = Integer.compare(b.readingVolume, a.readingVolume);
                } else if ("collect".equals(by)) {
                    c = Integer.compare(b.collectNum, a.collectNum);
                }
                if (c == 0) {
                    // Ties and the default order go by createDate, latest first, then by id,
                    // highest first, so equal items still keep a fixed order across pages.
                    c = b.createDate.compareTo(a.createDate);
                }
                return c != 0 ? c : Long.compare(b.id, a.id);
            }
        });
        return ok(null, ShopState.page(list, page(r), rows(r)));
    }

    /** A config node by id in any tree (ids are unique across the trees). */
    private Config anyConfig(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (String root : st.configs.keySet()) {
            Config c = st.config(root, id);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private Env goodsList(ShopServer.Req r) {
        String shop = r.opt("shopId");
        Long shopId = null;
        if (shop != null && !shop.isEmpty()) {
            try {
                shopId = Long.parseLong(shop.trim());
            } catch (NumberFormatException e) {
                // A shopId that is not a number fails instead of being ignored.
                throw new Fail("店铺不存在");
            }
        }
        Set<String> types = new HashSet<>();
        String t = r.opt("types");
        if (t != null) {
            // types is split on commas or semicolons and blanks are dropped: "A, B;;C" gives A, B
            // and C.
            for (String s : t.split("[,;]")) {
                if (!s.trim().isEmpty()) {
                    types.add(s.trim());
                }
            }
        }
        String query = r.opt("queryParam");
        query = query == null ? "" : query.trim();
        String category = r.opt("categoryCode");
        Set<String> cats = null;
        if (category != null && !category.isEmpty()) {
            Config node = anyConfig(category);
            cats = node == null ? Collections.singleton(category) : ShopState.subtree(node);
        }
        Config filter = anyConfig(r.opt("filterId"));
        List<Goods> list = new ArrayList<>();
        for (Goods g : st.goods) {
            if (shopId != null && !g.shopIds.contains(shopId)) {
                continue;
            }
            // With no types given, visit goods are left out and every other type is listed; with
            // types given, only goods of a listed type are kept, visit goods included when their
            // type is named.
            if (types.isEmpty() ? g.isVisit() : !types.contains(g.type)) {
                continue;
            }
            // A case-insensitive substring search over name, summary and tags; a null field never
            // matches.
            if (!query.isEmpty() && !(contains(g.name, query) || contains(g.summary, query) || contains(g.tags, query))) {
                continue;
            }
            if (cats != null && !cats.contains(g.categoryCode)) {
                continue;
            }
            // The filter node's price bounds are inclusive and each applies only when set; a tag
            // filter needs that tag inside the goods' tags, ignoring case.
            if (filter != null && (filter.minPrice != null && g.price < filter.minPrice
                    || filter.maxPrice != null && g.price > filter.maxPrice
                    || filter.tag != null && !contains(g.tags, filter.tag))) {
                continue;
            }
            list.add(g);
        }
        Config sort = anyConfig(r.opt("sortId"));
        // No sort node, or one without a sort value, orders by id alone, highest first.
        final String by = sort == null ? null : sort.sort;
        Collections.sort(list, new Comparator<Goods>() {
            @Override
            public int compare(Goods a, Goods b) {
                int c = 0;
                // price_asc puts the cheapest first, price_desc the dearest, sales the
                // best-selling; ties always fall back to id, highest first.
                if ("price_asc".equals(by)) {
                    c = Integer.compare(a.price, b.price);
                } else if ("price_desc".equals(by)) {
                    c = Integer.compare(b.price, a.price);
                } else if ("sales".equals(by)) {
                    c = Integer.compare(b.sales, a.sales);
                }
                return c != 0 ? c : Long.compare(b.id, a.id);
            }
        });
        // Only a first-page search with results counts, so paging through one search does not
        // count it again, and a search that finds nothing never becomes a hot word.
        if (!query.isEmpty() && !list.isEmpty() && page(r) == 1) {
            countSearch(query);
        }
        return ok(null, ShopState.page(list, page(r), rows(r)));
    }

    private static boolean contains(String text, String part) {
        // Lower-casing both sides makes the match case-insensitive.
        return text != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /** A search that found goods counts toward the hot words. */
    private void countSearch(String word) {
        // Matching ignores case, and an existing entry keeps its first spelling; only GOODS words
        // are counted here.
        for (HotWord w : st.hotWords) {
            if ("GOODS".equals(w.type) && w.word.equalsIgnoreCase(word)) {
                w.count++;
                return;
            }
        }
        // A new word starts at count 1 with a fresh id from st.nextId.
        HotWord w = new HotWord();
        w.id = st.nextId("hotWord");
        w.word = word;
        w.type = "GOODS";
        w.count = 1;
        st.hotWords.add(w);
    }

    private Env hotWordList(ShopServer.Req r) {
        String type = r.req("type");
        List<HotWord> list = new ArrayList<>();
        for (HotWord w : st.hotWords) {
            // type is compared exactly, case included.
            if (w.type.equals(type)) {
                list.add(w);
            }
        }
        Collections.sort(list, new Comparator<HotWord>() {
            @Override
            public int compare(HotWord a, HotWord b) {
                // The most counted words come first, then the higher weight; the reply holds at
                // most 12 words.
                int c = Integer.compare(b.count, a.count);
                return c != 0 ? c : Integer.compare(b.weight, a.weight);
            }
        });
        return ok(null, new ArrayList<>(list.subList(0, Math.min(12, list.size()))));
    }

    /**
     * Shared lookup that turns an unknown goods id into a Fail.
     */
    private Goods goods(long id) {
        Goods g = st.goods(id);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    private Env appraiseList(ShopServer.Req r) {
        long goodsId = r.lng("goodsId");
        List<Appraisal> list = new ArrayList<>();
        for (Appraisal a : st.appraisals) {
            if (a.goodsId == goodsId) {
                list.add(a);
            }
        }
        Collections.sort(list, new Comparator<Appraisal>() {
            @Override
            public int compare(Appraisal a, Appraisal b) {
                // Highest id first.
                return Long.compare(b.id, a.id);
            }
        });
        return ok(null, ShopState.page(list, page(r), rows(r)));
    }

    private Env activityList(ShopServer.Req r) {
        long shopId = r.lng("shopId");
        List<Activity> list = new ArrayList<>();
        for (Activity a : st.activities) {
            // shopId 0 lists the activities of every shop.
            if (shopId == 0 || a.shopId == shopId) {
                list.add(st.refresh(a));
            }
        }
        Collections.sort(list, new Comparator<Activity>() {
            @Override
            public int compare(Activity a, Activity b) {
                // Latest start first; Collections.sort is stable, so activities with equal starts
                // keep their order in st.activities.
                return b.activityDateStart.compareTo(a.activityDateStart);
            }
        });
        return ok(null, ShopState.page(list, page(r), rows(r)));
    }

    // ---- accounts ----

    private String phone(ShopServer.Req r) {
        // The phone is trimmed before matching, and the trimmed form is what callers store and
        // compare.
        String phone = r.req("phoneNo").trim();
        if (!PHONE.matcher(phone).matches()) {
            throw new Fail("请输入正确的手机号");
        }
        return phone;
    }

    private Env smsSend(ShopServer.Req r) {
        String phone = phone(r);
        String purpose = r.req("purpose");
        if (!SMS_TYPES.contains(purpose)) {
            throw new Fail("未知的短信类型");
        }
        // One lookup decides both purposes: REGISTER needs an unknown phone, FIND_PASS a known
        // one.
        boolean known = st.customerByLogin(phone) != null;
        if ("REGISTER".equals(purpose) && known) {
            throw new Fail("该手机号已注册");
        }
        if ("FIND_PASS".equals(purpose) && !known) {
            throw new Fail("该手机号未注册");
        }
        SmsCode code = new SmsCode();
        code.phoneNo = phone;
        code.purpose = purpose;
        code.code = st.smsCode();
        code.expires = System.currentTimeMillis() + SMS_TTL;
        // Earlier codes for the same phone and purpose are dropped, so at most one code per pair
        // is live and a resend replaces the previous code.
        for (Iterator<SmsCode> i = st.smsCodes.iterator(); i.hasNext(); ) {
            SmsCode old = i.next();
            if (old.phoneNo.equals(phone) && old.purpose.equals(purpose)) {
                i.remove();
            }
        }
        st.smsCodes.add(code);
        // The code is printed to standard output; nothing else delivers it.
        System.out.println("[shop] SMS to " + phone + " (" + purpose + "): verification code " + code.code);
        return ok("验证码已发送", null);
    }

    /** Checks and consumes the newest unexpired code sent to the phone for that purpose. */
    private void useCode(String phone, String purpose, String given) {
        for (Iterator<SmsCode> i = st.smsCodes.iterator(); i.hasNext(); ) {
            SmsCode c = i.next();
            // Because smsSend keeps one code per phone and purpose, the first match is the only
            // one.
            if (c.phoneNo.equals(phone) && c.purpose.equals(purpose)) {
                // An expired code is removed as it is reported, so a further try gets the no-code
                // failure at the end.
                if (c.expires < System.currentTimeMillis()) {
                    i.remove();
                    throw new Fail("验证码已过期，请重新获取");
                }
                // A wrong code is kept, so the user may retry until it expires; the given code is
                // trimmed, and a null one never matches.
                if (!c.code.equals(given == null ? null : given.trim())) {
                    throw new Fail("验证码错误");
                }
                // A matching code is removed, so each code works once.
                i.remove();
                return;
            }
        }
        throw new Fail("请先获取验证码");
    }

    private Env register(ShopServer.Req r) {
        String phone = phone(r);
        String password = r.req("password");
        String captcha = r.req("captcha");
        // Checked before useCode, so a phone that is already registered does not use up its code.
        if (st.customerByLogin(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        useCode(phone, "REGISTER", captcha);
        Customer c = new Customer();
        c.id = st.nextId("customer");
        // A fresh key for signing; the reply carries it, and signed needs it for every later
        // signed request.
        c.key = st.newKey();
        c.loginPhone = phone;
        c.phoneNo = phone;
        c.password = password;
        // A new customer starts at the default grade; phoneNo starts equal to the login phone, but
        // customerEdit may later change it alone.
        c.gradeName = "普通会员";
        c.createDate = ShopState.now();
        st.customers.add(c);
        return ok("注册成功", c);
    }

    private Env auth(ShopServer.Req r) {
        // Login trims the phone but does not check its pattern; the password must match exactly.
        String phone = r.req("phoneNo").trim();
        String password = r.req("password");
        Customer c = st.customerByLogin(phone);
        if (c == null || !password.equals(c.password)) {
            throw new Fail("手机号或密码错误");
        }
        // Each login overwrites the stored client id and type with whatever r.opt returns for this
        // request.
        c.clientId = r.opt("clientId");
        c.clientType = r.opt("clientType");
        return ok("登录成功", c);
    }

    private Env passwordEdit(ShopServer.Req r) {
        String phone = phone(r);
        String captcha = r.req("captcha");
        String password = r.req("password");
        Customer c = st.customerByLogin(phone);
        if (c == null) {
            throw new Fail("该手机号未注册");
        }
        // Checked after the customer lookup, so an unregistered phone does not use up a code.
        useCode(phone, "FIND_PASS", captcha);
        c.password = password;
        return ok("密码已重置", null);
    }

    /** Only the fields sent change; "" clears a field. The reply carries the whole customer with its key. */
    private Env customerEdit(ShopServer.Req r) {
        Customer c = signed(r);
        // All checks come before any field changes, so a failed edit leaves the customer
        // untouched.
        String sex = r.opt("sex");
        if (sex != null && !sex.isEmpty() && !SEXES.contains(sex)) {
            throw new Fail("性别不正确");
        }
        String birthday = r.opt("birthday");
        if (birthday != null && !birthday.isEmpty()) {
            day(birthday, "生日格式不正确");
        }
        String phone = r.opt("phoneNo");
        // A phoneNo of only spaces fails here, since its trimmed form does not match.
        if (phone != null && !phone.isEmpty() && !PHONE.matcher(phone.trim()).matches()) {
            throw new Fail("请输入正确的手机号");
        }
        String head = r.opt("headImg");
        // headImg, sex and birthday are stored as sent; nickname, name, phoneNo and address are
        // trimmed first, so a value of only spaces clears those too.
        if (head != null) {
            c.headerImg = blankToNull(head);
        }
        if (r.opt("nickname") != null) {
            c.nickname = blankToNull(r.opt("nickname").trim());
        }
        if (sex != null) {
            c.sex = blankToNull(sex);
        }
        if (birthday != null) {
            c.birthday = blankToNull(birthday);
        }
        if (r.opt("name") != null) {
            c.name = blankToNull(r.opt("name").trim());
        }
        // Only the contact phone changes; loginPhone, which auth looks up, stays as registered.
        if (phone != null) {
            c.phoneNo = blankToNull(phone.trim());
        }
        if (r.opt("address") != null) {
            c.address = blankToNull(r.opt("address").trim());
        }
        return ok("修改成功", c);
    }

    private static String blankToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    /**
     * Strict yyyy-MM-dd: the length check rejects short forms such as a one-digit month as well as
     * trailing text, and non-lenient parsing rejects impossible months and days.
     */
    private static void day(String s, String error) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            if (s.length() != 10) {
                throw new ParseException(s, 0);
            }
            f.parse(s);
        } catch (ParseException e) {
            throw new Fail(error);
        }
    }

    private Env complain(ShopServer.Req r) {
        Customer c = signed(r);
        String content = r.opt("content");
        // Whitespace-only content fails; the stored content is trimmed.
        if (content == null || content.trim().isEmpty()) {
            throw new Fail("请输入反馈内容");
        }
        Complaint m = new Complaint();
        m.id = st.nextId("complaint");
        m.customerId = c.id;
        m.content = content.trim();
        m.createDate = ShopState.now();
        st.complaints.add(m);
        return ok("感谢您的反馈", null);
    }

    private Env fileUpload(ShopServer.Req r) {
        // A multipart request: the file, purpose and userId are parts, read through parts and
        // partText.
        ShopServer.Part file = r.parts.get("file");
        if (file == null || file.data.length == 0) {
            throw new Fail("请选择文件");
        }
        String purpose = r.partText("purpose");
        if (!PURPOSES.contains(purpose)) {
            throw new Fail("未知的文件用途");
        }
        long userId;
        try {
            // Long.parseLong throws NumberFormatException for null or non-numeric text, so a
            // missing userId fails here too.
            userId = Long.parseLong(r.partText("userId"));
        } catch (NumberFormatException e) {
            throw new Fail("userId 不正确");
        }
        Upload u = new Upload();
        String ext = ".bin";
        String type = file.contentType == null ? "" : file.contentType.toLowerCase();
        String fn = file.filename == null ? "" : file.filename.toLowerCase();
        // A jpeg content type or a .jpg or .jpeg name gives .jpg; otherwise a png type or .png
        // name gives .png; anything else gives .bin.
        if (type.contains("jpeg") || fn.endsWith(".jpg") || fn.endsWith(".jpeg")) {
            ext = ".jpg";
        } else if (type.contains("png") || fn.endsWith(".png")) {
            ext = ".png";
        }
        // The stored name is 20 characters of a new key plus the extension; the content type it
        // will be served with follows the extension, not what the client sent.
        u.name = st.newKey().substring(0, 20) + ext;
        u.contentType = ext.equals(".jpg") ? "image/jpeg" : ext.equals(".png") ? "image/png" : "application/octet-stream";
        u.purpose = purpose;
        u.userId = userId;
        u.bytes = file.data;
        // The returned URL points at this server's /files/ path; uploads keeps the bytes under the
        // same name.
        u.url = st.base + "/files/" + u.name;
        st.uploads.put(u.name, u);
        return ok("上传成功", u.url);
    }

    // ---- the customer's store services ----

    private Env smartDevice(ShopServer.Req r) {
        // The signature is checked only to authenticate; the device is the same for every
        // customer.
        signed(r);
        if (st.smartDevice == null) {
            throw new Fail("未绑定智能设备");
        }
        return ok(null, st.smartDevice);
    }

    /** The plan's dates, ascending (one plan for every customer of the store). */
    private static List<String> dates(Customer c, Map<String, ?> plan) {
        // The dates are the plan's keys, sorted ascending as text.
        List<String> l = new ArrayList<>(plan.keySet());
        Collections.sort(l);
        return l;
    }

    /** The plan's entries for the date, or for its first date when none is given. */
    private static <T> List<T> onDate(Customer c, Map<String, List<T>> plan, String date) {
        // Example: a plan with keys d2 and d1 and no date asked for answers d1's entries, the
        // first in text order; an empty plan looks up "" and answers an empty list.
        if (date == null || date.isEmpty()) {
            List<String> all = dates(c, plan);
            date = all.isEmpty() ? "" : all.get(0);
        }
        List<T> l = plan.get(date.trim());
        // A copy, so the reply never holds the plan's own list; an unknown date gives an empty
        // list.
        return l == null ? new ArrayList<T>() : new ArrayList<>(l);
    }

    private List<Camera> cameras(Customer c) {
        return new ArrayList<>(st.cameras);
    }

    private Env photoGroupList(ShopServer.Req r) {
        signed(r);
        // Largest day first, then highest id; every signed customer sees the same groups.
        List<PhotoGroup> list = new ArrayList<>(st.photoGroups);
        Collections.sort(list, new Comparator<PhotoGroup>() {
            @Override
            public int compare(PhotoGroup a, PhotoGroup b) {
                int c = Integer.compare(b.day, a.day);
                return c != 0 ? c : Long.compare(b.id, a.id);
            }
        });
        return ok(null, ShopState.page(list, page(r), rows(r)));
    }

    // ---- cart ----

    /** quantity is a change: +1 / -1 from the cart, 1 from the goods page. */
    private Env cartAdd(ShopServer.Req r) {
        Customer c = signed(r);
        Goods g = goods(r.lng("goodsId"));
        // quantity defaults to 0, which passes only when a row with quantity at least 1 already
        // exists.
        int delta = r.num("quantity", 0);
        Cart row = null;
        // There is no break: if several rows match, the last one is used.
        for (Cart x : st.carts) {
            if (x.customerId == c.id && x.goodsId == g.id) {
                row = x;
            }
        }
        // Example: a row at 1 with quantity -1 gives 0 and fails, so a row cannot be emptied this
        // way; /customer/cart/delete removes it.
        int now = (row == null ? 0 : row.quantity) + delta;
        if (now < 1) {
            throw new Fail("数量不能小于1");
        }
        // The row is created only after the check, so a failed add leaves no empty row behind.
        if (row == null) {
            row = new Cart();
            row.id = st.nextId("cart");
            row.customerId = c.id;
            row.goodsId = g.id;
            row.createDate = ShopState.now();
            st.carts.add(row);
        }
        row.quantity = now;
        // A positive delta equal to the new total means the row is new, which picks the added
        // message over the changed one.
        return ok(delta > 0 && now == delta ? "已加入购物车" : "数量已修改", null);
    }

    private Env cartDelete(ShopServer.Req r) {
        Customer c = signed(r);
        Set<Long> ids = new HashSet<>();
        // cartIds is split on semicolons or commas; pieces that are not numbers are skipped.
        for (String s : r.req("cartIds").split("[;,]")) {
            try {
                ids.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                // not a row id
            }
        }
        int n = 0;
        for (Iterator<Cart> i = st.carts.iterator(); i.hasNext(); ) {
            Cart x = i.next();
            // Only the caller's rows are removed; ids of other customers' rows in the list are
            // ignored.
            if (x.customerId == c.id && ids.contains(x.id)) {
                i.remove();
                n++;
            }
        }
        // Fails only when nothing was removed; a list that matches in part succeeds.
        if (n == 0) {
            throw new Fail("购物车中没有这些商品");
        }
        return ok("删除成功", null);
    }

    private Env cartList(ShopServer.Req r) {
        Customer c = signed(r);
        List<CartRow> list = new ArrayList<>();
        // Walking from the end lists the rows added last first.
        for (int i = st.carts.size() - 1; i >= 0; i--) {
            Cart x = st.carts.get(i);
            Goods g = st.goods(x.goodsId);
            // Rows whose goods no longer exist are left out of the list but stay in the cart.
            if (x.customerId == c.id && g != null) {
                CartRow row = new CartRow();
                // The goods fields are copied first, then the cart's own id, quantity and date
                // overwrite them; id is the cart row id that /customer/cart/delete takes.
                g.copyTo(row);
                row.id = x.id;
                row.goodsId = x.goodsId;
                row.quantity = x.quantity;
                row.createDate = x.createDate;
                list.add(row);
            }
        }
        return ok(null, ShopState.page(list, page(r), rows(r)));
    }

    // ---- favourites ----

    /** The collected entity itself, or a Fail when it does not exist. */
    private Object source(String type, long id) {
        // An unknown type also gives null and so the same Fail.
        Object o = "GOODS".equals(type) ? st.goods(id) : "ARTICLE".equals(type) ? st.article(id) : "ACTIVITY".equals(type) ? st.activity(id) : null;
        if (o == null) {
            throw new Fail("收藏的内容不存在");
        }
        // Articles and activities go through st.refresh, as in their own lists.
        return o instanceof Article ? st.refresh((Article) o) : o instanceof Activity ? st.refresh((Activity) o) : o;
    }

    private CollectInfo info(Collect c) {
        // Throws Fail when the entity is gone; collectList relies on that to skip such records.
        Object src = source(c.type, c.sourceId);
        CollectInfo i = new CollectInfo();
        i.id = c.id;
        i.type = c.type;
        i.sourceId = c.sourceId;
        // The count is whatever st.collectCount gives for this type and entity, sent as text.
        i.collectNum = String.valueOf(st.collectCount(c.type, c.sourceId));
        if (src instanceof Goods) {
            Goods g = (Goods) src;
            i.title = g.name;
            i.summary = g.summary;
            i.imgUrl = g.imgUrl;
        } else if (src instanceof Article) {
            Article a = (Article) src;
            i.title = a.title;
            i.summary = a.summary;
            i.imgUrl = a.imgUrl;
        } else {
            Activity a = (Activity) src;
            i.title = a.title;
            i.summary = a.summary;
            i.imgUrl = a.imgUrl;
        }
        // The whole entity, as the JSON tree that ShopState.WIRE builds.
        i.sourceObj = ShopState.WIRE.toJsonTree(src);
        return i;
    }

    private Collect findCollect(Customer c, String type, long sourceId) {
        for (Collect x : st.collects) {
            // Matches one customer, type and entity; collectAdd never adds a second record for the
            // same three.
            if (x.customerId == c.id && x.type.equals(type) && x.sourceId == sourceId) {
                return x;
            }
        }
        return null;
    }

    private String collectType(ShopServer.Req r) {
        String type = r.req("type");
        if (!COLLECT_TYPES.contains(type)) {
            throw new Fail("未知的收藏类型");
        }
        return type;
    }

    private Env collectAdd(ShopServer.Req r) {
        Customer c = signed(r);
        String type = collectType(r);
        long sourceId = r.lng("sourceId");
        // Checks that the entity exists before any record is made.
        source(type, sourceId);
        Collect x = findCollect(c, type, sourceId);
        // Adding twice reuses the first record, so the same record comes back.
        if (x == null) {
            x = new Collect();
            x.id = st.nextId("collect");
            x.customerId = c.id;
            x.type = type;
            x.sourceId = sourceId;
            x.createDate = ShopState.now();
            st.collects.add(x);
        }
        return ok("收藏成功", info(x));
    }

    /** Always SUCCESS: data is the record, or null when not collected. */
    private Env collectCheck(ShopServer.Req r) {
        Customer c = signed(r);
        Collect x = findCollect(c, collectType(r), r.lng("sourceId"));
        return ok(x == null ? "未收藏" : "已收藏", x == null ? null : info(x));
    }

    private Env collectDelete(ShopServer.Req r) {
        Customer c = signed(r);
        long id = r.lng("collectId");
        for (Iterator<Collect> i = st.collects.iterator(); i.hasNext(); ) {
            Collect x = i.next();
            // Only the caller's own record is removed; another customer's id fails like a missing
            // one.
            if (x.id == id && x.customerId == c.id) {
                i.remove();
                return ok("已取消收藏", null);
            }
        }
        throw new Fail("收藏不存在");
    }

    private Env collectList(ShopServer.Req r) {
        Customer c = signed(r);
        String type = collectType(r);
        List<CollectInfo> list = new ArrayList<>();
        // Newest records first; records whose entity is gone are skipped, not removed.
        for (int i = st.collects.size() - 1; i >= 0; i--) {
            Collect x = st.collects.get(i);
            if (x.customerId == c.id && x.type.equals(type)) {
                try {
                    list.add(info(x));
                } catch (Fail gone) {
                    // the collected entity no longer exists
                }
            }
        }
        return ok(null, ShopState.page(list, page(r), rows(r)));
    }

    // ---- orders ----

    /** orderGoods: the app's JSON list of OrderGoodsInfo; only goodsId, quantity and waybillDate count. */
    private Env orderAdd(ShopServer.Req r) {
        Customer c = signed(r);
        JsonArray items;
        try {
            // A Fail from reading the field is passed on unchanged; any other failure while
            // parsing, or a value that is not an array, becomes the format error.
            JsonElement e = JsonParser.parseString(r.req("orderGoods"));
            if (!e.isJsonArray()) {
                throw new IllegalStateException();
            }
            items = e.getAsJsonArray();
        } catch (RuntimeException e) {
            if (e instanceof Fail) {
                throw e;
            }
            throw new Fail("订单商品格式错误");
        }
        if (items.size() == 0) {
            throw new Fail("请选择商品");
        }
        // The id, and the code from st.orderCode, are made before the lines; the order joins
        // st.orders only after every check passes, so a failed request stores no order.
        Order o = new Order();
        o.id = st.nextId("order");
        o.customerId = c.id;
        o.createDate = ShopState.now();
        o.code = st.orderCode(o);
        // Sums the quantity per goods id, so duplicate items in one request reduce the cart by
        // their total.
        Map<Long, Integer> ordered = new LinkedHashMap<>();
        boolean shopGoods = false;
        for (JsonElement e : items) {
            if (!e.isJsonObject()) {
                throw new Fail("订单商品格式错误");
            }
            JsonObject item = e.getAsJsonObject();
            // A missing goodsId reads as 0 and a missing quantity as 0; the quantity check below
            // rejects the latter.
            long goodsId = item.has("goodsId") ? item.get("goodsId").getAsLong() : 0;
            int qty = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
            String when = item.has("waybillDate") && !item.get("waybillDate").isJsonNull() ? item.get("waybillDate").getAsString().trim() : null;
            Goods g = goods(goodsId);
            if (qty < 1) {
                throw new Fail("商品数量不正确");
            }
            // Visit goods need a waybillDate in yyyy-MM-dd HH:mm form; for shop goods any date
            // sent is dropped.
            if (g.isVisit()) {
                if (when == null || when.isEmpty()) {
                    throw new Fail("请选择上门时间");
                }
                time(when);
            } else {
                shopGoods = true;
                when = null;
            }
            st.line(o, g, qty, when);
            Integer before = ordered.get(goodsId);
            ordered.put(goodsId, (before == null ? 0 : before) + qty);
        }
        // Visit goods and shop goods cannot share one order; o.visit is read only after all lines
        // were added.
        if (o.visit && shopGoods) {
            throw new Fail("上门服务请单独下单");
        }
        o.setStatus("NOT_PAY");
        st.orders.add(o);
        // The ordered goods leave the cart.
        for (Iterator<Cart> i = st.carts.iterator(); i.hasNext(); ) {
            Cart x = i.next();
            Integer qty = x.customerId == c.id ? ordered.get(x.goodsId) : null;
            if (qty != null) {
                x.quantity -= qty;
                if (x.quantity < 1) {
                    i.remove();
                }
            }
        }
        return ok("下单成功", o);
    }

    private static void time(String s) {
        // Non-lenient parsing, so impossible dates and times such as hour 25 fail.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setLenient(false);
        try {
            f.parse(s);
        } catch (ParseException e) {
            throw new Fail("上门时间格式不正确");
        }
    }

    private Order ownOrder(Customer c, long id) {
        Order o = st.order(id);
        // Another customer's order fails exactly like a missing one.
        if (o == null || o.customerId != c.id) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private OrderLine ownLine(Customer c, ShopServer.Req r) {
        // The line is looked up through the customer's id together with orderGoodsId.
        OrderLine l = st.line(c.id, r.lng("orderGoodsId"));
        if (l == null) {
            throw new Fail("订单商品不存在");
        }
        return l;
    }

    /**
     * group = an OrderGroup name. ALL, NOT_PAY, NOT_BOOK, NOT_RECEIVE, NOT_GRADE, CAN_REFUND are the My
     * Orders tabs (shop orders); VISITE_ALL and VISITE_REFUND list visit orders. The line tabs send only the
     * lines in that state.
     */
    private Env orderList(ShopServer.Req r) {
        Customer c = signed(r);
        String group = r.req("group");
        List<Order> list = new ArrayList<>();
        // Latest orders first. ALL, NOT_PAY and CAN_REFUND answer shop orders with all their
        // lines; the VISITE groups answer visit orders.
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            Order o = st.orders.get(i);
            if (o.customerId != c.id) {
                continue;
            }
            Order shown = o;
            switch (group) {
                case "ALL":
                    shown = o.visit ? null : o;
                    break;
                case "NOT_PAY":
                    shown = !o.visit && "NOT_PAY".equals(o.status) ? o : null;
                    break;
                case "NOT_BOOK":
                case "NOT_RECEIVE":
                case "NOT_GRADE":
                    // The line tabs list a trimmed copy of each order, and orders with no line in
                    // that state are left out.
                    shown = o.visit ? null : withLines(o, group);
                    break;
                case "CAN_REFUND":
                    shown = !o.visit && "PAY".equals(o.status) ? o : null;
                    break;
                case "VISITE_ALL":
                    shown = o.visit ? o : null;
                    break;
                case "VISITE_REFUND":
                    shown = o.visit && "PAY".equals(o.status) ? o : null;
                    break;
                // An unknown group fails, which answers an empty page.
                default:
                    throw new Fail("未知的订单分组");
            }
            if (shown != null) {
                list.add(shown);
            }
        }
        return ok(null, ShopState.page(list, page(r), rows(r)));
    }

    /** A copy of the order holding only its lines in that state, or null when it has none. */
    private static Order withLines(Order o, String lineState) {
        // Only id, state, code, createDate and money are copied; every other field keeps Order's
        // defaults. The line objects are shared with the stored order, not copied.
        Order copy = new Order();
        copy.id = o.id;
        copy.state = o.state;
        copy.code = o.code;
        copy.createDate = o.createDate;
        copy.money = o.money;
        for (OrderLine l : o.goodsList) {
            if (lineState.equals(l.orderGoodsState)) {
                copy.goodsList.add(l);
            }
        }
        return copy.goodsList.isEmpty() ? null : copy;
    }

    private Env orderGoodsReceive(ShopServer.Req r) {
        Customer c = signed(r);
        OrderLine l = ownLine(c, r);
        // NOT_BOOK lines may also be confirmed, without an appointment.
        if (!"NOT_RECEIVE".equals(l.orderGoodsState) && !"NOT_BOOK".equals(l.orderGoodsState)) {
            throw new Fail("当前状态不能确认");
        }
        l.orderGoodsState = "NOT_GRADE";
        Goods g = st.goods(l.goodsId);
        if (g != null) {
            // Each confirmed line adds its quantity to the goods' sales, which the sales sort in
            // goodsList uses.
            g.sales += l.quantity;
        }
        return ok("已确认", null);
    }

    private Env serviceAppointment(ShopServer.Req r) {
        Customer c = signed(r);
        OrderLine l = ownLine(c, r);
        if (!"NOT_BOOK".equals(l.orderGoodsState)) {
            throw new Fail("当前状态不能预约");
        }
        long shopId = r.lng("shopId");
        // The chosen shop must be one the line lists.
        if (!l.shopIds.contains(shopId)) {
            throw new Fail("该门店不提供此服务");
        }
        String date = r.req("appointmentDt").trim();
        day(date, "预约日期不正确");
        // Compared as text with ShopState.date(0); with both in yyyy-MM-dd form, text order is
        // calendar order. Booking then moves the line to NOT_RECEIVE, ready to be confirmed.
        if (date.compareTo(ShopState.date(0)) < 0) {
            throw new Fail("预约日期不能早于今天");
        }
        l.bookedShopId = shopId;
        l.waybillDate = date;
        l.orderGoodsState = "NOT_RECEIVE";
        return ok("预约成功", null);
    }

    private Env orderRefund(ShopServer.Req r) {
        Customer c = signed(r);
        Order o = ownOrder(c, r.lng("orderId"));
        String reason = r.opt("reason");
        if (reason == null || reason.trim().isEmpty()) {
            throw new Fail("请填写退款原因");
        }
        // Only paid orders can be refunded; an unpaid order and one in any other state get
        // different messages.
        if (!"PAY".equals(o.status)) {
            throw new Fail("NOT_PAY".equals(o.status) ? "订单未支付" : "订单已在退款中");
        }
        o.setStatus("REFUNDING");
        o.refundReason = reason.trim();
        // Every line goes to REFUNDING whatever its state, so the order drops out of the line tabs
        // and, no longer PAY, out of both refund tabs.
        for (OrderLine l : o.goodsList) {
            l.orderGoodsState = "REFUNDING";
        }
        return ok("退款申请已提交", null);
    }

    private Env appraiseSubmit(ShopServer.Req r) {
        Customer c = signed(r);
        OrderLine l = ownLine(c, r);
        if (!"NOT_GRADE".equals(l.orderGoodsState)) {
            throw new Fail("当前状态不能评价");
        }
        // estimate must be 1 to 5; the default 0 fails.
        int estimate = r.num("estimate", 0);
        if (estimate < 1 || estimate > 5) {
            throw new Fail("请选择评分");
        }
        String content = r.opt("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Fail("请输入评价内容");
        }
        Appraisal a = new Appraisal();
        a.id = st.nextId("appraisal");
        a.goodsId = l.goodsId;
        a.customerId = c.id;
        a.orderGoodsId = l.id;
        // Without a nickname the login phone is masked: 13812345678 gives 138****5678.
        a.customerName = c.nickname != null ? c.nickname : c.loginPhone.substring(0, 3) + "****" + c.loginPhone.substring(7);
        a.estimate = estimate;
        a.content = content.trim();
        a.tags = r.opt("tags");
        a.createDate = ShopState.now();
        String imgs = r.opt("imgUrl");
        if (imgs != null) {
            // Semicolon-separated URLs; blanks and the literal text null are skipped.
            for (String u : imgs.split(";")) {
                if (!u.trim().isEmpty() && !"null".equals(u.trim())) {
                    AppraiseImg i = new AppraiseImg();
                    i.imgUrl = u.trim();
                    a.appraiseImgList.add(i);
                }
            }
        }
        st.appraisals.add(a);
        // GRADED closes the line, so it cannot be appraised twice.
        l.orderGoodsState = "GRADED";
        Goods g = st.goods(l.goodsId);
        if (g != null) {
            // st.rate runs after the appraisal is stored in st.appraisals.
            st.rate(g);
        }
        // Each appraisal earns the customer 10 integral points.
        c.integral += 10;
        return ok("评价成功", null);
    }

    // ---- payment ----

    private Order payable(ShopServer.Req r) {
        Customer c = signed(r);
        Order o = ownOrder(c, r.lng("orderId"));
        // Payment can start only for unpaid orders; both pay endpoints share these checks.
        if (!"NOT_PAY".equals(o.status)) {
            throw new Fail("订单不是待付款状态");
        }
        return o;
    }

    static String yuan(int cents) {
        // Cents to yuan text: 1234 gives 12.34, 5 gives 0.05.
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /**
     * Alipay's order-info string: key="value" pairs joined by &amp;, carrying the order code as out_trade_no
     * and this server's /pay/notify as notify_url. The order stays NOT_PAY until that route is told.
     */
    private Env payAlipay(ShopServer.Req r) {
        Order o = payable(r);
        // Records the chosen channel only; the status stays NOT_PAY.
        o.payChannel = "ALIPAY";
        String info = "out_trade_no=\"" + o.code + "\"&total_fee=\"" + yuan(o.money) + "\"&notify_url=\"" + st.base + "/pay/notify\"";
        // sign is the MD5 of the info string exactly as built above.
        return ok(null, info + "&sign=\"" + ShopState.md5(info) + "\"");
    }

    /** A WxPayInfo whose prepayid names the order on this server (see /pay/notify). */
    private Env payWxpay(ShopServer.Req r) {
        Order o = payable(r);
        o.payChannel = "WXPAY";
        WxPay w = new WxPay();
        w.appid = "wx0000000000000000";
        w.partnerid = "1900000000";
        // prepayid is wx, the current time to the second, then 16 characters of a new key.
        w.prepayid = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + st.newKey().substring(0, 16);
        w.extend = "Sign=WXPay";
        // noncestr and sign are fresh keys from st.newKey; timestamp is in seconds.
        w.noncestr = st.newKey();
        w.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        w.sign = st.newKey();
        // Remembers which order the prepayid belongs to, for notified.
        st.prepayIds.put(w.prepayid, o.id);
        return ok(null, w);
    }

    /**
     * The reply data of /pay/wxpay, filled only by payWxpay.
     */
    static class WxPay {
        String appid;
        String partnerid;
        String prepayid;
        String extend;
        String noncestr;
        String timestamp;
        String sign;
    }

    /**
     * What a payment provider reports: the order by out_trade_no (its code) or prepayid, a success status,
     * optionally total_fee in yuan. A paid order's lines go NOT_BOOK (service and visit goods) or NOT_RECEIVE.
     */
    Env payNotify(ShopServer.Req r) {
        // Not run through call, so it takes the state lock itself.
        synchronized (st) {
            try {
                Order o = notified(r);
                // trade_status wins over result_code when both are sent.
                String status = r.opt("trade_status") != null ? r.opt("trade_status") : r.opt("result_code");
                if (!"TRADE_SUCCESS".equals(status) && !"TRADE_FINISHED".equals(status) && !"SUCCESS".equals(status)) {
                    // A status that is not a success answers SUCCESS and leaves the order
                    // unchanged.
                    return ok("未支付，订单不变", o.code);
                }
                String fee = r.opt("total_fee");
                // The fee is compared as text with yuan(o.money): for money 1234 only 12.34
                // matches, not 12.3; an absent fee skips the check.
                if (fee != null && !fee.isEmpty() && !fee.trim().equals(yuan(o.money))) {
                    throw new Fail("金额不符");
                }
                // A repeated notice for an order no longer NOT_PAY succeeds without changes, so a
                // provider may send it again.
                if (!"NOT_PAY".equals(o.status)) {
                    return ok("订单已处理", o.code);
                }
                o.setStatus("PAY");
                o.payDate = ShopState.now();
                for (OrderLine l : o.goodsList) {
                    // Visit and service lines must be booked first; other lines wait to be
                    // received.
                    l.orderGoodsState = l.isVisit() || l.service ? "NOT_BOOK" : "NOT_RECEIVE";
                }
                System.out.println("[shop] order " + o.code + " paid");
                return ok("支付成功", o.code);
            } catch (Fail f) {
                // A Fail answers FAILED with null data.
                return new Env("FAILED", f.getMessage(), null);
            }
        }
    }

    private Order notified(ShopServer.Req r) {
        String code = r.opt("out_trade_no");
        String prepay = r.opt("prepayid");
        Order o = null;
        // out_trade_no, the order code, is tried first; prepayid is read only when no code is
        // sent.
        if (code != null && !code.isEmpty()) {
            o = st.orderByCode(code.trim());
        } else if (prepay != null && !prepay.isEmpty()) {
            Long id = st.prepayIds.get(prepay.trim());
            // A prepayid that payWxpay never issued finds no order and fails.
            o = id == null ? null : st.order(id);
        }
        if (o == null) {
            throw new Fail("订单不存在");
        }
        return o;
    }
}
