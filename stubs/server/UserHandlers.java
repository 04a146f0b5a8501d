// Part of the stand-in for the app's backend: accounts, profiles, follows, notices, payments.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Store.Follow;
import server.Store.Member;
import server.Store.Notice;
import server.Store.Order;
import server.StubServer.Call;

import static server.Store.obj;
import static server.Store.page;
import static server.StubServer.fail;
import static server.StubServer.ok;

/** Account, social, notice and payment paths. */
final class UserHandlers {
    static void register(StubServer s) {
        s.on("/public/register", 0, UserHandlers::register);
        s.on("/Public/phone_get", 0, c -> {
            String phone = c.p("phone");
            if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
            String action = "0".equals(c.p("action")) ? "0" : "1";
            if ("0".equals(action)) {
                for (Member m : c.db.members.values())
                    if (phone.equals(m.phone) && m != c.me) return fail("该手机号已被绑定");
            }
            String code = String.valueOf(100000 + Store.RND.nextInt(900000));
            c.db.sms.put(phone + ":" + action, code);
            c.db.lastSms.put(phone, code);
            System.out.println("[sms] to " + phone + ": 验证码 " + code);
            return ok("验证码已发送");
        });
        s.on("/Public/phone_login", 0, c -> {
            if (!checkSms(c, "1")) return fail("验证码错误");
            Member m = null;
            for (Member x : c.db.members.values()) if (c.p("phone").equals(x.phone)) m = x;
            if (m == null) {
                m = c.db.newMember(c.base, "", "", "1", c.p("city"));
                m.phone = c.p("phone");
            }
            if (m.phoneKey == null) m.phoneKey = Store.hex(16);
            return c.db.login(m, "5", m.phoneKey, c.p("cid"));
        });
        s.on("/User/phone_bang", 2, c -> {
            for (Member m : c.db.members.values())
                if (c.p("phone").equals(m.phone) && m != c.me) return fail("该手机号已被绑定");
            if (!checkSms(c, "0")) return fail("验证码错误");
            c.me.phone = c.p("phone");
            return ok("绑定成功");
        });
        s.on("/User/loginlog", 1, c -> {
            if (!c.p("city").isEmpty()) c.me.city = c.p("city");
            return c.db.usertx(c.me);
        });
        s.on("/User/logout", 2, c -> {
            c.me.token = "";
            return ok("已退出");
        });
        s.on("/Public/version", 0, c -> {
            JSONObject v = StubServer.latestVersion;
            return v != null && newer(v.getString("versionname"), c.p("version")) ? v : ok("已是最新版本");
        });
        s.on("/Public/serlevel", 0, c -> c.base + "/level/user/");
        s.on("/public/advertisement", 0, c -> {
            JSONArray a = new JSONArray();
            if ("1".equals(c.p("action"))) {
                a.add(obj("img", c.base + "/img/splash.png", "href", "", "title", "启动页"));
            } else {
                a.add(obj("img", c.base + "/img/banner.png", "href", c.base + "/page/activity", "title", "活动"));
                a.add(obj("img", c.base + "/img/cover.png", "href", "", "title", "推荐"));
            }
            return a;
        });
        s.on("/user/uploadfile", 1, c -> {
            if (c.files.isEmpty()) return fail("请选择图片");
            Map.Entry<String, byte[]> f = c.files.entrySet().iterator().next();
            String fname = c.p(f.getKey()).toLowerCase();
            String name = "up" + (c.db.nextUpload++) + (fname.endsWith(".png") ? ".png" : ".jpg");
            c.db.uploads.put(name, f.getValue());
            return obj("img2", c.base + "/img/" + name, "img", "/img/" + name);
        });

        // ---- profiles
        s.on("/User/member_smallinfo", 1, c -> {
            Member m = c.target("member_id");
            if (m == null) return fail("用户不存在");
            JSONObject o = profile(c, m);
            o.put("ftype", c.db.follow(c.me, m) != null ? 1 : 0);
            o.put("jytype", c.db.muted(c.me, m) ? 1 : 0);
            return o;
        });
        s.on("/User/member_info", 1, c -> {
            Member m = c.target("member_id");
            if (m == null) return fail("用户不存在");
            JSONObject o = profile(c, m);
            o.put("ftype", c.db.follow(c.me, m) != null ? "1" : "0");
            o.put("age", m.age);
            o.put("cover", m.cover);
            Store.Room r = c.db.liveRoomOf(m);
            if (r != null) o.put("seeding", obj("id", "" + r.id));
            return o;
        });
        s.on("/User/member_up", 2, c -> {
            Member m = c.me;
            if (!c.p("fsetup").isEmpty()) m.fsetup = "1".equals(c.p("fsetup")) ? 1 : 2;
            if (!c.p("gsetup").isEmpty()) m.gsetup = "1".equals(c.p("gsetup")) ? 1 : 2;
            if (c.p.containsKey("nickname") || c.p.containsKey("signature")) {
                if (!c.p("img").isEmpty()) m.img = c.p("img");
                if (!c.p("cover").isEmpty()) m.cover = c.p("cover");
                if (!c.p("nickname").isEmpty()) m.nickname = c.p("nickname");
                if (!c.p("city").isEmpty()) m.city = c.p("city");
                if (c.i("age", -1) >= 0) m.age = "" + c.i("age", 0);
                if (!c.p("sex").isEmpty()) m.sex = "0".equals(c.p("sex")) ? "0" : "1";
                if (!c.p("signature").isEmpty()) m.signature = c.p("signature");
            }
            return ok("修改成功");
        });
        s.on("/User/setup_ser", 1, c -> obj("fsetup", c.me.fsetup, "gsetup", c.me.gsetup));
        s.on("/User/tuisong_setup", 2, c -> {
            Follow f = c.db.follow(c.me, c.target("tomember_id"));
            if (f == null) return fail("未关注");
            f.push = "1".equals(c.p("type")) ? "1" : "2";
            return ok("设置成功");
        });

        // ---- follows
        s.on("/User/follow", 2, c -> follow(c, c.target("tomember_id")));
        s.on("/User/follow_all", 2, c -> {
            for (String id : c.p("tomember_id").split("[,\\s]+")) {
                if (id.matches("\\d+") && c.db.members.containsKey(Integer.valueOf(id)) && Integer.parseInt(id) != c.me.id)
                    follow(c, c.db.members.get(Integer.valueOf(id)));
            }
            return ok("关注成功");
        });
        s.on("/User/delfollow", 2, c -> {
            Follow f = c.db.follow(c.me, c.target("tomember_id"));
            if (f == null) return fail("未关注");
            c.db.follows.remove(f);
            return ok("已取消关注");
        });
        s.on("/User/follow_list", 1, c -> {
            Member m = c.target("tomember_id");
            if (m == null) return fail("用户不存在");
            boolean fans = "2".equals(c.p("type"));
            JSONArray a = new JSONArray();
            for (Member x : page(fans ? c.db.fans(m) : c.db.followees(m), c.i("page", 1), c.i("size", 0))) {
                JSONObject o = c.db.user(x);
                o.put("ftype", c.db.follow(c.me, x) != null ? 1 : 0);
                o.put("hxtype", c.db.follow(m, x) != null && c.db.follow(x, m) != null ? 1 : 0);
                Follow f = fans ? c.db.follow(x, m) : c.db.follow(m, x);
                o.put("type", fans ? "1" : f.push);
                a.add(o);
            }
            return a;
        });
        s.on("/User/follow_tuijian", 1, c -> {
            List<Member> all = new ArrayList<>();
            for (Member m : c.db.members.values()) if (m != c.me && c.db.follow(c.me, m) == null) all.add(m);
            all.sort(Comparator.comparingInt((Member m) -> c.db.liveRoomOf(m) != null ? 0 : 1)
                    .thenComparing(m -> -c.db.fans(m).size()));
            JSONArray a = new JSONArray();
            for (Member m : page(all, 1, 20)) a.add(c.db.user(m));
            return a;
        });
        s.on("/User/seach_user", 1, c -> {
            if (!c.p.containsKey("key")) return ok("");
            String key = c.p("key");
            if (key.isEmpty()) return fail("请输入搜索内容");
            List<Member> hits = new ArrayList<>();
            for (Member m : c.db.members.values())
                if (m.nickname.contains(key) || m.bcode.equals(key) || String.valueOf(m.id).equals(key)) hits.add(m);
            JSONArray a = new JSONArray();
            for (Member m : page(hits, c.i("page", 1), c.i("size", 10))) {
                JSONObject o = c.db.user(m);
                o.put("ftype", c.db.follow(c.me, m) != null ? 1 : 0);
                o.put("bcode", m.bcode);
                a.add(o);
            }
            return a;
        });
        s.on("/User/blacklist_operation", 2, c -> {
            Member m = c.target("tomember_id");
            if (m == null || m == c.me) return fail("操作失败");
            String type = c.p("type").isEmpty() ? "3" : c.p("type");
            if ("2".equals(c.p("action"))) {
                c.db.list(c.me, type).remove(m);
                return ok("2".equals(type) ? "已解除禁言" : "已移出黑名单");
            }
            c.db.list(c.me, type).add(m);
            return ok("2".equals(type) ? "已禁言" : "已拉黑");
        });
        s.on("/User/blacklist_list", 1, c -> {
            JSONArray a = new JSONArray();
            String type = c.p("type").isEmpty() ? "3" : c.p("type");
            for (Member m : page(new ArrayList<>(c.db.list(c.me, type)), c.i("page", 1), c.i("size", 0)))
                a.add(obj("member_id", "" + m.id, "nickname", m.nickname, "img", m.img, "fv", "" + m.fv()));
            return a;
        });

        // ---- notices, feedback, referrers
        s.on("/User/member_sys", 1, c -> {
            List<Notice> mine = new ArrayList<>();
            for (Notice n : c.db.notices) if (n.member == 0 || n.member == c.me.id) mine.add(0, n);
            JSONArray a = new JSONArray();
            for (Notice n : page(mine, c.i("page", 1), c.i("size", 0)))
                a.add(obj("title", n.title, "content", n.content, "addtime", "" + n.time));
            Notice last = mine.isEmpty() ? null : mine.get(0);
            return obj("biqu", last == null ? null : obj("title", last.title, "content", last.content, "addtime", "" + last.time), "list", a);
        });
        s.on("/User/feedback", 2, c -> {
            boolean report = "1".equals(c.p("type"));
            if (!report && c.p("content").isEmpty()) return fail("请输入反馈内容");
            if (report && c.target("tomember_id") == null) return fail("用户不存在");
            c.db.feedback.add(obj("member_id", c.me.id, "type", c.p("type"), "content", c.p("content"), "img", c.p("img"),
                    "tomember_id", c.p("tomember_id"), "addtime", Store.now()));
            return ok(report ? "举报成功" : "提交成功");
        });
        s.on("/User/recommend_add", 2, c -> {
            Member r = c.db.byBcode(c.p("bcode"));
            if (r == null) return fail("推荐人不存在");
            if (r == c.me) return fail("不能填写自己");
            if (c.me.referrer != null) return fail("已绑定推荐人");
            c.me.referrer = r;
            return ok("绑定成功");
        });
        s.on("/User/recommend_ser", 1, c -> {
            Member r = c.me.referrer;
            return r == null ? ok("暂无推荐人") : obj("nickname", r.nickname, "bcode", r.bcode, "img", r.img);
        });

        // ---- balance, recharge and orders
        s.on("/user/dou", 2, c -> "" + c.me.dou);
        s.on("/User/qupiao_get", 1, c -> obj("charm", "" + c.me.charm, "money", Store.money(c.me.charm)));
        s.on("/User/member_sumcharm", 2, c -> {
            Member m = c.target("tomember_id");
            return m == null ? fail("用户不存在") : "" + m.sumcharm;
        });
        s.on("/Payment/chong_list", 1, c -> {
            JSONArray a = new JSONArray();
            for (String[] p : Store.PACKS)
                a.add(obj("id", p[0], "shopid", p[0], "price", p[1], "dou", p[2], "title", p[2] + "趣豆"));
            return obj("surplusdou", "" + c.me.dou, "list", a);
        });
        s.on("/Payment/dou_order", 1, c -> {
            String[] pack = null;
            for (String[] p : Store.PACKS) if (p[0].equals(c.p("shopid"))) pack = p;
            if (pack == null) return fail("请选择充值金额");
            Order o = new Order();
            o.oid = c.db.nextOrder++;
            o.member = c.me;
            o.price = pack[1];
            o.dou = pack[2];
            o.orderno = "BQ" + Store.now() + String.format("%06d", o.oid);
            c.db.orders.put(o.oid, o);
            return obj("oid", "" + o.oid, "orderno", o.orderno, "price", o.price, "dou", o.dou);
        });
        s.on("/Payment/orderpay", 1, c -> {
            Order o = c.db.orders.get(c.i("oid", 0));
            if (o == null || o.member != c.me) return fail("订单不存在");
            if (o.status == 1) return fail("订单已支付");
            if ("2".equals(c.p("type"))) {
                // In this stub the appid and partnerid are fixed values and the sign is random
                // hex, so these parameters cannot start a real WeChat Pay payment, where the sign
                // is computed over the request fields with the merchant key and checked by WeChat.
                return obj("RSA", obj("appid", "wx-stub", "partnerid", "stub", "prepayid", o.orderno, "noncestr", Store.hex(8),
                        "timestamp", "" + Store.now(), "sign", Store.hex(16)));
            }
            // The sign in this order string is random hex, unlike a real Alipay order string,
            // whose sign is an RSA signature over the other fields that Alipay verifies before it
            // opens a payment.
            return obj("RSA", "out_trade_no=\"" + o.orderno + "\"&subject=\"" + o.dou + "趣豆\"&total_fee=\"" + o.price
                    + "\"&sign=\"" + Store.hex(16) + "\"");
        });
        // This stub marks an order paid and credits the member's dou from only an order id or
        // order number, with no signature check, unlike the payment notifications that WeChat Pay
        // and Alipay send, which carry a signature the receiver verifies.
        s.on("/pay/notify", 0, c -> {
            String key = c.p("order");
            for (Order o : c.db.orders.values()) {
                if (key.isEmpty() || !(key.equals("" + o.oid) || key.contains(o.orderno))) continue;
                if (o.status == 0) {
                    o.status = 1;
                    o.member.dou += Long.parseLong(o.dou);
                }
                return ok("支付成功");
            }
            return fail("订单不存在");
        });
        s.on("/User/member_rechargerecord", 1, c -> {
            List<Order> mine = new ArrayList<>();
            for (Order o : c.db.orders.values()) if (o.member == c.me) mine.add(0, o);
            JSONArray a = new JSONArray();
            for (Order o : page(mine, c.i("page", 1), c.i("size", 0)))
                a.add(obj("oid", "" + o.oid, "dou", o.dou, "status", "" + o.status, "price", o.price, "orderno", o.orderno,
                        "addtime", "" + o.time));
            return a;
        });

        // ---- push relay
        s.on("/push/poll", 0, c -> {
            List<JSONObject> q = c.db.pushes.remove(c.p("cid"));
            return q == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(q));
        });
    }

    /** /public/register: third-party identity (type 1 QQ, 2 WeChat, 3 Weibo) found or created; type 5 = phone re-login. */
    private static Object register(Call c) {
        String type = c.p("type"), token = c.p("authtoken");
        Member m = null;
        if (token.isEmpty()) {
            m = c.me;
        } else if ("5".equals(type)) {
            for (Member x : c.db.members.values()) if (token.equals(x.phoneKey)) m = x;
        } else if (type.matches("[123]")) {
            for (Member x : c.db.members.values()) if ((type + ":" + token).equals(x.authKey)) m = x;
            if (m == null) {
                m = c.db.newMember(c.base, c.p("nickname"), c.p("img"), c.p("sex"), c.p("city"));
                m.authKey = type + ":" + token;
            }
        }
        if (m == null) return new StubServer.Reply(120, "请重新登录", null);
        return c.db.login(m, type, token, c.p("cid"));
    }

    private static boolean checkSms(Call c, String action) {
        String key = c.p("phone") + ":" + action;
        String code = c.db.sms.get(key);
        if (code == null || !code.equals(c.p("code"))) return false;
        c.db.sms.remove(key);
        return true;
    }

    static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    /** The profile fields both member_smallinfo and member_info carry. */
    private static JSONObject profile(Call c, Member m) {
        JSONObject o = c.db.user(m);
        o.put("city", m.city);
        o.put("bcode", m.bcode);
        o.put("signature", m.signature);
        o.put("fans", "" + c.db.fans(m).size());
        o.put("follow", "" + c.db.followees(m).size());
        o.put("sumcharm", "" + m.sumcharm);
        o.put("givenum", "" + m.givenum);
        o.put("flower", c.db.flower(m));
        return o;
    }

    private static Object follow(Call c, Member to) {
        if (to == null) return fail("用户不存在");
        if (to == c.me) return fail("不能关注自己");
        if (c.db.list(to, "3").contains(c.me)) return fail("对方已将你拉黑");
        if (c.db.follow(c.me, to) != null) return ok("已关注");
        c.db.follows.add(new Follow(c.me, to));
        Store.Room r = c.db.rooms.get(c.i("seeding_id", 0));
        if (r != null && r.host == to && r.status != 2) r.hfans++;
        if (to.fsetup == 1) c.db.push(to, "新粉丝", c.me.nickname + "关注了你", 1, "" + c.me.id);
        return ok("关注成功");
    }
}
