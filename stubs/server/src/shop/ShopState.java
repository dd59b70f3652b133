// Shop server stand-in: the in-memory state of the replacement shop backend, seeded from stubs/server/seed.json.
package shop;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entities carry the app's model field names (common/model), so they go out as they are. Fields marked
 * {@link Hidden} are the server's own: read from the seed, kept in the state, never sent to the app.
 * Enum values are kept as the names of the app's enums (common/enums).
 */
class ShopState {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Hidden {
    }

    /** Gson for replies: leaves out the server's own fields. */
    static final Gson WIRE = new GsonBuilder().disableHtmlEscaping().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Hidden.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    /** Gson for the seed and the state dump: every field. */
    static final Gson FULL = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    static class ShopImg {
        String imgUrl;
        String title;
    }

    static class Shop {
        long id;
        String name;
        String address;
        String phoneNo;
        String shopUrl;
        String summary;
        String imgUrl;
        List<ShopImg> imgs = new ArrayList<>();
    }

    static class GoodsImg {
        long id;
        String imgUrl;
    }

    static class Goods {
        long id;
        String name;
        String summary;
        int price;
        int marketPrice;
        int estimate;
        int appraiseVolume;
        String description;
        List<GoodsImg> imgs = new ArrayList<>();
        String tags;
        List<Shop> shopList = new ArrayList<>();
        String imgUrl;
        String goodsUrl;
        /** GoodsType name (VISITE) or null for shop goods. */
        @Hidden String type;
        /** Booked at a shop after payment (line NOT_BOOK), like a visit. */
        @Hidden boolean service;
        /** Leaf id of the goods_class config tree. */
        @Hidden String categoryCode;
        @Hidden int sales;
        @Hidden List<Long> shopIds = new ArrayList<>();

        boolean isVisit() {
            return "VISITE".equals(type);
        }

        void copyTo(Goods t) {
            t.id = id;
            t.name = name;
            t.summary = summary;
            t.price = price;
            t.marketPrice = marketPrice;
            t.estimate = estimate;
            t.appraiseVolume = appraiseVolume;
            t.description = description;
            t.imgs = new ArrayList<>(imgs);
            t.tags = tags;
            t.shopList = new ArrayList<>(shopList);
            t.imgUrl = imgUrl;
            t.goodsUrl = goodsUrl;
            t.type = type;
            t.service = service;
            t.categoryCode = categoryCode;
            t.sales = sales;
            t.shopIds = new ArrayList<>(shopIds);
        }
    }

    static class Cart {
        long id;
        long customerId;
        long goodsId;
        int quantity;
        String createDate;
    }

    /** CartInfo as sent: the goods' current fields, with id = the cart row's id. */
    static class CartRow extends Goods {
        long goodsId;
        int quantity;
        String createDate;
    }

    /** OrderGoodsInfo: a snapshot of the goods, with id = the line's id. */
    static class OrderLine extends Goods {
        long goodsId;
        int quantity;
        String waybillDate;
        String waybillNo;
        /** OrderGoodsState name. */
        String orderGoodsState;
        @Hidden long orderId;
        @Hidden long bookedShopId;
    }

    static class Order {
        long id;
        /** OrderState name as sent; null while the order is in a state the app's enum has no name for. */
        String state;
        String code;
        String createDate;
        List<OrderLine> goodsList = new ArrayList<>();
        int money;
        @Hidden long customerId;
        /** NOT_PAY, PAY, REFUNDING. */
        @Hidden String status;
        @Hidden boolean visit;
        @Hidden String refundReason;
        @Hidden String payChannel;
        @Hidden String payDate;

        void setStatus(String s) {
            status = s;
            state = "NOT_PAY".equals(s) || "PAY".equals(s) ? s : null;
        }
    }

