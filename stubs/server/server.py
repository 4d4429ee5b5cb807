#!/usr/bin/env python3
"""Stands in for the operator's backend (auth, live TV, VOD, ads, catch-up TV, payment portal and
HLS streams) for local runs and tests. State lives in memory, seeded from data.json next to this
file; every reply is computed from the request and that state.

    python3 stubs/server/server.py --port 8094 [--mqtt-port 1883]     (--port 0 picks a free port)

The first stdout line is "listening on <port>". /test/* endpoints are for tests only."""
import argparse, hashlib, hmac, html, json, os, re, secrets, struct, threading, zlib
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs
from zoneinfo import ZoneInfo

HERE = os.path.dirname(os.path.abspath(__file__))
UTC, SEG, LOCK, SECRET = timezone.utc, 6, threading.Lock(), secrets.token_bytes(16)
BASE, MQTT_PORT, S = "", 1883, {}
# One silent MPEG-1 Layer III frame (32 kbit/s, 48 kHz, mono, 96 bytes, 24 ms); 250 make a segment.
FRAME = b"\xff\xfb\x14\xc0" + bytes(92)


class ApiFail(Exception):
    def __init__(self, code, title, message, data=None):
        super().__init__(message)
        self.code, self.body = code, {"error_code": code, "title": title, "message": message}
        if data is not None:
            self.body["data"] = data


def seed():
    with open(os.path.join(HERE, "data.json")) as f:
        d = json.loads(f.read().replace("{base}", BASE).replace('"{mqtt_port}"', str(MQTT_PORT)))
    S.clear()
    S.update(d=d, subs={s["id"]: s for s in d["subscribers"]}, tokens={}, vouchers={}, purchases=[],
             plays={}, ad_events=[], ch={c["id"]: c for c in d["channels"]},
             media={m["uuid"]: m for m in d["media"]}, pkgs={p["code"]: p for p in d["packages"]})
    S["videos"] = {}  # movie / episode id -> (media, video)
    for m in d["media"]:
        for v in ([m["movie"]] if m.get("movie") else []) + [e for s in m.get("seasons", []) for e in s["episodes"]]:
            S["videos"][v["id"]] = (m, v)


# ---------------------------------------------------------------- helpers
def fmt(t): return t.astimezone(UTC).strftime("%Y-%m-%dT%H:%M:%S.000+0000")
def img(color, w, h): return f"{BASE}images/{color}/{w}x{h}.png"
def sign(kind, item, uid): return hmac.new(SECRET, f"{kind}/{item}/{uid}".encode(), hashlib.sha256).hexdigest()[:20]
def stream(kind, item, uid): return f"{BASE}s/{uid}/{sign(kind, item, uid)}/hls/{kind}/{item}/index.m3u8"


def entitled(uid, item):
    sub = S["subs"].get(uid)
    return item.get("package") is None or (sub is not None and item["package"] in sub["packages"])


def png(hex_color, w, h):
    rgb = bytes.fromhex(hex_color)
    raw = b"".join(b"\x00" + rgb * w for _ in range(h))
    chunk = lambda t, b: struct.pack(">I", len(b)) + t + b + struct.pack(">I", zlib.crc32(t + b))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def schedule(c, t0, t1):
    """Programmes of channel c that overlap [t0, t1): its templates cycle from each UTC midnight."""
    out, day = [], datetime(t0.year, t0.month, t0.day, tzinfo=UTC)
    while day < t1:
        s, k, end = day, 0, day + timedelta(days=1)
        while s < end:
            tp = c["programs"][k % len(c["programs"])]
            e = min(s + timedelta(minutes=tp["minutes"]), end)
            if e > t0 and s < t1:
                out.append((c["id"] * 1000000 + day.toordinal() % 1000 * 100 + k, s, e, tp))
            s, k = e, k + 1
        day = end
    return out


def program_json(c, p):
    pid, s, e, tp = p
    j = {"id": pid, "channel_id": c["id"], "title": tp["title"], "content": tp["content"], "start_at": fmt(s),
         "stop_at": fmt(e), "epg_start_at": s.strftime("%Y%m%d%H%M%S +0000"),
         "epg_stop_at": e.strftime("%Y%m%d%H%M%S +0000"), "notification_id": pid}
    for tag in ("movie", "sports", "news", "kids", "live", "premiere", "repeat", "series"):
        j["is_" + tag] = tag in tp["tags"]
    return j


