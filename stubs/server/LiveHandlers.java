// Part of the stand-in for the app's backend: live rooms, gifts, barrage, red packets, rankings, IM relay.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store.Gift;
import server.Store.GiftRec;
import server.Store.Member;
import server.Store.Packet;
import server.Store.Room;
import server.StubServer.Call;
import server.StubServer.Reply;

import static server.Store.obj;
import static server.Store.page;
import static server.StubServer.fail;
import static server.StubServer.ok;

/**
 * Live-room paths. The server's notices into a room go to the room's IM group as MsgContextInfo JSON
 * from "admin": msgType "2" gift (gifttype 0 small, 1 car, 2 plane; sumcharm = the host's total),
 * "3" barrage, "4" red packet (hid, htitle, hmoney, hnum).
 */
final class LiveHandlers {
    static final String MSG_GIFT = "2", MSG_BARRAGE = "3", MSG_RED_PACKET = "4";

    /**
     * Paths are added one by one through StubServer.on. Many handlers first look a room up with
     * c.db.room and return fail when it is null. Most reply messages in this file are shown to the
     * user as they stand.
     */
    static void register(StubServer s) {
        s.on("/User/seeding_add", 1, c -> {
            String title = c.p("title").isEmpty() ? c.me.nickname + "的直播" : c.p("title");
            // Every other room this host has whose status is not 2 is handed to db.end before the
            // new one is made. Reusing seeding_add therefore closes whatever the host had open.
            for (Room old : c.db.rooms.values()) if (old.host == c.me && old.status != 2) c.db.end(old);
            Room r = new Room();
            // The new room takes the current counter value and the counter moves on. Ids are never
            // reused within one Store.
            r.id = c.db.nextRoom++;
            r.host = c.me;
            r.title = title;
            // When no avatar parameter is given, the member's cover is used instead.
            r.avatar = c.p("avatar").isEmpty() ? c.me.cover : c.p("avatar");
            r.city = c.p("city");
            c.db.rooms.put(r.id, r);
            return obj("id", "" + r.id, "share", share(c, r));
        });
        s.on("/User/seeding_up", 2, c -> {
            Room r = own(c);
            if (r == null || r.status == 2) return fail("直播间不存在");
            // Only a room still at status 0 moves to 1 and gets its start time. Later calls, such
            // as after a reconnect, keep the first addtime but can replace hls and always refresh
            // the heartbeat.
            if (r.status == 0) {
                r.status = 1;
                r.addtime = Store.now();
            }
            if (!c.p("seeding_hls").isEmpty()) r.hls = c.p("seeding_hls");
            // lastHeart is in wall-clock milliseconds, unlike addtime, which comes from
            // Store.now().
            r.lastHeart = System.currentTimeMillis();
            return ok("开播成功");
        });
        s.on("/User/seeding_heartbeat", 2, c -> {
            Room r = own(c);
            if (r == null || r.status != 1) return fail("直播已结束");
            r.lastHeart = System.currentTimeMillis();
            return ok("");
        });
        s.on("/User/seeding_tuisong", 2, c -> {
            Room r = own(c);
            if (r == null || r.status != 1) return fail("直播未开始");
            String title = c.p("seeding_title").isEmpty() ? r.title : c.p("seeding_title");
            for (Store.Follow f : c.db.follows) {
                // A follow is skipped unless it points at the caller, its push flag is "1", and
                // the follower has both fsetup and gsetup set to 1. Each remaining follower gets
                // one push of type 2 that carries the room id.
                if (f.to != c.me || !"1".equals(f.push) || f.from.fsetup != 1 || f.from.gsetup != 1) continue;
                c.db.push(f.from, "开播提醒", c.me.nickname + "正在直播：" + title, 2, "" + r.id);
            }
            return ok("");
        });
        s.on("/User/seeding_del", 1, c -> {
            Room r = own(c);
            if (r == null) return fail("直播间不存在");
            c.db.end(r);
            // The room is ended first so that endInfo reports on the finished room.
            return c.db.endInfo(r);
        });
        s.on("/User/seeding_chonglian", 2, c -> {
            Room r = own(c);
            // A room that is missing or at status 2 answers with a plain ok rather than a failure,
            // so the client sees nothing to resume.
            return r != null && r.status != 2 ? obj("id", "" + r.id, "title", r.title, "status", r.status) : ok("");
        });
        s.on("/User/seeding_list", 1, c -> {
            List<Room> rooms = c.db.live();
            // Type "3" orders rooms newest first by addtime. Any other type orders by current
            // audience size, largest first, with ties going newest first. For example, audiences
            // 5, 5, 2 with addtimes 10, 20, 30 give the order (5,20), (5,10), (2,30).
            if ("3".equals(c.p("type"))) rooms.sort((a, b) -> Long.compare(b.addtime, a.addtime));
            else rooms.sort((a, b) -> b.audience.size() != a.audience.size() ? b.audience.size() - a.audience.size()
                    : Long.compare(b.addtime, a.addtime));
            JSONArray a = new JSONArray();
            for (Room r : page(rooms, c.i("page", 1), c.i("size", 20)))
                a.add(obj("id", "" + r.id, "title", r.title, "city", r.city, "audience", "" + r.audience.size(),
                        "avatar", r.avatar, "user", c.db.user(r.host)));
            return a;
        });
        s.on("/User/seeding_updown", 1, c -> {
            List<Room> rooms = c.db.live();
            rooms.sort((a, b) -> b.audience.size() - a.audience.size());
            int at = -1;
            // at stays -1 when seeding_id is not among the live rooms, so the walk below then
            // starts at index 0.
            for (int i = 0; i < rooms.size(); i++) if (rooms.get(i).id == c.i("seeding_id", 0)) at = i;
            JSONArray a = new JSONArray();
            // The walk goes round the list once, starting just after the given room. It stops at
            // the first room that is neither that room nor hosted by the caller, so the reply
            // holds at most one id. For example, with rooms [A, B, C] and seeding_id C, at is 2
            // and the walk starts at (2+1)%3 = 0, giving A. An empty list gives an empty array.
            for (int k = 0; k < rooms.size(); k++) {
                Room r = rooms.get((at + 1 + k) % rooms.size());
                if (r.id != c.i("seeding_id", 0) && r.host != c.me) {
                    a.add(obj("seeding_id", "" + r.id));
                    break;
                }
            }
            return a;
        });
        s.on("/User/seeding_info", 1, c -> {
            Room r = c.db.room(c.i("seeding_id", 0));
            if (r == null) return fail("直播间不存在");
            JSONObject u = c.db.user(r.host);
            // sumcharm and bcode are added to the host's user JSON only for this reply.
            u.put("sumcharm", "" + r.host.sumcharm);
            u.put("bcode", r.host.bcode);
            return obj("id", "" + r.id, "member_id", "" + r.host.id, "title", r.title, "avatar", r.avatar, "city", r.city,
                    "status", r.status, "hls", r.hls, "audience", r.audience.size(), "jytype", c.db.muted(r.host, c.me) ? 1 : 0,
                    "ftype", c.db.follow(c.me, r.host) != null ? 1 : 0, "chatroomid", r.host.id, "user", u);
        });
        s.on("/User/seeding_entry", 2, c -> {
            Room r = c.db.room(c.i("seeding_id", 0));
            if (r == null) return fail("直播间不存在");
            // Action "2" leaves the room. It is checked before the ended and blocked checks, so a
            // viewer can always leave, even an ended room.
            if ("2".equals(c.p("action"))) {
                r.audience.remove(c.me);
                return ok("");
            }
            if (r.status == 2) return fail("直播已结束");
            // The caller is refused when they appear in the host's list "3".
            if (c.db.list(r.host, "3").contains(c.me)) return fail("你已被主播拉黑");
            // The host is never counted. audience tracks who is in the room now, while viewers is
            // never shrunk here and feeds the replay's sunaudience.
            if (r.host != c.me) {
                r.audience.add(c.me);
                r.viewers.add(c.me);
            }
            return ok("");
        });
        s.on("/User/seeding_user", 1, c -> {
            Room r = c.db.room(c.i("seeding_id", 0));
            if (r == null) return fail("直播间不存在");
            List<Member> list = new ArrayList<>(r.audience);
            // Negating fv sorts members by fv from highest to lowest.
            list.sort(Comparator.comparingInt((Member m) -> -m.fv()));
            JSONArray a = new JSONArray();
            for (Member m : page(list, c.i("page", 1), c.i("size", 30))) a.add(c.db.user(m));
            return a;
        });
        s.on("/User/seeding_back", 1, c -> {
            Member m = c.target("tomember_id");
            if (m == null) return fail("用户不存在");
            List<Room> recs = new ArrayList<>();
            // Only ended rooms that really started (addtime > 0) and are not deleted count as
            // replays. Inserting at index 0 reverses the map's iteration order.
            for (Room r : c.db.rooms.values()) if (r.host == m && r.status == 2 && r.addtime > 0 && !r.deleted) recs.add(0, r);
            // Sort "1" orders by total viewers, highest first. List.sort is stable, so ties keep
            // the reversed order.
            if ("1".equals(c.p("sort"))) recs.sort((a, b) -> b.viewers.size() - a.viewers.size());
            JSONArray a = new JSONArray();
            for (Room r : page(recs, c.i("page", 1), c.i("size", 10))) {
                a.add(obj("id", "" + r.id, "member_id", "" + m.id, "title", r.title, "img", r.avatar, "address", r.hls,
                        "filename", "seeding_" + r.id, "addtime", "" + r.addtime, "sunaudience", "" + r.viewers.size(),
                        "user", obj("id", "" + m.id, "img", m.img, "identity", m.identity, "nickname", m.nickname,
                                "integral", "" + m.sumcharm, "fv", "" + m.fv())));
            }
            return a;
        });
        s.on("/User/seeding_delete", 2, c -> {
            Room r = c.db.rooms.get(c.i("seeding_id", 0));
            // Only the caller's own, ended, not-yet-deleted room can be deleted. Deletion only
            // sets the flag that hides the room from seeding_back; the Room stays in the map.
            if (r == null || r.host != c.me || r.status != 2 || r.deleted) return fail("回放不存在");
            r.deleted = true;
            return "" + r.id;
        });
        s.on("/User/share_con", 1, c -> {
            Room r = c.db.room(c.i("seeding_id", 0));
            return r == null ? fail("直播间不存在") : share(c, r);
        });
        s.on("/User/seeding_share", 1, c -> {
            Room r = c.db.room(c.i("seeding_id", 0));
            if (r == null) return fail("直播间不存在");
            Store.Share sh = new Store.Share();
            sh.room = r;
            c.db.shares.add(sh);
            // Each share is stored as a Share record, which ranking_list type "4" counts, and also
            // bumps the room's sharenum.
            r.sharenum++;
            return ok("分享成功");
        });

        // ---- gifts, barrage, red packets
        s.on("/public/shop", 0, c -> {
            JSONArray a = new JSONArray();
            for (Gift g : Store.GIFTS) a.add(gift(c, g));
            return obj("gift", a, "notice", obj("type", 0, "href", "", "content", "欢迎来到直播间！请文明聊天，理性消费。"));
        });
        s.on("/User/shopexclusive", 1, c -> {
            JSONArray a = new JSONArray();
            for (Gift g : c.db.exclusive.getOrDefault(c.i("member_id", 0), Collections.emptyList())) a.add(gift(c, g));
            return obj("gift", a, "activity", obj("img", "", "href", "", "title", ""));
        });
        s.on("/User/seeding_pay", 2, c -> {
            Room r = c.db.room(c.i("seeding_id", 0));
            if (r == null || r.status != 1) return fail("直播已结束");
            // The host's exclusive gifts are searched before the common list, so an exclusive gift
            // wins over a common gift with the same id. Gift id "1" is always refused.
            Gift g = findGift(c.db, r.host, c.p("shopid"));
            if (g == null || "1".equals(g.id)) return fail("礼物不存在");
            int num = c.i("num", 1);
            if (num < 1) return fail("数量错误");
            // The product is computed as a long so that a large num cannot overflow int. For
            // example, price 1000 × num 3,000,000 gives 3,000,000,000.
            long cost = (long) g.price * num;
            // Code 2, not fail, tells the client the balance is short. The checks come before any
            // change, so a refused gift costs nothing.
            if (c.me.dou < cost) return new Reply(2, "余额不足", null);
            c.me.dou -= cost;
            c.me.givenum += cost;
            credit(r, cost);
            GiftRec rec = new GiftRec();
            rec.from = c.me;
            rec.to = r.host;
            rec.gift = g;
            rec.num = num;
            c.db.gifts.add(rec);
            JSONObject msg = c.db.senderMsg(MSG_GIFT, c.me, r);
            msg.putAll(obj("gifttype", g.type, "giftimg", c.base + "/img/gift.png", "giftname", g.title, "giftnnum", "" + num,
                    "sound", g.type != 0 ? 1 : 0, "sumcharm", "" + r.host.sumcharm));
            c.db.roomNotice(r, msg);
            return ok("赠送成功");
        });
        s.on("/User/barrage", 2, c -> {
            Room r = c.db.room(c.i("seeding_id", 0));
            if (r == null || r.status != 1) return fail("直播已结束");
            // The checks run in this order: muted, then empty text, then balance. Only a barrage
            // that passes all three is charged at BARRAGE_PRICE.
            if (c.db.muted(r.host, c.me)) return fail("你已被禁言");
            if (c.p("msg").isEmpty()) return fail("请输入弹幕内容");
            if (c.me.dou < Store.BARRAGE_PRICE) return new Reply(2, "余额不足", null);
            c.me.dou -= Store.BARRAGE_PRICE;
            c.me.givenum += Store.BARRAGE_PRICE;
            credit(r, Store.BARRAGE_PRICE);
            JSONObject msg = c.db.senderMsg(MSG_BARRAGE, c.me, r);
            msg.put("msg", c.p("msg"));
            msg.put("sumcharm", "" + r.host.sumcharm);
            c.db.roomNotice(r, msg);
            return ok("发送成功");
        });
        s.on("/User/hongbao_add", 2, c -> {
            // A call carrying hid but no money is a lookup of an existing packet, not a new one.
            if (c.p.containsKey("hid") && !c.p.containsKey("money")) {
                Packet p = c.db.packets.get(c.i("hid", 0));
                return p == null ? fail("红包不存在") : packet(p);
            }
            Room r = c.db.room(c.i("seeding_id", 0));
            if (r == null || r.status != 1) return fail("直播已结束");
            int money = c.i("money", 0), num = c.i("num", 0);
            if (money <= 0 || num <= 0) return fail("请选择红包金额和个数");
            // Requiring money >= num lets every share get at least 1.
            if (money < num) return fail("红包金额不能少于个数");
            if (c.me.dou < money) return new Reply(2, "余额不足", null);
            c.me.dou -= money;
            Packet p = new Packet();
            p.id = c.db.nextPacket++;
            p.from = c.me;
            p.room = r;
            p.title = c.p("title").isEmpty() ? "恭喜发财，大吉大利" : c.p("title");
            p.money = money;
            p.num = num;
            int left = money;
            // Each share is 1 plus a random draw bounded by about twice the per-share average of
            // what is left, and it is capped so the i-1 later shares keep at least 1 each. The
            // last share takes the rest, so the shares always add up to money. For example, with
            // money 10 and num 3: i=3 gives bound 2*7/3+1 = 5; a draw giving 4 leaves 6. Then i=2
            // gives bound 5, capped at 5; taking 5 leaves 1 as the last share.
            for (int i = num; i > 1; i--) { // random split, at least 1 per share
                // Math.max keeps the random bound at least 1.
                int share = 1 + Store.RND.nextInt(Math.max(1, 2 * (left - i) / i + 1));
                share = Math.min(share, left - (i - 1));
                p.shares.add(share);
                left -= share;
            }
            p.shares.add(left);
            c.db.packets.put(p.id, p);
            JSONObject msg = c.db.senderMsg(MSG_RED_PACKET, c.me, r);
            msg.putAll(obj("hid", "" + p.id, "htitle", p.title, "hmoney", "" + money, "hnum", "" + num));
            c.db.roomNotice(r, msg);
            return ok("红包已发出");
        });
        s.on("/User/hongbao_qiang", 1, c -> {
            Packet p = c.db.packets.get(c.i("hid", 0));
            if (p == null) return fail("红包不存在");
            Integer got = p.grabs.get(c.me);
            // A member grabs once only. Grabs take the shares in the order they were made, so the
            // k-th grabber gets shares[k]. A repeat call returns the same amount without paying
            // again, and a caller arriving after all shares are taken gets qmoney 0.
            if (got == null && p.grabs.size() < p.shares.size()) {
                got = p.shares.get(p.grabs.size());
                p.grabs.put(c.me, got);
                p.grabTime.put(c.me, Store.now());
                c.me.dou += got;
            }
            return obj("qmoney", "" + (got == null ? 0 : got), "list", packet(p));
        });

        // ---- gift records, income, rankings
        s.on("/User/liwu_list", 1, c -> {
            Member m = c.target("tomember_id");
            if (m == null) return fail("用户不存在");
            boolean sent = "1".equals(c.p("type"));
            // The window is 30 × 86400 in Store.now() units, which is 30 days if that clock counts
            // seconds.
            long since = Store.now() - 30L * 86400;
            List<GiftRec> recs = new ArrayList<>();
            // Type "1" lists gifts the member sent and any other type lists gifts received.
            // Inserting at index 0 puts the newest record first.
            for (GiftRec g : c.db.gifts) if ((sent ? g.from : g.to) == m && g.time >= since) recs.add(0, g);
            JSONArray a = new JSONArray();
            for (GiftRec g : page(recs, c.i("page", 1), c.i("size", 10))) {
                JSONObject o = c.db.user(sent ? g.to : g.from);
                o.putAll(obj("addtime", Store.text(g.time), "cvalue", "" + g.num, "num", "" + g.num, "price", "" + g.gift.price,
                        "title", g.gift.title));
                a.add(o);
            }
            return obj("member", obj("givenum", "" + m.givenum, "sumcharm", "" + m.sumcharm), "list", a);
        });
        s.on("/User/ranking_list", 1, c -> {
            // Without a type, the reply lists the contributors to one member, drawn from
            // db.contributors with 0 as its second argument.
            if (!c.p.containsKey("type")) { // contributors of one member
                Member to = c.target("tomember_id");
                if (to == null) return fail("用户不存在");
                JSONArray a = new JSONArray();
                for (Map.Entry<Member, Long> e : c.db.contributors(to, 0)) {
                    JSONObject o = c.db.user(e.getKey());
                    o.put("num", "" + e.getValue());
                    a.add(o);
                }
                return a;
            }
            String act = c.p("action");
            // Action "1" covers one day, "2" and "3" both cover 30 days, and anything else uses
            // since = 0, which takes every record.
            long since = "1".equals(act) ? Store.now() - 86400 : "2".equals(act) ? Store.now() - 30L * 86400
                    : "3".equals(act) ? Store.now() - 30L * 86400 : 0;
            Map<Member, Long> score = new HashMap<>();
            String type = c.p("type");
            // Type "3" counts follows received, "4" counts shares of the member's rooms, "2" sums
            // gift value received, and any other type sums gift value sent.
            if ("3".equals(type)) {
                for (Store.Follow f : c.db.follows) if (f.time >= since) score.merge(f.to, 1L, Long::sum);
            } else if ("4".equals(type)) {
                for (Store.Share sh : c.db.shares) if (sh.time >= since) score.merge(sh.room.host, 1L, Long::sum);
            } else {
                for (GiftRec g : c.db.gifts)
                    if (g.time >= since) score.merge("2".equals(type) ? g.to : g.from, (long) g.gift.price * g.num, Long::sum);
            }
            List<Map.Entry<Member, Long>> list = new ArrayList<>(new LinkedHashMap<>(score).entrySet());
            // Scores are sorted highest first, and only the first 50 are returned. Ties keep the
            // HashMap's iteration order, which is arbitrary.
            list.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            JSONArray a = new JSONArray();
            for (Map.Entry<Member, Long> e : page(list, 1, 50)) {
                JSONObject o = c.db.user(e.getKey());
                o.put("num", "" + e.getValue());
                // ftype is 1 when the caller follows the member or is that member.
                o.put("ftype", c.db.follow(c.me, e.getKey()) != null || e.getKey() == c.me ? 1 : 0);
                a.add(o);
            }
            return a;
        });

        // ---- IM relay: group = "" + room number (the host's member id)
        s.on("/im/join", 0, c -> obj("seq", c.db.groups.getOrDefault(c.p("group"), Collections.emptyList()).size()));
        s.on("/im/send", 0, c -> {
            if (c.p("group").isEmpty()) return fail("group");
            c.db.imSend(c.p("group"), c.p("from"), c.p.getOrDefault("text", ""));
            return ok("");
        });
        s.on("/im/poll", 0, c -> {
            List<JSONObject> g = c.db.groups.getOrDefault(c.p("group"), Collections.emptyList());
            // A negative since is clamped to 0, and a since at or past the end gives an empty
            // array. For example, with 5 messages, since 3 returns the 4th and 5th.
            int since = Math.max(0, c.i("since", 0));
            return new JSONArray(new ArrayList<Object>(since >= g.size() ? Collections.emptyList() : g.subList(since, g.size())));
        });
        s.on("/im/quit", 0, c -> ok(""));
        // an IM login holding an older signature than the member's last sign-in is offline
        s.on("/im/state", 0, c -> {
            Member m = c.db.members.get(c.i("from", 0));
            // An unknown member counts as online. Otherwise the client is online only when its sig
            // matches the member's current userSig.
            return obj("online", m == null || m.userSig.equals(c.p("sig")));
        });
    }