    static class Customer {
        long id;
        String key;
        String phoneNo;
        String nickname;
        String name;
        String address;
        String birthday;
        /** Sex name. */
        String sex;
        int integral;
        String gradeName;
        String headerImg;
        /** The phone the customer registered and logs in with; phoneNo is the contact phone. */
        @Hidden String loginPhone;
        /** As the app sent it (already hashed there); compared verbatim. */
        @Hidden String password;
        @Hidden String clientId;
        @Hidden String clientType;
        @Hidden String createDate;
    }

    static class BannerInfo {
        long id;
        String title;
        String imgUrl;
        String sourceUrl;
    }

    static class Article {
        long id;
        String title;
        String summary;
        String imgUrl;
        String articleUrl;
        int readingVolume;
        int collectNum;
        /** ArticleType name. */
        @Hidden String type;
        @Hidden long shopId;
        /** Leaf id of the knowledge_class tree, for KNOWLEDGE articles. */
        @Hidden String category;
        @Hidden String content;
        @Hidden int day;
        @Hidden String createDate;
    }

    static class Activity {
        String activityAddress;
        String activityDateStart;
        int activityNumber;
        String activityUrl;
        int applyNumber;
        String categoryName;
        long id;
        String imgUrl;
        /** ActivityState name, from the start date. */
        String state;
        String summary;
        String title;
        @Hidden long shopId;
        @Hidden int startDay;
        @Hidden String startTime;
    }

    static class Config {
        String id;
        String val;
        List<Config> children;
        /** goods_filter leaves: price range in cents, either end open. */
        @Hidden Integer minPrice;
        @Hidden Integer maxPrice;
        /** goods_filter leaves: a tag the goods must carry. */
        @Hidden String tag;
        /** goods_sort / knowledge_sort leaves: price_asc, price_desc, sales, newest, read, collect. */
        @Hidden String sort;
    }

    static class HotWord {
        long id;
        String word;
        String type;
        @Hidden int weight;
        @Hidden int count;
    }

    static class Camera {
        String name;
        String cameraId;
        int webPort;
        int p2pPort;
        String sourceUrl;
        String userName;
        String userPassword;
        /** The account the device itself accepts; defaults to the listed one. */
        @Hidden String deviceUser;
        @Hidden String devicePassword;
    }

    static class SmartDevice {
        String username;
        String password;
        String ip;
        int port;
    }

    static class Food {
        String name;
        int num;
    }

    static class FoodGroup {
        String id;
        String name;
        List<Food> foodList = new ArrayList<>();
    }

    static class FoodDay {
        int day;
        List<FoodGroup> groups = new ArrayList<>();
    }

    static class StoreService {
        String name;
        String description;
        int num;
    }

    static class ServiceDay {
        int day;
        List<StoreService> services = new ArrayList<>();
    }

    static class Photo {
        float width;
        long id;
        String thumbnailUrl;
        float height;
        String sourceUrl;
    }

    static class PhotoGroup {
        long id;
        String name;
        List<Photo> photoList = new ArrayList<>();
        @Hidden int day;
    }

    static class AppraiseImg {
        String imgUrl;
    }

    static class AppraiseReply {
        String content;
    }

    static class Appraisal {
        long id;
        String customerName;
        int estimate;
        String createDate;
        String content;
        List<AppraiseImg> appraiseImgList = new ArrayList<>();
        List<AppraiseReply> appraiseReplyList = new ArrayList<>();
        @Hidden long goodsId;
        @Hidden long customerId;
        @Hidden long orderGoodsId;
        @Hidden String tags;
    }

    static class Collect {
        long id;
        long customerId;
        /** CollectType name. */
        String type;
        long sourceId;
        String createDate;
    }

    /** CollectInfo as sent. */
    static class CollectInfo {
        String collectNum;
        long id;
        String imgUrl;
        String title;
        String summary;
        String type;
        long sourceId;
        JsonElement sourceObj;
    }

    static class Complaint {
        long id;
        long customerId;
        String content;
        String createDate;
    }

    static class SmsCode {
        String phoneNo;
        String purpose;
        String code;
        long expires;
    }