def now_program(c):
    n = datetime.now(UTC)
    return program_json(c, schedule(c, n, n + timedelta(seconds=1))[0])


def channel_json(c, uid, current=False, programs=None):
    j = {k: c[k] for k in ("id", "epg_id", "channel_name", "channel_number", "catchup_tv", "category_id",
                           "format", "language")}
    order = sorted(S["ch"].values(), key=lambda x: x["channel_number"])
    i = order.index(c)
    j.update(channel_icon=img(c["color"], 96, 96), logo_clipart=img(c["color"], 48, 48), favourite=False,
             subscribed=entitled(uid, c), previousChannelID=order[i - 1]["id"] if i > 0 else None,
             nextChannelID=order[i + 1]["id"] if i + 1 < len(order) else None)
    if j["subscribed"]:
        j["channel_url"] = stream("channel", c["id"], uid)
    if current:
        j["currentProgram"] = now_program(c)
    if programs is not None:
        j["programs"] = programs
    return j


def day_start(tz, offset=0):
    d = datetime.now(tz).date() + timedelta(days=offset)
    return datetime(d.year, d.month, d.day, tzinfo=tz).astimezone(UTC)


def categories_json(uid, with_channels):
    out = []
    for cat in sorted(S["d"]["categories"], key=lambda x: x["sort_order"]):
        j = dict(cat)
        if with_channels:
            j["channels"] = [channel_json(c, uid) for c in sorted(S["ch"].values(), key=lambda x: x["channel_number"])
                             if c["category_id"] == cat["id"]]
        out.append(j)
    return out


def price_json(m):
    pkg = S["pkgs"].get(m["package"] or "")
    return {"name": pkg["name"] if pkg else "Free", "base_price": m["price"][0], "base_rent": m["price"][1],
            "discount": 0, "tax_percentage": S["d"]["tax_percentage"]}


def video_json(m, v, uid, title=None, episode=None):
    src = {"mime_type": "application/x-mpegURL", "duration": v["seconds"], "thumb_url": img(m["color"], 320, 180)}
    if entitled(uid, m):
        src["hls_url"] = src["media_url"] = stream("media", v["id"], uid)
    return {"id": v["id"], "title": title or v["title"], "sub_title": m["title"] if episode else m["sub_title"],
            "episode": episode, "media_source": src}


def media_json(m, uid=None, detail=False):
    keys = ("id", "uuid", "category_id", "type", "language", "title", "duration", "description",
            "tv_maturity_ratings", "year", "on_air", "sub_title")
    j = {k: m[k] for k in keys}
    gen = {g["id"]: g for g in S["d"]["genres"]}
    j.update(genres=[gen[g] for g in m["genres"]],
             portrait_poster={"thumb_url": img(m["color"], 120, 180)},
             landscape_poster={"thumb_url": img(m["color"], 320, 180)},
             ottPackagePrice=price_json(m), iptvPackagePrice=price_json(m))
    if detail and m["type"] == 1:
        j["movie"] = video_json(m, m["movie"], uid, m["title"]) if m.get("movie") else None
    if detail and m["type"] == 2:
        j["seasons"] = [{"web_series_id": s["id"], "season_no": s["season_no"], "season_name": f"Season {s['season_no']}",
                         "videos": [video_json(m, e, uid, episode=n + 1) for n, e in enumerate(s["episodes"])]}
                        for s in m["seasons"]]
    return j


def page(items, q):
    p, n = max(int(q.get("page", 1)), 1), max(int(q.get("limit", 20)), 1)
    return {"status": True, "message": "", "data": items[(p - 1) * n:p * n], "total": len(items)}


def user_json(s): return {k: s[k] for k in ("id", "mobile_no", "username", "name", "status")}


def issue(sub, message):
    token = secrets.token_hex(20)
    S["tokens"][token] = sub["id"]
    return {"status": True, "message": message, "access_token": token, "account": user_json(sub),
            "app_config": S["d"]["config"]}