    /** The caller's own room named by seeding_id. */
    private static Room own(Call c) {
        Room r = c.db.room(c.i("seeding_id", 0));
        // A room that exists but belongs to someone else is treated the same as a missing one.
        return r != null && r.host == c.me ? r : null;
    }

    /**
     * charm is added in three places: the room's charm, the host's charm, and the host's running
     * sumcharm.
     */
    private static void credit(Room r, long charm) {
        r.charm += charm;
        r.host.charm += charm;
        r.host.sumcharm += charm;
    }

    private static Gift findGift(Store db, Member host, String id) {
        for (Gift g : db.exclusive.getOrDefault(host.id, Collections.emptyList())) if (g.id.equals(id)) return g;
        for (Gift g : Store.GIFTS) if (g.id.equals(id)) return g;
        return null;
    }

    private static JSONObject gift(Call c, Gift g) {
        return obj("id", g.id, "img", c.base + "/img/gift.png", "title", g.title, "price", "" + g.price, "sort", g.sort,
                "gifttype", g.type);
    }

    private static JSONObject share(Call c, Room r) {
        // The caller's title and nickname parameters override the room title and the host
        // nickname. The Weibo text also carries the share page URL.
        String title = c.p("title").isEmpty() ? r.title : c.p("title");
        String nick = c.p("nickname").isEmpty() ? r.host.nickname : c.p("nickname");
        String text = nick + "正在直播：" + title + "，快来围观！";
        return obj("title", nick + "的直播", "content", text, "wbcontent", text + " " + c.base + "/page/share/" + r.id,
                "img", r.avatar, "url", c.base + "/page/share/" + r.id);
    }

    private static JSONObject packet(Packet p) {
        JSONArray h = new JSONArray();
        for (Map.Entry<Member, Integer> e : p.grabs.entrySet())
            h.add(obj("nickname", e.getKey().nickname, "img", e.getKey().img, "money", "" + e.getValue(),
                    "addtime", "" + p.grabTime.get(e.getKey())));
        int grabbed = 0;
        for (int v : p.grabs.values()) grabbed += v;
        // ymoney is what is still ungrabbed, the packet total minus the grabbed shares. qnum is
        // the number of members who grabbed.
        return obj("id", "" + p.id, "member_id", "" + p.from.id, "nickname", p.from.nickname, "img", p.from.img,
                "title", p.title, "money", "" + p.money, "num", "" + p.num, "qnum", "" + p.grabs.size(),
                "ymoney", "" + (p.money - grabbed), "seeding_id", "" + p.room.id, "addtime", "" + p.time, "hlist", h);
    }
}