    static class Upload {
        String name;
        String contentType;
        String purpose;
        long userId;
        String url;
        transient byte[] bytes;
    }

    static class Page<T> {
        List<T> rows = new ArrayList<>();
        int currentPage;
        boolean hasNextPage;
    }

    /** Seeded shape of an order: lines name the goods and their state. */
    static class SeedOrder {
        long id;
        long customerId;
        String status;
        int day;
        List<OrderLine> lines = new ArrayList<>();
    }

    static class Seed {
        List<Shop> shops = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<BannerInfo> banners = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
        Map<String, List<Config>> configs = new LinkedHashMap<>();
        List<HotWord> hotWords = new ArrayList<>();
        List<Camera> cameras = new ArrayList<>();
        SmartDevice smartDevice;
        List<FoodDay> foodPlan = new ArrayList<>();
        List<ServiceDay> servicePlan = new ArrayList<>();
        List<PhotoGroup> photoGroups = new ArrayList<>();
        List<Customer> customers = new ArrayList<>();
        List<Appraisal> appraisals = new ArrayList<>();
        List<SeedOrder> orders = new ArrayList<>();
        Map<String, String> pages = new LinkedHashMap<>();
    }

    // ---- the state ----

    final String base;
    final List<Shop> shops;
    final List<Goods> goods;
    final List<BannerInfo> banners;
    final List<Article> articles;
    final List<Activity> activities;
    final Map<String, List<Config>> configs;
    final List<HotWord> hotWords;
    final List<Camera> cameras;
    final SmartDevice smartDevice;
    final Map<String, List<FoodGroup>> foodPlan = new LinkedHashMap<>();
    final Map<String, List<StoreService>> servicePlan = new LinkedHashMap<>();
    final List<PhotoGroup> photoGroups;
    final List<Customer> customers;
    final List<Appraisal> appraisals;
    final List<Order> orders = new ArrayList<>();
    final List<Cart> carts = new ArrayList<>();
    final List<Collect> collects = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final List<SmsCode> smsCodes = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Prepay id handed out by /pay/wxpay → order id. */
    final Map<String, Long> prepayIds = new LinkedHashMap<>();
    final Map<String, String> pages;
    private final Map<String, Long> ids = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    ShopState(Seed seed, String base) {
        this.base = base;
        shops = seed.shops;
        goods = seed.goods;
        banners = seed.banners;
        articles = seed.articles;
        activities = seed.activities;
        configs = seed.configs;
        hotWords = seed.hotWords;
        cameras = seed.cameras;
        smartDevice = seed.smartDevice;
        photoGroups = seed.photoGroups;
        customers = seed.customers;
        appraisals = seed.appraisals;
        pages = seed.pages;
        for (Shop s : shops) {
            s.imgUrl = img(s.imgUrl);
            s.shopUrl = base + "/shop/" + s.id + ".html";
            for (ShopImg i : s.imgs) {
                i.imgUrl = img(i.imgUrl);
            }
            seen("shop", s.id);
        }
        for (Goods g : goods) {
            g.imgUrl = img(g.imgUrl);
            g.goodsUrl = base + "/goods/" + g.id + ".html";
            g.shopList = new ArrayList<>();
            for (Long id : g.shopIds) {
                Shop s = shop(id);
                if (s != null) {
                    g.shopList.add(s);
                }
            }
            for (GoodsImg i : g.imgs) {
                i.imgUrl = img(i.imgUrl);
                seen("goodsImg", i.id);
            }
            seen("goods", g.id);
        }
        for (BannerInfo b : banners) {
            b.imgUrl = img(b.imgUrl);
            b.sourceUrl = url(b.sourceUrl);
            seen("banner", b.id);
        }
        for (Article a : articles) {
            a.imgUrl = img(a.imgUrl);
            a.articleUrl = base + "/article/" + a.id + ".html?from=app";
            a.createDate = dateTime(a.day, "09:00");
            seen("article", a.id);
        }
        for (Activity a : activities) {
            a.imgUrl = img(a.imgUrl);
            a.activityUrl = base + "/activity/" + a.id + ".html?from=app";
            a.activityDateStart = dateTime(a.startDay, a.startTime == null ? "10:00" : a.startTime).substring(0, 16);
            seen("activity", a.id);
        }
        for (HotWord w : hotWords) {
            seen("hotWord", w.id);
        }
        for (Camera c : cameras) {
            c.sourceUrl = base + "/camera/" + c.cameraId;
            c.webPort = Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
            if (c.deviceUser == null) {
                c.deviceUser = c.userName;
            }
            if (c.devicePassword == null) {
                c.devicePassword = c.userPassword;
            }
        }
        for (FoodDay d : seed.foodPlan) {
            foodPlan.put(date(d.day), d.groups);
        }
        for (ServiceDay d : seed.servicePlan) {
            servicePlan.put(date(d.day), d.services);
        }
        for (PhotoGroup g : photoGroups) {
            if (g.name == null) {
                g.name = date(g.day);
            }
            for (Photo p : g.photoList) {
                p.thumbnailUrl = img(p.thumbnailUrl);
                p.sourceUrl = img(p.sourceUrl);
                seen("photo", p.id);
            }
            seen("photoGroup", g.id);
        }
        for (Customer c : customers) {
            if (c.loginPhone == null) {
                c.loginPhone = c.phoneNo;
            }
            if (c.key == null) {
                c.key = newKey();
            }
            c.headerImg = c.headerImg == null ? null : img(c.headerImg);
            seen("customer", c.id);
        }
        for (Appraisal a : appraisals) {
            for (AppraiseImg i : a.appraiseImgList) {
                i.imgUrl = img(i.imgUrl);
            }
            seen("appraisal", a.id);
        }
        for (Goods g : goods) {
            rate(g);
        }
        for (SeedOrder so : seed.orders) {
            Order o = new Order();
            o.id = so.id;
            o.customerId = so.customerId;
            o.createDate = dateTime(so.day, "10:30");
            o.code = orderCode(o);
            for (OrderLine sl : so.lines) {
                Goods g = goods(sl.goodsId);
                String when = sl.waybillDate;
                if (when != null && when.matches("[+-]\\d+ \\d\\d:\\d\\d")) {
                    when = dateTime(Integer.parseInt(when.substring(when.charAt(0) == '+' ? 1 : 0, when.indexOf(' '))), when.substring(when.indexOf(' ') + 1)).substring(0, 16);
                }
                OrderLine l = line(o, g, sl.quantity, when);
                l.id = sl.id;
                l.orderGoodsState = sl.orderGoodsState;
                seen("orderLine", l.id);
            }
            o.setStatus(so.status);
            orders.add(o);
            seen("order", o.id);
        }
    }