def take_voucher(code, sub):
    v = S["vouchers"].get(code.strip())
    if v is None:
        raise ApiFail(404, "Voucher", "Voucher code is not valid.")
    if v["used_by"] is not None:
        raise ApiFail(409, "Voucher", "Voucher code has already been used.")
    v["used_by"] = sub["id"]
    if v["package"] not in sub["packages"]:
        sub["packages"].append(v["package"])
    return f"Voucher redeemed: {S['pkgs'][v['package']]['name']} is now active."


def find_sub(key):
    for s in S["subs"].values():
        if str(key) in (str(s["id"]), s["stb_id"], s["username"]):
            return s
    raise ApiFail(404, "Subscriber", f"No subscriber {key}.")


def package(code):
    p = S["pkgs"].get(str(code or "").upper())
    if p is None:
        raise ApiFail(422, "Package", f"Unknown package {code}.")
    return p


def ok(message, **extra): return {"status": True, "message": message, **extra}


# ---------------------------------------------------------------- endpoints
def login(h):
    b = h.body
    for s in S["subs"].values():
        if s["stb_id"].lower() == str(b.get("stb_id", "")).strip().lower() and s["mobile_no"] == str(b.get("mobile_no", "")).strip():
            return issue(s, "Login successful.")
    raise ApiFail(422, "Login failed", "Unknown STB ID or mobile number.")


def signup(h):
    b = h.body
    mobile = str(b.get("mobile_no") or b.get("phone") or "").strip()
    if not str(b.get("name", "")).strip() or not mobile or not b.get("password"):
        raise ApiFail(422, "Sign up", "Name, mobile number and password are required.")
    if b.get("password") != b.get("password_confirmation"):
        raise ApiFail(422, "Sign up", "Password and confirmation do not match.")
    if any(s["mobile_no"] == mobile for s in S["subs"].values()):
        raise ApiFail(422, "Sign up", "This mobile number is already registered.")
    sid = max(S["subs"]) + 1
    sub = {"id": sid, "stb_id": f"STB{1000 + sid}", "mobile_no": mobile, "username": f"user{sid}", "name": b["name"],
           "email": b.get("email", ""), "password": b["password"], "status": 1, "packages": []}
    note = take_voucher(b["voucher_code"], sub) + " " if str(b.get("voucher_code") or "").strip() else ""
    S["subs"][sid] = sub
    return issue(sub, f"{note}Account created. Your STB ID is {sub['stb_id']}.")


def refresh(h): return issue(h.sub(), "Token refreshed.")
def is_authorised(h): return ok(f"{h.sub()['name']} is authorised.")


def log_out(h):
    h.sub()
    del S["tokens"][h.token]
    return ok("Logged out.")


def change_password(h):
    sub, b = h.sub(), h.body
    if b.get("current_password") != sub["password"]:
        raise ApiFail(422, "Change password", "Current password is incorrect.")
    if not b.get("new_password") or b.get("new_password") != b.get("password_confirmation"):
        raise ApiFail(422, "Change password", "New password and confirmation do not match.")
    sub["password"] = b["new_password"]
    return ok("Password changed.")


def edit_account(h):
    sub, b = h.sub(), h.body
    for key, field in (("name", "name"), ("mobile_no", "mobile_no"), ("phone", "mobile_no"), ("email", "email")):
        if b.get(key):
            sub[field] = str(b[key]).strip()
    return ok("Account updated.")


def subscriber_authorize(h):
    sub, b = h.sub(), h.body
    item = S["media"].get(str(b.get("media_uuid") or "")) or S["ch"].get(int(b.get("channel_id") or 0))
    if item is None:
        raise ApiFail(404, "Not found", "Unknown media or channel.")
    name = item.get("title") or item.get("channel_name")
    if not entitled(sub["id"], item):
        raise ApiFail(403, "Not subscribed", f"{name} needs the {S['pkgs'][item['package']]['name']} package.")
    return ok(f"{sub['name']} may watch {name}.")


