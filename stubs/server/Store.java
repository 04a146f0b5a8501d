// Part of the stand-in for the app's backend: the in-memory state and the JSON views of it.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the server knows. Guarded by synchronizing on the instance. */
class Store {
    static final SecureRandom RND = new SecureRandom();
    /** A room whose host sent no heartbeat for this long counts as ended. */
    static volatile long heartbeatTimeoutMs = 120_000;

    static final class Member {
        int id;
        String bcode, token = "", postpwd = "", authKey = "", phoneKey, userSig, cid = "";
        String nickname = "", img = "", cover = "", sex = "1", age = "", city = "", signature = "", identity = "", phone = "";
        long dou, charm, sumcharm, givenum;
        int fsetup = 1, gsetup = 1;
        Member referrer;

        int fv() {
            return (int) Math.min(100, 1 + givenum / 1000);
        }
    }

    static final class Follow {
        final Member from, to;
        final long time = now();
        String push = "1";

        Follow(Member from, Member to) {
            this.from = from;
            this.to = to;
        }
    }

    static final class Room {
        int id;
        Member host;
        String title, avatar, city, hls = "";
        int status; // 0 created, 1 live, 2 ended
        long created = now(), addtime, etime, lastHeart, charm;
        boolean deleted;
        final Set<Member> audience = new LinkedHashSet<>(), viewers = new LinkedHashSet<>();
        int sharenum, hfans;
    }

    static final class Gift {
        final String id, title;
        final int price, type, sort;