    static ShopState load(File seedFile, String base) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            return new ShopState(FULL.fromJson(r, Seed.class), base);
        }
    }

    // ---- ids, dates, urls ----

    private void seen(String table, long id) {
        Long max = ids.get(table);
        if (max == null || id > max) {
            ids.put(table, id);
        }
    }

    long nextId(String table) {
        Long max = ids.get(table);
        long id = max == null ? 1 : max + 1;
        ids.put(table, id);
        return id;
    }

    /** An image name from the seed becomes this server's PNG for it; URLs stay as they are. */
    String img(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name;
        }
        return base + "/img/" + name + ".png";
    }

    String url(String path) {
        return path != null && path.startsWith("/") ? base + path : path;
    }

    static String date(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String dateTime(int dayOffset, String time) {
        return date(dayOffset) + " " + time + (time.length() == 5 ? ":00" : "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String newKey() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    String smsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- lookups ----

    Shop shop(long id) {
        for (Shop s : shops) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Goods goods(long id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    Article article(long id) {
        for (Article a : articles) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Activity activity(long id) {
        for (Activity a : activities) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Customer customer(long id) {
        for (Customer c : customers) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Customer customerByLogin(String phone) {
        for (Customer c : customers) {
            if (c.loginPhone != null && c.loginPhone.equals(phone)) {
                return c;
            }
        }
        return null;
    }

    Camera camera(String cameraId) {
        for (Camera c : cameras) {
            if (c.cameraId.equals(cameraId)) {
                return c;
            }
        }
        return null;
    }

    Order order(long id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    Order orderByCode(String code) {
        for (Order o : orders) {
            if (o.code.equals(code)) {
                return o;
            }
        }
        return null;
    }

    /** The order line with that id, searched in the customer's orders only. */
    OrderLine line(long customerId, long lineId) {
        for (Order o : orders) {
            if (o.customerId == customerId) {
                for (OrderLine l : o.goodsList) {
                    if (l.id == lineId) {
                        return l;
                    }
                }
            }
        }
        return null;
    }

    List<Config> configRoot(String rootId) {
        List<Config> l = configs.get(rootId);
        return l == null ? new ArrayList<Config>() : l;
    }

    /** The node with that id under the root, or null. */
    Config config(String rootId, String id) {
        return find(configRoot(rootId), id);
    }

    private static Config find(List<Config> nodes, String id) {
        if (nodes != null) {
            for (Config c : nodes) {
                if (c.id != null && c.id.equals(id)) {
                    return c;
                }
                Config f = find(c.children, id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The node's id and the ids of all nodes below it. */
    static Set<String> subtree(Config node) {
        Set<String> s = new LinkedHashSet<>();
        collect(node, s);
        return s;
    }

    private static void collect(Config node, Set<String> out) {
        out.add(node.id);
        if (node.children != null) {
            for (Config c : node.children) {
                collect(c, out);
            }
        }
    }

    // ---- derived values ----

    /** The goods' estimate (rounded mean) and appraiseVolume from its appraisals. */
    void rate(Goods g) {
        int n = 0, sum = 0;
        for (Appraisal a : appraisals) {
            if (a.goodsId == g.id) {
                n++;
                sum += a.estimate;
            }
        }
        g.appraiseVolume = n;
        g.estimate = n == 0 ? 0 : Math.round((float) sum / n);
    }

    int collectCount(String type, long sourceId) {
        int n = 0;
        for (Collect c : collects) {
            if (c.type.equals(type) && c.sourceId == sourceId) {
                n++;
            }
        }
        return n;
    }

    Article refresh(Article a) {
        a.collectNum = collectCount("ARTICLE", a.id);
        return a;
    }

    Activity refresh(Activity a) {
        a.state = date(0).compareTo(a.activityDateStart.substring(0, 10)) > 0 ? "END" : "REGISTRATION";
        return a;
    }

    String orderCode(Order o) {
        return "PS" + o.createDate.substring(0, 10).replace("-", "") + String.format("%05d", o.id);
    }

    /** A new line of the order: a snapshot of the goods at this moment. */
    OrderLine line(Order o, Goods g, int quantity, String waybillDate) {
        OrderLine l = new OrderLine();
        g.copyTo(l);
        l.id = nextId("orderLine");
        l.goodsId = g.id;
        l.quantity = quantity;
        l.waybillDate = waybillDate;
        l.orderGoodsState = "NOT_PAY";
        l.orderId = o.id;
        o.goodsList.add(l);
        o.money += g.price * quantity;
        o.visit |= g.isVisit();
        return l;
    }

    static <T> Page<T> page(List<T> all, int page, int rows) {
        Page<T> p = new Page<>();
        p.currentPage = page;
        int from = (page - 1) * rows;
        for (int i = from; i < all.size() && i < from + rows; i++) {
            p.rows.add(all.get(i));
        }
        p.hasNextPage = (long) page * rows < all.size();
        return p;
    }
}