def redeem(h):
    sub = h.sub()
    message = take_voucher(str(h.body.get("voucher_code", "")), sub)
    return ok(message, data={"voucher_data": {"message": message}})


def purchase(h, account):
    sub, b = h.sub(), h.body
    if sub["username"] != account:
        raise ApiFail(403, "Subscription", "The account does not match the signed-in subscriber.")
    p = package(b.get("product_id"))
    S["purchases"].append({**b, "subscriber": sub["id"], "package": p["code"]})
    if p["code"] not in sub["packages"]:
        sub["packages"].append(p["code"])
    return ok(f"Subscription to {p['name']} recorded.")


def category_channels(h): return ok("", data=categories_json(h.sub()["id"], True))


def epg_guide(h):
    uid, tz = h.sub()["id"], h.tz()
    t0, t1 = day_start(tz), day_start(tz, 1)
    return {"status": True, "data": [channel_json(c, uid, programs=[program_json(c, p) for p in schedule(c, t0, t1)])
                                      for c in sorted(S["ch"].values(), key=lambda x: x["channel_number"])]}


def channel(cid):
    c = S["ch"].get(int(cid))
    if c is None:
        raise ApiFail(404, "Not found", f"No channel {cid}.")
    return c


def channel_programs(h, cid):
    h.sub()
    c, tz, groups = channel(cid), h.tz(), []
    for i, name in ((-1, "Yesterday"), (0, "Today"), (1, "Tomorrow"), (2, None)):
        t0, t1 = day_start(tz, i), day_start(tz, i + 1)
        groups.append({"title": name or t0.astimezone(tz).strftime("%a %d %b"),
                       "programs": [program_json(c, p) for p in schedule(c, t0, t1)]})
    return {"status": True, "data": groups}


def channel_playback(h, cid):
    uid, c = h.sub()["id"], channel(cid)
    j = channel_json(c, uid, current=h.q.get("currentProgram") == "true")
    if not entitled(uid, c):
        raise ApiFail(403, "Not subscribed", f"Subscribe to {S['pkgs'][c['package']]['name']} to watch {c['channel_name']}.", j)
    return {"status": True, "message": "", "data": j}


def sync_genres(h): return {"success": True, "data": categories_json(h.sub()["id"], False), "empty_state": {}}


def sync_channels(h):
    uid = h.sub()["id"]
    return {"success": True, "data": [channel_json(c, uid) for c in S["ch"].values()], "empty_state": {},
            "last_refresh": fmt(datetime.now(UTC))}


def sync_programs(h):
    h.sub()
    t0, t1 = day_start(h.tz()), day_start(h.tz(), 2)
    data = [program_json(c, p) for c in S["ch"].values() for p in schedule(c, t0, t1)]
    return {"status": True, "data": data, "pages": 1, "empty_state": {}, "last_refresh": fmt(datetime.now(UTC))}


def media_dashboard(h):
    out = []
    for cat in S["d"]["media_categories"]:
        items = [media_json(m) for m in S["d"]["media"] if m["category_id"] == cat["id"]]
        out.append({"id": cat["id"], "name": cat["name"], "videos": items[:2], "videos_count": len(items)})
    return {"status": True, "data": out}


def category_media(h):
    cid = h.q.get("category_id")
    return page([media_json(m) for m in S["d"]["media"] if cid is None or str(m["category_id"]) == cid], h.q)


def search_media(h):
    text = h.q.get("search", "").strip().lower()
    return page([media_json(m) for m in S["d"]["media"] if text in m["title"].lower()], h.q)


def media_detail(h):
    m = S["media"].get(h.q.get("uuid", ""))
    if m is None:
        raise ApiFail(404, "Not found", "No such title.")
    uid = int(h.q["userId"]) if h.q.get("userId", "").isdigit() else None
    return {"success": True, "data": media_json(m, uid, True), "empty_state": {}}


def video_played(h):
    vid = int(h.q.get("mediaID", 0))
    if vid not in S["videos"]:
        raise ApiFail(404, "Not found", f"No video {vid}.")
    S["plays"][vid] = S["plays"].get(vid, 0) + 1
    return ok(f"Play {S['plays'][vid]} of video {vid} counted.")