        Gift(String id, String title, int price, int type, int sort) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.type = type;
            this.sort = sort;
        }
    }

    static final class GiftRec {
        Member from, to;
        Gift gift;
        int num;
        long time = now();
    }

    static final class Packet {
        int id;
        Member from;
        Room room;
        String title;
        int money, num;
        final List<Integer> shares = new ArrayList<>();
        final LinkedHashMap<Member, Integer> grabs = new LinkedHashMap<>();
        final Map<Member, Long> grabTime = new HashMap<>();
        long time = now();
    }

    static final class Order {
        int oid, status;
        Member member;
        String orderno, price, dou;
        long time = now();
    }

    static final class Share {
        Room room;
        long time = now();
    }

    static final class Notice {
        final int member; // 0 = every member
        final String title, content;
        final long time = now();

        Notice(int member, String title, String content) {
            this.member = member;
            this.title = title;
            this.content = content;
        }
    }

    /** The gift catalogue. id "1" is the red-packet entry; type 1 car, 2 plane (big gifts), 0 small. */
    static final Gift[] GIFTS = {
            new Gift("1", "红包", 0, 0, 0), new Gift("2", "玫瑰", 1, 0, 1), new Gift("3", "棒棒糖", 5, 0, 2),
            new Gift("4", "爱心", 10, 0, 3), new Gift("5", "香吻", 52, 0, 4), new Gift("6", "钻戒", 199, 0, 5),
            new Gift("7", "跑车", 999, 1, 6), new Gift("8", "飞机", 1999, 2, 7)};
    /** Recharge packages: id, price (元), 趣豆. */
    static final String[][] PACKS = {{"1", "6", "60"}, {"2", "30", "300"}, {"3", "98", "980"}, {"4", "298", "2980"}, {"5", "588", "5880"}};
    static final int BARRAGE_PRICE = 1;

    final Map<Integer, Member> members = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<Integer, Map<String, Set<Member>>> lists = new HashMap<>(); // owner -> type -> members (1 room admin, 2 mute, 3 blacklist)
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final List<GiftRec> gifts = new ArrayList<>();
    final Map<Integer, Packet> packets = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Share> shares = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final Map<Integer, List<Gift>> exclusive = new HashMap<>();
    final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, List<JSONObject>> groups = new HashMap<>();
    final Map<String, List<JSONObject>> pushes = new HashMap<>();
    int nextMember = 10001, nextRoom = 1, nextPacket = 1, nextOrder = 1, nextUpload = 1;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RND.nextInt(256)));
        return sb.toString();
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String text(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000));
    }

    /** page is 1-based; size 0 or less means everything. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) return all;
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- members and sessions

    Member caller(String luid, String token) {
        if (token.isEmpty() || !luid.matches("\\d+")) return null;
        Member m = members.get(Integer.valueOf(luid));
        return m != null && token.equals(m.token) ? m : null;
    }

    Member newMember(String base, String nickname, String img, String sex, String city) {
        Member m = new Member();
        m.id = nextMember++;
        m.bcode = String.valueOf(600000 + m.id);
        m.nickname = nickname.isEmpty() ? "用户" + m.bcode : nickname;
        m.img = img.isEmpty() ? base + "/img/avatar.png" : img;
        m.cover = base + "/img/cover.png";
        m.sex = "0".equals(sex) || "2".equals(sex) || "女".equals(sex) ? "0" : "1";
        m.city = city;
        m.userSig = hex(24);
        members.put(m.id, m);
        notices.add(new Notice(m.id, "欢迎加入", "欢迎你，" + m.nickname + "！开播、送礼、抢红包，快去热门看看吧。"));
        return m;
    }

    Member byBcode(String bcode) {
        for (Member m : members.values()) if (m.bcode.equals(bcode)) return m;
        return null;
    }

    void setCid(Member me, String cid) {
        for (Member m : members.values()) if (m != me && cid.equals(m.cid)) m.cid = "";
        me.cid = cid;
    }

    /**
     * New token: a session elsewhere ends. A sign-in from another device (cid) than the one that
     * signed in last also gets a new IM signature, so the IM login there goes offline; the same
     * device signing in again keeps its IM login.
     */
    JSONObject login(Member m, String channel, String authToken, String cid) {
        m.token = hex(16);
        if (cid.isEmpty() || !cid.equals(m.cid)) m.userSig = hex(24);
        if (!cid.isEmpty()) setCid(m, cid);
        m.postpwd = hex(16);
        return obj("token", m.token, "member_id", "" + m.id, "postpwd", m.postpwd, "authToken", authToken,
                "channel", channel, "usertx", usertx(m));
    }

    JSONObject usertx(Member m) {
        return obj("Identifier", "" + m.id, "userSig", m.userSig, "nick", m.nickname, "faceUrl", m.img,
                "signature", m.signature, "identity", m.identity, "city", m.city, "follow", "" + followees(m).size(),
                "fv", "" + m.fv(), "sex", m.sex, "age", m.age, "bcode", m.bcode, "cover", m.cover, "phone", m.phone);
    }

    /** id, nickname, img, fv, identity, sex: what every list row shows of a member. */
    JSONObject user(Member m) {
        return obj("id", "" + m.id, "member_id", "" + m.id, "nickname", m.nickname, "img", m.img, "fv", "" + m.fv(),
                "identity", m.identity, "sex", m.sex);
    }

    // ---- follows and lists

    Follow follow(Member from, Member to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return f;
        return null;
    }

    List<Member> followees(Member m) {
        List<Member> r = new ArrayList<>();
        for (Follow f : follows) if (f.from == m) r.add(f.to);
        return r;
    }

    List<Member> fans(Member m) {
        List<Member> r = new ArrayList<>();
        for (Follow f : follows) if (f.to == m) r.add(f.from);
        return r;
    }

    Set<Member> list(Member owner, String type) {
        return lists.computeIfAbsent(owner.id, k -> new HashMap<>()).computeIfAbsent(type, k -> new LinkedHashSet<>());
    }

    boolean muted(Member host, Member m) {
        return list(host, "2").contains(m);
    }

    /** The top three who sent a member the most 趣豆. */
    JSONArray flower(Member to) {
        JSONArray a = new JSONArray();
        for (Map.Entry<Member, Long> e : contributors(to, 0)) {
            if (a.size() == 3) break;
            a.add(obj("img", e.getKey().img));
        }
        return a;
    }

    List<Map.Entry<Member, Long>> contributors(Member to, long since) {
        Map<Member, Long> sum = new LinkedHashMap<>();
        for (GiftRec g : gifts)
            if (g.to == to && g.time >= since) sum.merge(g.from, (long) g.gift.price * g.num, Long::sum);
        List<Map.Entry<Member, Long>> r = new ArrayList<>(sum.entrySet());
        r.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return r;
    }

    // ---- rooms

    /** The room, after ending it if its host stopped sending heartbeats. */
    Room room(int id) {
        Room r = rooms.get(id);
        if (r != null && r.status == 1 && System.currentTimeMillis() - r.lastHeart > heartbeatTimeoutMs) end(r);
        return r;
    }

    List<Room> live() {
        List<Room> r = new ArrayList<>();
        for (Integer id : new ArrayList<>(rooms.keySet())) {
            Room room = room(id);
            if (room.status == 1) r.add(room);
        }
        return r;
    }

    Room liveRoomOf(Member m) {
        for (Room r : live()) if (r.host == m) return r;
        return null;
    }

    void end(Room r) {
        if (r.status == 2) return;
        r.status = 2;
        r.etime = now();
        r.audience.clear();
    }

    JSONObject endInfo(Room r) {
        long start = r.addtime > 0 ? r.addtime : r.created;
        return obj("addtime", start, "etime", r.etime, "charm", "" + r.charm, "money", money(r.charm),
                "sharenum", "" + r.sharenum, "sunaudience", "" + r.viewers.size(), "hfans", "" + r.hfans,
                "seedingId", "" + r.id, "nickname", r.host.nickname, "avatar", r.avatar, "roomTitle", r.title);
    }

    static String money(long charm) {
        return String.format("%.2f", charm / 10.0);
    }

    /** A server notice into the room's IM group (the host's member id), from "admin". */
    void roomNotice(Room r, JSONObject msg) {
        imSend("" + r.host.id, "admin", msg.toJSONString());
    }

    JSONObject senderMsg(String msgType, Member m, Room r) {
        return obj("msgType", msgType, "member_id", "" + m.id, "nickname", m.nickname, "img", m.img, "fv", "" + m.fv(),
                "identity", r.host == m ? 1 : 0);
    }

    // ---- IM relay and push queue

    int imSend(String group, String from, String text) {
        List<JSONObject> g = groups.computeIfAbsent(group, k -> new ArrayList<>());
        g.add(obj("seq", g.size() + 1, "from", from, "text", text));
        return g.size();
    }

    void push(Member to, String title, String message, int type, String nid) {
        if (to.cid.isEmpty()) return;
        pushes.computeIfAbsent(to.cid, k -> new ArrayList<>()).add(obj("title", title, "message", message, "type", type, "nid", nid));
    }

    // ---- pages (banner, notice and share links)

    String page(String name) {
        String title = "活动";
        if (name.startsWith("share/") && name.substring(6).matches("\\d+")) {
            Room r = rooms.get(Integer.valueOf(name.substring(6)));
            if (r != null) title = r.host.nickname + "的直播：" + r.title;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title.replace("<", "&lt;")
                + "</title></head><body><h3>" + title.replace("<", "&lt;") + "</h3></body></html>";
    }
}
