/*
 * Part of the backend stand-in (see BackendServer): the video app's endpoints. Requests are POSTs of
 * a RequestInfoBase JSON envelope to <base>/app/<name>; replies are ResponseInfoBase envelopes.
 * Pages count from 0, as the app's lists ask for them (page 0 first, then loaded / size).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VideoApi {

    private VideoApi() {
    }

    /** The reply envelope around data, answering the request's seqId and ids. */
    static Map<String, Object> ok(BackendServer.Request request, Object data) {
        return ok(request, userOf(request), data);
    }

    /**
     * The reply envelope for the given user. Session and terminal ids are never empty: the app
     * keeps them joined by commas and reads them back by splitting.
     */
    static Map<String, Object> ok(BackendServer.Request request, int userId, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("seqId", request.json.has("seqId") ? request.json.get("seqId").getAsInt() : 0);
        reply.put("status", 1);
        reply.put("errorCode", 0);
        reply.put("errorDesc", "");
        reply.put("userId", userId);
        String session = top(request, "sessionId");
        String term = top(request, "termId");
        reply.put("sessionId", session.isEmpty() || session.equals("0") ? "s" + userId : session);
        reply.put("termId", term.isEmpty() ? "1" : term);
        reply.put("data", data);
        return reply;
    }

    /** A failed reply: status 0 and the error's code and text. */
    static Map<String, Object> error(BackendServer.Request request, int code, String desc) {
        Map<String, Object> reply = ok(request, null);
        reply.put("status", 0);
        reply.put("errorCode", code);
        reply.put("errorDesc", desc);
        return reply;
    }

    /** A field of the envelope itself (not of its data), or "". */
    static String top(BackendServer.Request request, String name) {
        return request.json.has(name) && !request.json.get(name).isJsonNull()
                ? request.json.get(name).getAsString() : request.params.getOrDefault(name, "");
    }

    /** The user the request is made for (the envelope's userId; 0 when nobody is logged in). */
    static int userOf(BackendServer.Request request) {
        try {
            return Integer.parseInt(top(request, "userId").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A map from key, value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** A page of a list: page, size, totalCount and the items under listName. */
    static Map<String, Object> pageOf(String listName, List<?> all, int page, int size) {
        return m("page", page, "size", size, "totalCount", all.size(), listName, Store.page0(all, page, size));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Address of a video's play file on this server (FilesApi serves it). */
    static String mediaUrl(BackendServer.Request request, int mediaId) {
        return request.image("media" + mediaId).replace("/img/", "/media/").replace(".png", ".mp4");
    }

    /** Address of a live's stream on this server (FilesApi serves it as a play file). */
    static String liveUrl(BackendServer.Request request, Catalogue.Live live) {
        return request.image("live" + live.id).replace("/img/", "/media/").replace(".png", ".mp4");
    }

    static List<Map<String, Object>> mediaList(BackendServer.Request request, int mediaId) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(m("calrity", "HD", "vfid", mediaUrl(request, mediaId)));
        return list;
    }

    /** An episode's definitions as the player names them (high and standard). */
    static List<Map<String, Object>> definitions(BackendServer.Request request, int mediaId) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(m("calrity", "\u9ad8\u6e05", "vfid", mediaUrl(request, mediaId)));
        list.add(m("calrity", "\u6807\u6e05", "vfid", mediaUrl(request, mediaId).replace(".mp4", "-sd.mp4")));
        return list;
    }

    /** A video as the app's list beans read it (poster, channel item, related, search result). */
    static Map<String, Object> video(BackendServer.Request request, Catalogue.Video v) {
        Catalogue catalogue = catalogueOf(request);
        Catalogue.Channel channel = catalogue.channel(v.channelId);
        return m("id", v.id, "rid", v.id, "vid", v.id, "name", v.name, "vname", v.name,
                "description", v.description, "storyplot", v.description, "remark", "", "link", "",
                "type", 1, "posterfid", request.image(v.image()), "posterfid2", request.image(v.image() + "b"),
                "duration", v.duration, "playtimes", v.playtimes, "is3d", v.is3d, "isVip", v.isVip,
                "connerMark", v.isVip, "doubanscore", v.score, "doubanScore", v.score, "praises",
                praises(request, "video:" + v.id), "channelId", v.channelId,
                "channelName", channel == null ? "" : channel.name, "vstyle", 0, "isDanmaku", 1,
                "mediaId", v.mediaId(1), "vfid", mediaUrl(request, v.mediaId(1)), "calrity", "HD");
    }

    static List<Map<String, Object>> videos(BackendServer.Request request, List<Catalogue.Video> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalogue.Video v : list) {
            out.add(video(request, v));
        }
        return out;
    }

    /** Episodes of a video as mediainfoList entries. */
    static List<Map<String, Object>> mediaInfo(BackendServer.Request request, Catalogue.Video v) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= v.episodes; i++) {
            int mediaId = v.mediaId(i);
            list.add(m("id", mediaId, "sid", i, "description", v.episodes > 1 ? v.name + " " + i : v.name,
                    "duration", v.duration / v.episodes, "vfid", mediaUrl(request, mediaId), "calrity", "HD",
                    "posterfid", request.image(v.image()), "posterfid2", request.image(v.image() + "b"),
                    "msize", 100_000_000L, "is3d", v.is3d, "connerMark", v.isVip, "playtimes", v.playtimes,
                    "isDanmaku", 1, "vstyle", 0, "mediaList", definitions(request, mediaId)));
        }
        return list;
    }

    static int praises(BackendServer.Request request, String key) {
        return storeOf(request).praiseCount(key);
    }

    // The server of the request being answered (handlers are registered per server).
    private static final ThreadLocal<BackendServer> CURRENT = new ThreadLocal<>();

    static Catalogue catalogueOf(BackendServer.Request request) {
        return CURRENT.get().catalogue;
    }

    static Store storeOf(BackendServer.Request request) {
        return CURRENT.get().store;
    }

    /** Registers handler under name, with the server reachable from the helpers above. */
    static void on(BackendServer server, String name, BackendServer.Handler handler) {
        server.on(name, request -> {
            CURRENT.set(server);
            try {
                return handler.handle(request);
            } finally {
                CURRENT.remove();
            }
        });
    }

    static void register(BackendServer server) {
        Catalogue catalogue = server.catalogue;
        Store store = server.store;

        // No newer version than the running one.
        on(server, "checkUpgrade", request -> ok(request, m("ifNewVersion", "0", "isForce", "0",
                "newestVersion", "", "title", "", "content", "", "downloadUrl", "")));

        // The start: a token (session) with the switches the app reads.
        on(server, "createToken", request -> {
            int user = userOf(request);
            List<Map<String, Object>> notices = store.list(store.notices, String.valueOf(user));
            int unread = 0;
            for (Map<String, Object> n : notices) {
                if (Integer.valueOf(0).equals(n.get("isRead"))) {
                    unread++;
                }
            }
            return ok(request, m("downswitch", 1, "adverswitch", 0, "scriptversion", "1",
                    "unReadNotice", unread, "openMember", 1, "isHsy", 0));
        });

        // No start advertisement is running (isShow 0): the app goes straight on.
        on(server, "getAdv", request -> ok(request, m("id", 1, "isShow", 0, "imageStyle", 1, "showTime", 3,
                "link", "", "sourceList", Collections.singletonList(
                        m("sourceSrc", request.image("adv1"), "link", "")))));

        // Channels of the video home (moduleId 1); the app store asks with moduleId 3.
        on(server, "getNavigateList", request -> {
            if (request.getInt("moduleId", 1) == 3) {
                return AppStoreApi.navigateList(request);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int position = 0;
            for (Catalogue.Channel c : catalogue.channels) {
                list.add(m("id", c.id, "name", c.name, "template", c.template, "type", 1, "showlist", 1,
                        "labelId", 0, "bannerlId", 100 + c.id, "recommeListId", 100 + c.id,
                        "channelListPosition", position++));
            }
            // The singing-contest channel, whose page is the getSingList template.
            list.add(m("id", 4, "name", "Voices", "template", "getSingList", "type", 1, "showlist", 1,
                    "labelId", 0, "bannerlId", 104, "recommeListId", 104, "channelListPosition", position));
            return ok(request, m("navigateList", list));
        });

        // Home page modules: a banner, one row per channel, subjects, pictures and games.
        on(server, "getHomePageList", request -> {
            List<Map<String, Object>> modules = new ArrayList<>();
            List<Catalogue.Video> banner = new ArrayList<>();
            for (Catalogue.Channel c : catalogue.channels) {
                banner.add(catalogue.videosOfChannel(c.id).get(0));
            }
            List<Map<String, Object>> featured = videos(request, banner);
            for (Catalogue.Live l : catalogue.lives) {
                // type 8: a live (ifLive decides whether it plays or opens its page).
                featured.add(m("id", l.id, "rid", l.id, "name", l.name, "description", l.storyplot, "remark", "",
                        "link", "", "type", 8, "posterfid", request.image(l.image()),
                        "posterfid2", request.image(l.image() + "b"), "is3d", l.is3d, "connerMark", 0));
            }
            modules.add(module(1, "Featured", 8, 0, 0, featured));
            for (Catalogue.Channel c : catalogue.channels) {
                modules.add(module(10 + c.id, c.name, 4, 2, c.id, videos(request, catalogue.videosOfChannel(c.id))));
            }
            List<Map<String, Object>> subjects = new ArrayList<>();
            for (Catalogue.Subject s : catalogue.subjects) {
                subjects.add(m("id", s.id, "rid", s.id, "name", s.name, "description", s.description,
                        "remark", "", "link", "", "type", 4, "posterfid", request.image("subject" + s.id),
                        "posterfid2", request.image("subject" + s.id + "b")));
            }
            modules.add(module(20, "Subjects", 4, 7, 0, subjects));
            List<Map<String, Object>> albums = new ArrayList<>();
            for (Catalogue.Album a : catalogue.albums) {
                albums.add(m("id", a.id, "rid", a.id, "name", a.name, "description", a.description,
                        "remark", "", "link", "", "type", 5, "posterfid", request.image("pic" + a.pictureIds.get(0)),
                        "posterfid2", request.image("pic" + a.pictureIds.get(0))));
            }
            modules.add(module(21, "Pictures", 9, 0, 0, albums));
            List<Map<String, Object>> games = new ArrayList<>();
            for (Catalogue.App a : catalogue.apps(2)) {
                games.add(m("id", a.id, "rid", a.id, "name", a.name, "description", a.description,
                        "remark", "", "link", "", "type", 3, "posterfid", request.image(a.icon()),
                        "posterfid2", request.image(a.icon())));
            }
            modules.add(module(22, "Games", 10, 0, 0, games));
            return ok(request, m("recmdList", modules));
        });

        // A channel's page: its banner (layout 1) and a row per label (layout 4).
        on(server, "getComVideoInfoList", request -> {
            int channelId = request.getInt("channelId", 1);
            List<Catalogue.Video> inChannel = catalogue.videosOfChannel(channelId);
            List<Map<String, Object>> modules = new ArrayList<>();
            modules.add(module(100 + channelId, "Banner", 1, 0, 0, videos(request, inChannel)));
            for (Catalogue.Label label : catalogue.videoLabels) {
                List<Catalogue.Video> list = new ArrayList<>();
                for (Catalogue.Video v : inChannel) {
                    if (v.labels.contains(label.id)) {
                        list.add(v);
                    }
                }
                if (!list.isEmpty()) {
                    modules.add(module(label.id, label.name, 4, 6, label.id, videos(request, list)));
                }
            }
            return ok(request, m("recmdList", modules));
        });

        // A channel's video list; orderType 2 lists the most played first.
        on(server, "getVideoList", request -> {
            List<Catalogue.Video> list = catalogue.videosOfChannel(request.getInt("channelId", 0));
            if (request.getInt("orderType", 1) == 2) {
                list.sort((a, b) -> b.playtimes - a.playtimes);
            }
            return ok(request, pageOf("videoList", videos(request, list), request.getInt("page", 0),
                    request.getInt("size", 15)));
        });

        // A recommendation place: a channel's videos (places 100 + channel), or a picture
        // channel's albums (PictureApi's places).
        on(server, "getRecmdList", request -> {
            long place = Long.parseLong(request.get("recmdPlaceId", "0"));
            if (PictureApi.isPicturePlace(place)) {
                return PictureApi.recmdList(request, place);
            }
            int channelId = request.getInt("channelId", 0);
            if (channelId == 0 && place > 100) {
                channelId = (int) (place - 100);
            }
            List<Map<String, Object>> list = videos(request, catalogue.videosOfChannel(channelId));
            Map<String, Object> data = pageOf("recmdList", list, request.getInt("page", 0), request.getInt("size", 10));
            Catalogue.Channel c = catalogue.channel(channelId);
            data.put("title", c == null ? "Recommended" : c.name);
            data.put("alias", "");
            return ok(request, data);
        });

        // More of a home module: the videos of a channel (channelId), most played first.
        // A column of the singing-contest page (id: a star, as getSingList gives it) lists that star's videos.
        on(server, "moreRecmdList", request -> {
            Catalogue.Person star = catalogue.person(catalogue.stars, request.getInt("id", 0));
            List<Catalogue.Video> list = star != null ? new ArrayList<>(catalogue.videos(star.videoIds))
                    : catalogue.videosOfChannel(request.getInt("channelId", 0));
            list.sort((a, b) -> b.playtimes - a.playtimes);
            // The singing-contest page sends no size (0): the server's page size applies.
            int size = request.getInt("size", 10);
            return ok(request, pageOf("recmdList", videos(request, list), request.getInt("page", 0),
                    size > 0 ? size : 10));
        });

        // The selection page: banner, hot list and a row per channel.
        on(server, "getEssList", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Catalogue.Channel c : catalogue.channels) {
                rows.add(m("id", c.id, "name", c.name, "results",
                        m("list", videos(request, catalogue.videosOfChannel(c.id)))));
            }
            List<Catalogue.Video> hot = new ArrayList<>(catalogue.videos);
            hot.sort((a, b) -> b.playtimes - a.playtimes);
            return ok(request, m("banner", m("list", videos(request, catalogue.videos.subList(0, 4))),
                    "hotlist", m("list", videos(request, hot.subList(0, 6))), "recmdList", rows));
        });

        // The discover page: videos (type 1) and subjects (type 4), a page at a time.
        on(server, "getDiscover_v5", request -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Catalogue.Video v : catalogue.videos) {
                Map<String, Object> item = video(request, v);
                item.put("mediaList", mediaList(request, v.mediaId(1)));
                all.add(item);
                if (v.id % 100 == 2) {
                    Catalogue.Subject s = catalogue.subjects.get((v.channelId - 1) % catalogue.subjects.size());
                    all.add(m("id", s.id, "rid", s.id, "name", s.name, "description", s.description, "type", 4,
                            "remark", "", "link", "", "posterfid", request.image("subject" + s.id),
                            "posterfid2", request.image("subject" + s.id + "b")));
                }
            }
            return ok(request, pageOf("remcdList", all, request.getInt("page", 0), request.getInt("size", 10)));
        });

        // Live status: a catalogue live is 0 before its start (it can be booked), 1 while it runs
        // (liveAddr plays), 2 after its end; any other id is a video's, which plays.
        BackendServer.Handler ifLive = request -> {
            int id = request.getInt("liveId", request.getInt("id", 0));
            Catalogue.Live live = catalogue.live(id);
            if (live != null) {
                int state = live.state(System.currentTimeMillis());
                return ok(request, m("ifLive", state, "liveAddr", state == 1 ? liveUrl(request, live) : "",
                        "is3d", live.is3d, "isDanmaku", 1, "bitrates", "HD"));
            }
            Catalogue.Video v = catalogue.videoOfMedia(id);
            return ok(request, m("ifLive", 1, "liveAddr", v == null ? "" : mediaUrl(request, v.mediaId(1)),
                    "is3d", v == null ? 0 : v.is3d, "isDanmaku", 1, "bitrates", "HD"));
        };
        on(server, "ifLive", ifLive);
        // A live's page: what it is, its channel, and the seconds until it starts (remainTime).
        on(server, "getLive", request -> {
            Catalogue.Live live = catalogue.live(request.getInt("liveId", request.getInt("id", 0)));
            if (live == null) {
                return error(request, 404, "no such live");
            }
            Catalogue.Channel c = catalogue.channel(live.channelId);
            long now = System.currentTimeMillis();
            return ok(request, m("id", live.id, "name", live.name, "posterfid", request.image(live.image()),
                    "posterfid2", request.image(live.image() + "b"), "views", praises(request, "live:" + live.id),
                    "playtimes", 0, "praises", 0, "duration", (int) ((live.end - live.start) / 1000),
                    "liveAddr", live.state(now) == 1 ? liveUrl(request, live) : "", "is3d", live.is3d,
                    "bitrates", "HD", "channelId", live.channelId, "channelName", c == null ? "" : c.name,
                    "remainTime", (int) Math.max(0, (live.start - now) / 1000), "storyplot", live.storyplot));
        });
        // Videos of the live's channel, a page at a time (vid as text).
        on(server, "getLiveRelatedList", request -> {
            Catalogue.Live live = catalogue.live(request.getInt("liveId", 0));
            if (live == null) {
                return error(request, 404, "no such live");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Video v : catalogue.videosOfChannel(live.channelId)) {
                list.add(m("vid", String.valueOf(v.id), "vname", v.name, "posterfid", request.image(v.image()),
                        "playtimes", v.playtimes));
            }
            return ok(request, pageOf("videoRelatedList", list, request.getInt("page", 0), request.getInt("size", 6)));
        });

        // ---- search ----
        on(server, "getHotKeywordsList", request -> {
            if (request.getInt("type", 1) == 3) {
                return AppStoreApi.hotKeywords(request);
            }
            if (request.getInt("type", 1) == 2) {
                return PictureApi.hotKeywords(request);
            }
            return ok(request, m("page", 0, "size", catalogue.hotKeywords.size(), "totalCount",
                    catalogue.hotKeywords.size(), "hotKeywordsList", catalogue.hotKeywords));
        });
        on(server, "getRecmdKeywordsList", request -> ok(request, m("recmdKeywordsList", catalogue.hotKeywords,
                "hotKeywordsList", catalogue.hotKeywords)));
        on(server, "user/getSearchHistoryList", request -> {
            String part = request.getInt("moduleId", 1) == 3 ? "app:" : "video:";
            List<Map<String, Object>> history = new ArrayList<>(store.list(store.searchHistory, part + userOf(request)));
            Collections.reverse(history);
            return ok(request, pageOf("searchHistoryList", history, request.getInt("page", 0), request.getInt("size", 10)));
        });
        // historyId 0 or less (the video app's "clear") or the user's own id (the app store's
        // "clear") clears the history; any other id removes that keyword.
        on(server, "user/deleteSearchHistory", request -> {
            String part = request.getInt("moduleId", 1) == 3 ? "app:" : "video:";
            List<Map<String, Object>> history = store.list(store.searchHistory, part + userOf(request));
            int id = request.getInt("historyId", -1);
            boolean all = id <= 0 || id == userOf(request);
            history.removeIf(h -> all || Integer.valueOf(id).equals(h.get("id")));
            return ok(request, m());
        });
        // Under app/: the picture host has its own /search.
        on(server, "app/search", request -> {
            if (!request.data().has("limit") && !request.data().has("offset") && request.data().has("page")) {
                return AppStoreApi.search(request);
            }
            String keyword = request.get("keyword", "");
            remember(store, "video:" + userOf(request), keyword);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Catalogue.Video v : catalogue.searchVideos(keyword)) {
                Map<String, Object> item = video(request, v);
                item.put("valias", "");
                item.put("views", v.playtimes);
                item.put("scope", 0);
                item.put("medialist", mediaList(request, v.mediaId(1)));
                List<Map<String, Object>> attrs = new ArrayList<>();
                attrs.add(m("key", "Director", "value", v.director));
                attrs.add(m("key", "Actors", "value", v.actors));
                attrs.add(m("key", "Year", "value", String.valueOf(v.year)));
                item.put("attrs", attrs);
                found.add(item);
            }
            // The app sends the page as limit and the page size as offset.
            int page = request.getInt("limit", 0);
            int size = request.getInt("offset", 10);
            return ok(request, m("page", page, "size", size, "totalCount", found.size(),
                    "resultList", Store.range(found, page * size, size)));
        });
        // Names starting with or holding the keyword; the app asks with limit 0 and offset 5.
        on(server, "getSuggestList", request -> {
            if (request.data().has("resultCount") || request.data().has("serviceType")) {
                return AppStoreApi.suggest(request);
            }
            String keyword = request.get("keyword", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Video v : catalogue.searchVideos(keyword)) {
                list.add(m("id", v.id, "name", v.name, "hits", v.playtimes));
            }
            int max = Math.max(request.getInt("limit", 0), request.getInt("offset", 5));
            return ok(request, m("keyword", keyword, "page", 0, "size", max, "totalCount", list.size(),
                    "suggestList", Store.range(list, 0, max)));
        });
        on(server, "getVideoListByLabel", request -> {
            int label = request.getInt("labelId", request.getInt("id", 0));
            return ok(request, pageOf("resultList", videos(request, catalogue.videosOfLabel(label)),
                    request.getInt("page", 0), request.getInt("size", 20)));
        });

        // ---- details ----
        BackendServer.Handler getVideo = request -> {
            Catalogue.Video v = catalogue.videoOfMedia(request.getInt("vid", request.getInt("id", 0)));
            if (v == null) {
                return error(request, 404, "no such video");
            }
            return ok(request, details(request, v));
        };
        on(server, "getVideo", getVideo);
        on(server, "getVideoNew", getVideo);
        on(server, "getVideoRelatedList", request -> {
            Catalogue.Video v = catalogue.videoOfMedia(request.getInt("vid", request.getInt("id", 0)));
            List<Map<String, Object>> related = new ArrayList<>();
            for (Catalogue.Video other : catalogue.videos) {
                if (v != null && other != v && (other.channelId == v.channelId
                        || !Collections.disjoint(other.labels, v.labels))) {
                    Map<String, Object> item = video(request, other);
                    item.put("mediainfoList", mediaInfo(request, other));
                    related.add(item);
                }
            }
            return ok(request, pageOf("videoRelatedList", related, request.getInt("page", 0), request.getInt("size", 10)));
        });

        // ---- comments (type 1 videos, other types subjects and short videos; rid is what they are on) ----
        on(server, "getCommentList", request -> {
            String key = request.get("type", "1") + ":" + request.get("rid", request.get("videoId", "0"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : store.list(store.comments, key)) {
                list.add(commentView(store, c));
            }
            Collections.reverse(list);
            return ok(request, pageOf("commentList", list, request.getInt("page", 0), request.getInt("size", 10)));
        });
        on(server, "addComment", request -> {
            String content = request.get("content", "").trim();
            if (content.isEmpty()) {
                return error(request, 1, "empty comment");
            }
            long replyTo = Long.parseLong(request.get("commentId", "0"));
            if (replyTo > 0) {
                return reply(request, store, replyTo, content);
            }
            String key = request.get("type", "1") + ":" + request.get("rid", request.get("videoId", "0"));
            Map<String, Object> comment = comment(request, store, content);
            store.list(store.comments, key).add(comment);
            store.list(store.comments, "all").add(comment);
            return ok(request, commentView(store, comment));
        });
        on(server, "replyComment", request -> {
            String content = request.get("content", "").trim();
            if (content.isEmpty()) {
                return error(request, 1, "empty reply");
            }
            return reply(request, store, Long.parseLong(request.get("commentId", "0")), content);
        });
        on(server, "getCommentReplyList", request -> {
            List<Map<String, Object>> replies = new ArrayList<>(store.list(store.comments,
                    "reply:" + request.get("commentid", "0")));
            return ok(request, pageOf("replyList", replies, request.getInt("page", 0), request.getInt("size", 10)));
        });
        on(server, "addCommentPraise", request -> {
            String id = request.get("commentId", "0");
            return ok(request, m("praise", store.praise("comment:" + id), "commentId", id));
        });

        // ---- playing ----
        BackendServer.Handler playAuth = request -> {
            Catalogue.Video v = catalogue.videoOfMedia(request.getInt("id", request.getInt("vid", 0)));
            int isVip = vipCode(request, v);
            return ok(request, m("id", v == null ? 0 : v.id, "type", 1, "isVip", isVip, "is3d", v == null ? 0 : v.is3d,
                    "ifLive", 0, "liveAddr", "", "bitrates", "HD", "watchTime", v != null && isVip == 0 ? 5 : 0));
        };
        on(server, "playAuthentication", playAuth);
        on(server, "play", request -> {
            record(request, store, catalogue, false);
            Catalogue.Video v = catalogue.videoOfMedia(request.getInt("vid", 0));
            v = v == null ? null : v;
            if (v != null) {
                v.playtimes++;
            }
            return ok(request, m("vid", request.getInt("vid", 0), "url",
                    v == null ? "" : mediaUrl(request, v.mediaId(1))));
        });
        on(server, "stopPlay", request -> {
            record(request, store, catalogue, true);
            return ok(request, m());
        });
        on(server, "getPlayRecord", request -> {
            int vid = request.getInt("vid", 0);
            for (Map<String, Object> r : store.playRecords.getOrDefault(userOf(request), new ArrayList<>())) {
                if (String.valueOf(vid).equals(r.get("vid"))) {
                    return ok(request, m("playTime", r.get("playDuration"), "totalTime", r.get("duration")));
                }
            }
            return ok(request, m("playTime", 0, "totalTime", 0));
        });
        on(server, "user/getPlayRecordList", request -> {
            List<Map<String, Object>> records = new ArrayList<>(
                    store.playRecords.getOrDefault(userOf(request), new ArrayList<>()));
            int page = request.getInt("page", 0);
            int size = request.getInt("size", 20);
            List<Map<String, Object>> shown = Store.page0(records, page, size);
            return ok(request, m("page", page, "size", size, "totalCount", records.size(), "record", shown,
                    "playRecordList", shown));
        });
        on(server, "user/deletePlayRecord", request -> {
            List<Map<String, Object>> records = store.playRecords.getOrDefault(userOf(request), new ArrayList<>());
            List<String> ids = new ArrayList<>();
            com.google.gson.JsonElement vid = request.data().get("vid");
            if (vid != null && vid.isJsonArray()) {
                for (com.google.gson.JsonElement e : vid.getAsJsonArray()) {
                    ids.add(String.valueOf(e.getAsLong()));
                }
            } else if (vid != null) {
                ids.add(vid.getAsString());
            }
            records.removeIf(r -> ids.contains(String.valueOf(r.get("vid"))));
            return ok(request, m("playRecordList", records));
        });
        on(server, "isDubi", request -> ok(request, m("isdubi", 0)));
        // The danmaku of a video as the player's parser reads them: a bare array of {c, m}.
        on(server, "getDanmakuList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : store.list(store.danmaku, request.get("rid", "0"))) {
                list.add(m("c", d.get("playTime") + "," + d.get("color") + ",1," + d.get("font"), "m", d.get("dmData")));
            }
            return list;
        });
        on(server, "addDanmaku", request -> {
            String text = request.get("dmData", "").trim();
            if (text.isEmpty()) {
                return error(request, 1, "empty danmaku");
            }
            store.list(store.danmaku, request.get("rid", "0")).add(m("playTime", request.getInt("playTime", 0),
                    "color", request.get("color", "16777215"), "font", request.get("font", "25"), "dmData", text,
                    "date", request.get("date", now())));
            return ok(request, m());
        });

        // ---- subjects, labels, brands, stars ----
        on(server, "getSpecialList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Subject s : catalogue.subjects) {
                list.add(m("id", s.id, "name", s.name, "subhead", s.subhead, "description", s.description,
                        "posterfid", request.image("subject" + s.id), "moduleId", 1));
            }
            return ok(request, pageOf("specialList", list, request.getInt("page", 0), request.getInt("size", 10)));
        });
        on(server, "getSpecial", request -> {
            int id = request.getInt("specialId", request.getInt("id", 0));
            if (catalogue.album(id) != null) {
                return PictureApi.albumAsSpecial(request, catalogue.album(id));
            }
            if (AppStoreApi.isSpecial(id)) {
                return AppStoreApi.special(request);
            }
            Catalogue.Subject s = catalogue.subject(id);
            if (s == null) {
                s = catalogue.subjects.get(0);
            }
            List<Map<String, Object>> refs = new ArrayList<>();
            for (Catalogue.Video v : catalogue.videos(s.videoIds)) {
                Map<String, Object> item = video(request, v);
                item.put("refId", v.id);
                item.put("refName", v.name);
                item.put("refType", 1);
                item.put("mediainfoList", mediaInfo(request, v));
                refs.add(item);
            }
            Map<String, Object> data = pageOf("refSpecialList", refs, request.getInt("page", 0), request.getInt("size", 10));
            data.put("id", s.id);
            data.put("name", s.name);
            data.put("subhead", s.subhead);
            data.put("description", s.description);
            data.put("moduleId", 1);
            data.put("posterfid", request.image("subject" + s.id));
            data.put("praise", store.praiseCount("special:" + s.id));
            data.put("videoList", refs);
            return ok(request, data);
        });
        on(server, "addSpecialPraise", request -> {
            String id = request.get("specialId", request.get("id", "0"));
            return ok(request, m("praise", store.praise("special:" + id)));
        });
        on(server, "getGroupList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Label l : catalogue.videoLabels) {
                list.add(m("id", l.id, "name", l.name, "posterfid", request.image("label" + l.id),
                        "posterfid2", request.image("label" + l.id + "b")));
            }
            return ok(request, m("page", "0", "size", String.valueOf(list.size()), "totalCount", list.size(),
                    "groupList", list));
        });
        on(server, "getGroupVideos", request -> {
            int group = request.getInt("groupId", 0);
            Map<String, Object> data = pageOf("videoList", videos(request, catalogue.videosOfLabel(group)),
                    request.getInt("page", 0), request.getInt("size", 10));
            data.put("link", "");
            return ok(request, data);
        });
        // A brand's play list (id), from the video vid on when it is given.
        on(server, "getPlayFormVideos", request -> {
            Catalogue.Person brand = catalogue.person(catalogue.brands, request.getInt("id", 0));
            if (brand == null) {
                return error(request, 404, "no such play list");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int order = 1;
            for (Catalogue.Video v : catalogue.videos(brand.videoIds)) {
                Map<String, Object> item = video(request, v);
                item.put("listorder", order++);
                item.put("valias", "");
                item.put("source", "");
                item.put("mediainfoList", mediaInfo(request, v));
                list.add(item);
            }
            Map<String, Object> data = pageOf("videoList", list, request.getInt("page", 0), request.getInt("size", 10));
            data.put("playForm", m("id", brand.id, "name", brand.name));
            return ok(request, data);
        });
        // Brands (columns of PGC videos) as a recommendation list.
        on(server, "getBrandList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Person p : catalogue.brands) {
                Catalogue.Video first = catalogue.video(p.videoIds.get(0));
                list.add(m("id", p.id, "rid", p.id, "name", p.name, "description", p.description, "remark", "",
                        "link", "", "type", 5, "layouttype", 1, "userName", p.name, "avatarFid", request.image("brand" + p.id),
                        "posterfid", request.image(first.image()), "posterfid2", request.image(first.image() + "b"),
                        "fid", "", "duration", first.duration, "playtimes", first.playtimes, "connerMark", 0,
                        "partnertype", p.id == 601 ? 1 : 2));
            }
            Map<String, Object> data = pageOf("recmdList", list, request.getInt("page", 0), request.getInt("size", 10));
            data.put("isMore", 0);
            data.put("alias", "Brands");
            data.put("iconFid", request.image("brands"));
            data.put("recmdPlaceId", request.getInt("id", 110));
            data.put("channelId", request.getInt("channelId", 0));
            return ok(request, data);
        });
        on(server, "getPgcUser", request -> {
            Catalogue.Person p = catalogue.person(catalogue.brands, request.getInt("userId", request.getInt("id", 0)));
            if (p == null) {
                return error(request, 404, "no such user");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Video v : catalogue.videos(p.videoIds)) {
                Map<String, Object> item = video(request, v);
                item.put("views", v.playtimes);
                item.put("mediainfoList", mediaInfo(request, v));
                list.add(item);
            }
            return ok(request, m("id", p.id, "userName", p.name, "nickName", p.name, "avatarfid",
                    request.image("brand" + p.id), "backgroundfid", request.image("brandbg" + p.id),
                    "remark", p.description, "videoNum", list.size(), "type", 1,
                    "userVideoList", Store.page0(list, request.getInt("page", 0), request.getInt("size", 10))));
        });
        // Stars, most praised first.
        on(server, "getHotSinger", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            int order = 1;
            for (Catalogue.Person p : catalogue.stars) {
                list.add(m("id", p.id, "name", p.name, "description", p.description, "avatarBig",
                        request.image("star" + p.id), "avatarSmall", request.image("star" + p.id + "s"),
                        "connerMark", 0, "hot", store.praiseCount("star:" + p.id), "listorder", order++));
            }
            list.sort((a, b) -> (Integer) b.get("hot") - (Integer) a.get("hot"));
            return ok(request, pageOf("hotSingerList", list, request.getInt("page", 0), request.getInt("size", 10)));
        });
        on(server, "getPerson", request -> {
            int personId = request.getInt("id", request.getInt("personId", 0));
            Catalogue.Person trainee = catalogue.person(catalogue.stars, personId - TRAINEE);
            if (trainee != null) {
                // A trainee's page has one column (an object, not a list): their videos.
                Map<String, Object> page = starPage(request, store, catalogue, trainee);
                page.put("id", personId);
                page.put("job", "Trainee");
                page.put("columns", ((List<?>) page.get("columns")).get(0));
                return ok(request, page);
            }
            Catalogue.Person p = catalogue.person(catalogue.stars, personId);
            if (p == null) {
                return error(request, 404, "no such person");
            }
            return ok(request, starPage(request, store, catalogue, p));
        });
        on(server, "addPersonPraise", request -> {
            Catalogue.Person p = catalogue.person(catalogue.stars, request.getInt("personId", request.getInt("id", 0)));
            if (p == null) {
                return error(request, 404, "no such person");
            }
            store.praise("star:" + p.id);
            return ok(request, starPage(request, store, catalogue, p));
        });
        // The singing-contest channel page: a banner, the coaches (the stars; pattern 2, shown first)
        // and a column per star.
        on(server, "getSingList", request -> {
            List<Map<String, Object>> banner = new ArrayList<>();
            List<Map<String, Object>> columns = new ArrayList<>();
            List<Map<String, Object>> coaches = new ArrayList<>();
            for (Catalogue.Person p : catalogue.stars) {
                coaches.add(m("link", "", "type", 2, "rid", p.id, "name", p.name, "remark", "",
                        "posterfid", request.image("star" + p.id), "posterfid2", request.image("star" + p.id),
                        "connerMark", 0));
            }
            columns.add(m("id", 700, "name", "Coaches", "pattern", 2, "alias", "", "iconFid", "",
                    "isMore", 0, "templateType", 2, "results", coaches));
            for (Catalogue.Person p : catalogue.stars) {
                List<Map<String, Object>> results = new ArrayList<>();
                for (Catalogue.Video v : catalogue.videos(p.videoIds)) {
                    results.add(m("link", "", "type", 1, "rid", v.id, "name", v.name, "remark", "",
                            "posterfid", request.image(v.image()), "posterfid2", request.image(v.image() + "b"),
                            "connerMark", 0));
                }
                banner.add(results.get(0));
                columns.add(m("id", p.id, "name", p.name, "pattern", 1, "alias", "", "iconFid", request.image("star" + p.id),
                        "isMore", 0, "templateType", 1, "results", results));
            }
            return ok(request, m("banner", banner, "columns", columns));
        });
        on(server, "getHelpList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(m("id", 1, "title", "How do I watch in 3D?", "content", "Open a video and choose the 3D mode in the player."));
            list.add(m("id", 2, "title", "How do I make an account?", "content", "Open the user page, tap Register and follow the steps."));
            list.add(m("id", 3, "title", "Why does a video stop after a few minutes?", "content", "VIP videos can be tried for a while; VIP members watch them whole."));
            return ok(request, m("helpList", list));
        });
        on(server, "feedback", request -> {
            store.list(store.lists, "feedback").add(m("userId", userOf(request), "content", request.get("content", ""),
                    "orderId", request.get("orderId", ""), "createdAt", now()));
            return ok(request, m());
        });
        // Short videos the user uploaded (upload.php), newest first, 20 a page.
        on(server, "getMyMiniVideoList", request -> {
            List<Map<String, Object>> list = store.list(store.lists, "uploads:" + userOf(request));
            return ok(request, m("totalCount", list.size(), "videoList", Store.page0(list, request.getInt("page", 0), 20)));
        });
        // A video upload: a multipart post whose jsoninfo part is a request envelope around the
        // video (title, tag, user) and whose videoFile part is the file; kept as the user's short video.
        on(server, "upload.php", request -> {
            // One char a byte, so the file keeps its length; the jsoninfo part is UTF-8 text.
            String body = new String(request.bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
            int at = body.indexOf("name=\"jsoninfo\"");
            int file = body.indexOf("name=\"videoFile\"");
            if (at < 0 || file < 0) {
                return error(request, 400, "no video");
            }
            int start = body.indexOf("\r\n\r\n", at) + 4;
            com.google.gson.JsonObject info = com.google.gson.JsonParser.parseString(new String(body.substring(start,
                    body.indexOf("\r\n--", start)).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            com.google.gson.JsonObject video = info.getAsJsonObject("data");
            int fileStart = body.indexOf("\r\n\r\n", file) + 4;
            long size = body.indexOf("\r\n--", fileStart) - fileStart;
            String user = info.has("userId") ? info.get("userId").getAsString() : "0";
            int id = store.nextId();
            String name = video.has("tag") ? video.get("tag").getAsString() : video.get("title").getAsString();
            store.list(store.lists, "uploads:" + user).add(0, m("id", id, "mediaName", name,
                    "mediaUrl", request.image("upload" + id).replace("/img/", "/media/").replace(".png", ".mp4"),
                    "posterUrl", request.image("upload" + id), "filesize", size, "uploadTime", now()));
            return ok(request, m());
        });
        // Deletes one of the user's uploads by id; the reply's error text tells the outcome.
        on(server, "deleteMyMiniVideo", request -> {
            int id = request.getInt("id", -1);
            boolean gone = store.list(store.lists, "uploads:" + userOf(request))
                    .removeIf(video -> ((Number) video.get("id")).intValue() == id);
            return ok(request, m("error", gone ? "删除成功" : "删除失败", "lastMiniv", new ArrayList<>()));
        });
        // Short videos: the catalogue's clips; likes and shares are counted, comments are type 11.
        BackendServer.Handler miniVideoList = request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < catalogue.clips.size(); i++) {
                list.add(clip(request, store, catalogue, catalogue.video(catalogue.clips.get(i)),
                        catalogue.picUsers.get(i % catalogue.picUsers.size())));
            }
            return ok(request, m("totalCount", list.size(), "videoList",
                    Store.page0(list, request.getInt("page", 0), request.getInt("size", 10))));
        };
        on(server, "getMiniVideoList", miniVideoList);
        // The app asks with a space after the name.
        on(server, "getMiniVideoList ", miniVideoList);
        on(server, "getMiniVideo", request -> {
            int id = request.getInt("videoId", 0);
            int index = catalogue.clips.indexOf(id);
            if (index < 0) {
                return error(request, 404, "no such short video");
            }
            Catalogue.Video v = catalogue.video(id);
            Catalogue.PicUser u = catalogue.picUsers.get(index % catalogue.picUsers.size());
            String liker = request.get("userid", "");
            return ok(request, m("video", Collections.singletonList(m("id", v.id, "name", v.name,
                    "url", mediaUrl(request, v.mediaId(1)), "posterfid", request.image(v.image()), "type", 1,
                    "likeTimes", store.praiseCount("clip:" + v.id), "shareNum", store.praiseCount("clipshare:" + v.id),
                    "isLiked", store.list(store.lists, "cliplikes:" + v.id).contains(m("user", liker)),
                    "userId", String.valueOf(u.id), "username", u.nickname))));
        });
        // One like per user and video; the app takes exactly this text as success.
        on(server, "likes", request -> {
            String id = request.get("videoId", "0");
            Map<String, Object> liker = m("user", request.get("username", String.valueOf(userOf(request))));
            List<Map<String, Object>> likes = store.list(store.lists, "cliplikes:" + id);
            if (likes.contains(liker)) {
                return "already liked";
            }
            likes.add(liker);
            store.praise("clip:" + id);
            return "\u70b9\u8d5e\u6210\u529f\u3002";
        });
        on(server, "playMiniVideo", request -> ok(request, m()));

        // ---- reports the app sends: kept (in lists "reports:<name>") and answered ----
        for (String name : new String[]{"reportDataByApp", "reportDataByPlayer", "reportLiveDataByPlayer",
                "downloadApplication", "toShareLog", "deliveryNoticeLog", "saveActionLog"}) {
            on(server, name, request -> {
                store.list(store.lists, "reports:" + name).add(m("userId", userOf(request), "data", request.data().toString()));
                return ok(request, m());
            });
        }
        // The share texts of the shared video (rid) and the platforms offered, as ShareTypeResponse
        // reads them (its text field is spelt "cotent"); a rid that is no video (the picture
        // community asks for 1015 and writes its own texts) gets the platforms and empty texts.
        on(server, "toShare", request -> {
            Catalogue.Video v = catalogue.videoOfMedia(request.getInt("rid", 0));
            List<Map<String, Object>> platforms = new ArrayList<>();
            String[] names = {"WEIXIN_CIRCLE", "WEIXIN", "SINA", "QQ", "QZONE"};
            for (int id = names.length; id > 0; id--) { // highest id first, as the app's samples list them
                platforms.add(m("id", id, "name", names[id - 1]));
            }
            return ok(request, m("title", v == null ? "" : v.name, "cotent", v == null ? "" : v.description,
                    "icon", request.image(v == null ? "share" : v.image()),
                    "url", v == null ? "" : mediaUrl(request, v.mediaId(1)), "thirdList", platforms));
        });
    }

    /** Trainees (a star's team) have the ids of the other stars plus this. */
    static final int TRAINEE = 100;

    /** A home/channel module: its place in the page, its "more" target and its posters. */
    static Map<String, Object> module(int id, String name, int layout, int moreType, int moreId,
                                      List<Map<String, Object>> list) {
        return m("id", id, "name", name, "layout", layout, "moduleId", id, "moretype", moreType,
                "moreId", moreId, "results", m("size", list.size(), "totalCount", list.size(), "list", list));
    }

    /** A catalogue video shown as a short video of a picture user. */
    static Map<String, Object> clip(BackendServer.Request request, Store store, Catalogue catalogue, Catalogue.Video v,
                                    Catalogue.PicUser u) {
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : store.list(store.comments, "11:" + v.id)) {
            comments.add(commentView(store, c));
        }
        return m("id", v.id, "mediaId", String.valueOf(v.mediaId(1)), "mediaName", v.name,
                "mediaUrl", mediaUrl(request, v.mediaId(1)), "posterUrl", request.image(v.image()),
                "duration", String.valueOf(Math.min(v.duration, 60)), "coderate", "2000", "filesize", 20_000_000L,
                "filetype", "mp4", "isInk", 0, "resolutionrate", "1920x1080", "state", 1, "tag", "", "type", 1,
                "userId", u.id, "userName", u.nickname, "username", u.nickname, "avatarfid", request.image("user" + u.id),
                "uploadTime", "2026-01-01 12:00:00", "shareNum", store.praiseCount("clipshare:" + v.id),
                "commentTimes", comments.size(), "commentList", comments);
    }

    /** A star's page: the person and a column of their videos. */
    static Map<String, Object> starPage(BackendServer.Request request, Store store, Catalogue catalogue, Catalogue.Person p) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Catalogue.Video v : catalogue.videos(p.videoIds)) {
            results.add(m("type", "1", "connerMark", 0, "rid", v.id, "hot", v.playtimes, "connerMarkColor", "",
                    "name", v.name, "posterfid", request.image(v.image()), "posterfid2", request.image(v.image() + "b"),
                    "fid", "", "is3d", v.is3d));
        }
        List<Map<String, Object>> columns = new ArrayList<>();
        columns.add(m("name", "Videos", "pattern", "1", "results", results));
        // The star page always reads a team column (pattern "2"): the other stars as trainees.
        List<Map<String, Object>> team = new ArrayList<>();
        for (Catalogue.Person other : catalogue.stars) {
            if (other != p) {
                team.add(m("type", "9", "connerMark", 0, "rid", TRAINEE + other.id, "hot", store.praiseCount("star:" + other.id),
                        "connerMarkColor", "", "name", other.name, "posterfid", request.image("star" + other.id + "s"),
                        "posterfid2", request.image("star" + other.id), "fid", "", "is3d", 0));
            }
        }
        columns.add(m("name", "Team", "pattern", "2", "results", team));
        return m("id", p.id, "name", p.name, "job", p.description, "country", "", "avatarBig", request.image("star" + p.id),
                "avatarSmall", request.image("star" + p.id + "s"), "hot", store.praiseCount("star:" + p.id),
                "columns", columns);
    }

    /** Full details of a video (getVideo). */
    static Map<String, Object> details(BackendServer.Request request, Catalogue.Video v) {
        Catalogue catalogue = catalogueOf(request);
        Map<String, Object> d = video(request, v);
        List<Map<String, Object>> attrs = new ArrayList<>();
        attrs.add(m("key", "Director", "value", v.director));
        attrs.add(m("key", "Actors", "value", v.actors));
        attrs.add(m("key", "Year", "value", String.valueOf(v.year)));
        d.put("attrs", attrs);
        d.put("valias", "");
        d.put("mediainfoList", mediaInfo(request, v));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Integer l : v.labels) {
            groups.add(m("id", l, "name", catalogue.label(catalogue.videoLabels, l).name));
        }
        d.put("groupList", groups);
        List<Map<String, Object>> forms = new ArrayList<>();
        for (Catalogue.Person p : catalogue.brands) {
            if (p.videoIds.contains(v.id)) {
                forms.add(m("id", p.id, "pvPid", p.id, "pvName", p.name, "pvType", 1, "pvListorder", 1,
                        "vname", p.name, "is3d", v.is3d, "connerMark", 0, "videoList", mediaInfo(request, v)));
            }
        }
        d.put("playFormList", forms);
        d.put("pgcUser", new ArrayList<>());
        // The details pages read isVip in playAuthentication's codes (see vipCode).
        d.put("isVip", vipCode(request, v));
        d.put("watchTime", vipCode(request, v) == 0 ? 5 : 0);
        d.put("source", "");
        d.put("isShare", 1);
        d.put("isDownload", 1);
        return d;
    }

    /**
     * The app's VIP codes for a video and the asking user: 2 a free video, 1 a VIP video for a VIP
     * account, 0 a VIP video for any other account (which may try it for watchTime minutes).
     */
    static int vipCode(BackendServer.Request request, Catalogue.Video v) {
        Store.Account account = storeOf(request).account(userOf(request));
        boolean vipAccount = account != null && account.vipUntil > System.currentTimeMillis();
        return v == null || v.isVip == 0 ? 2 : vipAccount ? 1 : 0;
    }

    private static Map<String, Object> comment(BackendServer.Request request, Store store, String content) {
        Store.Account account = store.account(userOf(request));
        return m("id", String.valueOf(store.nextId()), "userId", String.valueOf(userOf(request)),
                "username", account == null ? "Guest" : account.nickname, "avatarfid",
                request.image("avatar" + userOf(request)), "content", content, "createdAt", now());
    }

    /** A stored comment with its current praise count and replies. */
    static Map<String, Object> commentView(Store store, Map<String, Object> c) {
        Map<String, Object> view = new LinkedHashMap<>(c);
        List<Map<String, Object>> replies = store.list(store.comments, "reply:" + c.get("id"));
        view.put("praise", store.praiseCount("comment:" + c.get("id")));
        view.put("praiseStatus", "0");
        view.put("replyNum", replies.size());
        view.put("replyList", new ArrayList<>(replies.subList(0, Math.min(3, replies.size()))));
        return view;
    }

    private static Map<String, Object> reply(BackendServer.Request request, Store store, long commentId, String content) {
        Map<String, Object> reply = comment(request, store, content);
        reply.put("commentId", String.valueOf(commentId));
        store.list(store.comments, "reply:" + commentId).add(reply);
        return ok(request, reply);
    }

    private static void remember(Store store, String key, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        List<Map<String, Object>> history = store.list(store.searchHistory, key);
        history.removeIf(h -> keyword.trim().equals(h.get("keywords")));
        history.add(m("id", store.nextId(), "keywords", keyword.trim()));
    }

    /** Stores (or moves to the front) the user's play record of the video in the request. */
    private static void record(BackendServer.Request request, Store store, Catalogue catalogue, boolean stopped) {
        int user = userOf(request);
        Catalogue.Video v = catalogue.videoOfMedia(request.getInt("vid", 0));
        if (v == null) {
            return;
        }
        List<Map<String, Object>> records = store.playRecords.computeIfAbsent(user,
                k -> Collections.synchronizedList(new ArrayList<>()));
        Map<String, Object> old = null;
        for (Map<String, Object> r : records) {
            if (String.valueOf(v.id).equals(r.get("vid"))) {
                old = r;
            }
        }
        records.remove(old);
        int mediaId = request.getInt("mediaId", 0);
        if (mediaId == 0) {
            mediaId = v.mediaId(1);
        }
        long played = Long.parseLong(request.get("playDuration", "0"));
        long total = Long.parseLong(request.get("duartion", "0"));
        Map<String, Object> r = m("vid", String.valueOf(v.id), "mediaId", String.valueOf(mediaId), "vname", v.name,
                "vfid", mediaUrl(request, mediaId), "posterfid", request.image(v.image()),
                "playDuration", stopped || old == null ? played : old.get("playDuration"),
                "duration", total > 0 ? total : v.duration / v.episodes, "is3d", v.is3d, "isDanmaku", 1,
                "calrity", "HD", "mediaList", mediaList(request, mediaId), "vstyle", 0, "intervalDays", "0",
                "createdAt", now(), "delete", 0, "videoType", "1", "fileType", "mp4");
        records.add(0, r);
    }
}