def banner_json(b):
    j = {k: v for k, v in b.items() if k not in ("color", "platform")}
    j.update(adUuid=f"ad-{b['adId']}", thumbUrl=img(b["color"], 640, 180),
             mediaUrl=img(b["color"], 1280, 360) if not b["mimeType"].startswith("video") else None,
             hlsUrl=f"{BASE}hls/ad/{b['adId']}/index.m3u8" if b["mimeType"].startswith("video") else None,
             ad_impression=f"{BASE}api/v2/banners/{b['adId']}/impression",
             ad_completed=f"{BASE}api/v2/banners/{b['adId']}/completed")
    return j


def ad_banners(h, q=None):
    q = q or h.q
    return [b for b in S["d"]["banners"]
            if str(b["placement_code"]) == q.get("placement") and b["platform"] == q.get("ad_platform")]


def home_banners(h): return {"data": [banner_json(b) for b in ad_banners(h)]}


def ad_event(h, ad_id, event):
    S["ad_events"].append({"adId": int(ad_id), "event": event, **h.q})
    return ok(f"{event} of ad {ad_id} recorded.")


def vast(h):
    ads = "".join(
        f'<Ad id="{b["adId"]}"><InLine><AdSystem>stand-in</AdSystem><AdTitle>{html.escape(h.q.get("program_title", ""))}'
        f'</AdTitle><Impression><![CDATA[{BASE}api/v2/banners/{b["adId"]}/impression]]></Impression><Creatives><Creative>'
        f'<Linear><Duration>00:00:{b["display_time"]:02d}</Duration><TrackingEvents><Tracking event="complete"><![CDATA['
        f'{BASE}api/v2/banners/{b["adId"]}/completed]]></Tracking></TrackingEvents><MediaFiles><MediaFile delivery="streaming" '
        f'type="application/x-mpegURL" width="1280" height="720"><![CDATA[{BASE}hls/ad/{b["adId"]}/index.m3u8]]></MediaFile>'
        f'</MediaFiles></Linear></Creative></Creatives></InLine></Ad>'
        for b in ad_banners(h) if b["mimeType"].startswith("video"))
    return 200, f'<?xml version="1.0" encoding="UTF-8"?><VAST version="3.0">{ads}</VAST>'.encode(), "application/xml"


def ctv_channels(h):
    uid = h.sub()["id"]
    data = [channel_json(c, uid) for c in S["ch"].values() if c["catchup_tv"]]
    return {"success": True, "total": len(data), "data": data}


def ctv_recordings(h, cid):
    uid, c = h.sub()["id"], channel(cid)
    if not c["catchup_tv"]:
        raise ApiFail(404, "Catch-up TV", f"{c['channel_name']} has no catch-up TV.")
    n = datetime.now(UTC)
    data = [{"channelId": c["id"], "id": p[0], "title": p[3]["title"], "content": p[3]["content"], "startTime": fmt(p[1]),
             "stopTime": fmt(p[2]), "duration": int((p[2] - p[1]).total_seconds()), "status": 4,
             "mediaUrl": stream("rec", p[0], uid) if entitled(uid, c) else None}
            for p in schedule(c, n - timedelta(days=1), n) if p[2] <= n]
    return {"success": True, "total": len(data), "data": data}


def portal(h, username):
    sub = find_sub(username)
    cur = S["d"]["config"]["currency_symbol"]
    rows = "".join(
        f'<li><b>{html.escape(p["name"])}</b> {cur}{p["price"]} / month - {html.escape(p["description"])} '
        + ("<em>Active</em>" if p["code"] in sub["packages"] else
           f"<button data-plan='{json.dumps({'code': p['code'], 'packageType': p['type']})}' "
           f"onclick=\"buy(this.dataset.plan, '{p['code']}', '{html.escape(p['name'])}')\">Subscribe</button>")
        + "</li>" for p in S["d"]["packages"])
    page_html = f"""<!DOCTYPE html><html><head><meta charset="utf-8"><title>Packages</title></head><body>
<h2>Packages for {html.escape(sub['name'])}</h2><ul>{rows}</ul>
<script>
function done(ok, title, message) {{
  var m = JSON.stringify({{title: title, message: message}});
  ok ? android.onPurchaseSuccessful(m) : android.onPurchaseFailed(m);
}}
function wait(code, name, tries) {{
  fetch(location.pathname + '/status').then(function (r) {{ return r.json(); }}).then(function (s) {{
    if (s.packages.indexOf(code) >= 0) done(true, 'Purchase successful', name + ' is now active.');
    else if (tries > 0) setTimeout(function () {{ wait(code, name, tries - 1); }}, 3000);
    else done(false, 'Purchase failed', 'No payment for ' + name + ' was recorded.');
  }}).catch(function () {{ done(false, 'Purchase failed', 'The payment portal could not be reached.'); }});
}}
function buy(plan, code, name) {{ android.handlePaymentRequest(plan); wait(code, name, 40); }}
</script></body></html>"""
    return 200, page_html.encode(), "text/html; charset=utf-8"


def portal_status(h, username): return {"packages": list(find_sub(username)["packages"])}


def hls(h, uid, sig, kind, item, file):
    if kind == "ad":
        ad = [b for b in S["d"]["banners"] if str(b["adId"]) == item and b["mimeType"].startswith("video")]
        if not ad:
            raise ApiFail(404, "Not found", "No such ad.")
    else:
        uid = int(uid) if uid else None
        if not hmac.compare_digest(sig or "", sign(kind, item, uid)):
            raise ApiFail(403, "Stream", "Stream link is not valid.")
        owner = {"channel": lambda: S["ch"].get(int(item)), "media": lambda: S["videos"].get(int(item), (None,))[0],
                 "rec": lambda: S["ch"].get(int(item) // 1000000)}[kind]()
        if owner is None or not entitled(uid, owner):
            raise ApiFail(403, "Not subscribed", "This stream needs a package the subscriber does not hold.")
    if file != "index.m3u8":
        return 200, FRAME * (SEG * 1000 // 24), "audio/mpeg"
    first, live = (int(datetime.now(UTC).timestamp()) // SEG - 3, True) if kind == "channel" else (0, False)
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", f"#EXT-X-TARGETDURATION:{SEG}", f"#EXT-X-MEDIA-SEQUENCE:{first}"]
    lines += [] if live else ["#EXT-X-PLAYLIST-TYPE:VOD"]
    for n in range(first, first + (4 if live else -(-ad[0]["display_time"] // SEG) if kind == "ad" else 5)):
        lines += [f"#EXTINF:{SEG}.0,", f"{n}.mp3"]
    lines += [] if live else ["#EXT-X-ENDLIST"]
    return 200, ("\n".join(lines) + "\n").encode(), "application/vnd.apple.mpegurl"


def image(h, color, w, h_):
    if not re.fullmatch(r"[0-9a-fA-F]{6}", color) or not (0 < int(w) <= 1920 and 0 < int(h_) <= 1080):
        raise ApiFail(404, "Not found", "No such image.")
    return 200, png(color, int(w), int(h_)), "image/png"


# ---------------------------------------------------------------- test control (tests only)
def test_voucher(h):
    p = package(h.body.get("package"))
    code = str(h.body.get("code") or secrets.token_hex(4).upper())
    S["vouchers"][code] = {"package": p["code"], "used_by": None}
    return 201, ok("Voucher added.", data={"code": code, "package": p["code"]})


def test_grant(h, revoke=False):
    sub, p = find_sub(h.body.get("subscriber")), package(h.body.get("package"))
    if revoke and p["code"] in sub["packages"]:
        sub["packages"].remove(p["code"])
    elif not revoke and p["code"] not in sub["packages"]:
        sub["packages"].append(p["code"])
    return ok("Packages changed.", data={"subscriber": sub["id"], "packages": sub["packages"]})


def test_state(h):
    return {k: S[k] for k in ("vouchers", "purchases", "plays", "ad_events")} | {
        "subscribers": list(S["subs"].values()), "sessions": len(S["tokens"])}


def test_reset(h):
    seed()
    return ok("State reset from data.json.")


V, O = "/api/v3/ott", "/api/v2"
ROUTES = [(m, re.compile(p + "$"), f) for m, p, f in [
    ("POST", "/api/auth/login", login), ("POST", "/api/auth/signup", signup),
    ("POST", "/api/auth/refreshToken", refresh), ("POST", "/api/auth/isAuthorised", is_authorised),
    ("POST", "/api/auth/logOut", log_out), ("POST", "/api/auth/change-password", change_password),
    ("POST", "/api/auth/account", edit_account), ("POST", "/api/auth/subscriberAuthorize", subscriber_authorize),
    ("POST", "/api/vouchers-redeem", redeem), ("POST", r"/api/v1/shared/account/([^/]+)/subscription", purchase),
    ("GET", V + "/categoryChannels", category_channels), ("GET", V + "/channels/epgGuide", epg_guide),
    ("GET", V + r"/channel/(\d+)/programs", channel_programs), ("GET", V + r"/channel/(\d+)/playback", channel_playback),
    ("GET", O + "/sync/genres", sync_genres), ("GET", O + "/sync/channels", sync_channels),
    ("POST", O + "/sync/programs", sync_programs),
    ("GET", V + "/mediaDashboard", media_dashboard), ("GET", V + "/categoryMediaList", category_media),
    ("GET", V + "/searchMediaLibrary", search_media), ("GET", V + "/mediaDetail", media_detail),
    ("GET", O + "/statistics/videoPlayed", video_played),
    ("GET", O + "/banners/ads", home_banners), ("GET", "/api/banners/getVastAds", vast),
    ("GET|POST", O + r"/banners/(\d+)/(impression|completed)", ad_event),
    ("GET", "/api/iptv/catchuptv/channels", ctv_channels),
    ("GET", r"/api/iptv/catchuptv/channel/(\d+)/recordings", ctv_recordings),
    ("GET", r"/membership/([^/]+)/payment", portal), ("GET", r"/membership/([^/]+)/payment/status", portal_status),
    ("GET", r"/(?:s/(\d+)/([0-9a-f]+)/)?hls/(channel|media|rec|ad)/(\d+)/(index\.m3u8|\d+\.mp3)", hls),
    ("GET", r"/images/(\w+)/(\d+)x(\d+)\.png", image),
    ("POST", "/test/vouchers", test_voucher), ("POST", "/test/grant", test_grant),
    ("POST", "/test/revoke", lambda h: test_grant(h, True)), ("GET", "/test/state", test_state),
    ("POST", "/test/reset", test_reset)]]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self): self.route("GET")
    def do_POST(self): self.route("POST")

    def sub(self):
        auth = self.headers.get("Authorization", "")
        self.token = auth[7:].strip() if auth.startswith("Bearer ") else ""
        uid = S["tokens"].get(self.token)
        if uid is None:
            raise ApiFail(401, "Unauthorised", "Unauthenticated.")
        return S["subs"][uid]

    def tz(self):
        try:
            return ZoneInfo(self.headers.get("x-timestamp") or "UTC")
        except Exception:
            return UTC

    def route(self, method):
        url = urlsplit(self.path)
        self.q = {k: v[-1] for k, v in parse_qs(url.query).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            self.body = json.loads(raw) if raw.strip() else {}
            with LOCK:
                for m, pattern, fn in ROUTES:
                    match = pattern.match(url.path)
                    if match and method in m.split("|"):
                        result = fn(self, *match.groups())
                        break
                else:
                    raise ApiFail(404, "Not found", f"No endpoint {method} {url.path}.")
        except ApiFail as e:
            result = e.code, e.body
        except (ValueError, KeyError, TypeError, AttributeError) as e:
            result = 400, {"error_code": 400, "title": "Bad request", "message": str(e)}
        if isinstance(result, dict):
            result = 200, result
        if len(result) == 2:
            result = result[0], json.dumps(result[1]).encode(), "application/json"
        code, body, ctype = result
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    global BASE, MQTT_PORT
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8094)
    ap.add_argument("--mqtt-port", type=int, default=1883)
    a = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    server.daemon_threads = True
    port = server.server_address[1]
    BASE, MQTT_PORT = f"http://127.0.0.1:{port}/", a.mqtt_port
    seed()
    print(f"listening on {port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
