/*
 * Part of the backend stand-in (see BackendServer): the picture community (com.bramerix). Its own
 * host answers GETs (and form POSTs) under /recommend, /dynamic, /topic, /user, /comment, /star,
 * /customer, /activity, /label... with replies of its own shape: {statusCode (0 ok), message,
 * timestamp, page, pageSize (items in this page; 0 means no more), count, data}. Requests count
 * pages from 0; the reply's page is the returned page's number from 1. Times are in seconds. The video app's picture endpoints (getPictureList, getPicture, picture places of
 * getRecmdList, albums in getSpecial) and the picture search keywords (getHotKeywordsList type 2)
 * use VideoApi's envelope.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.VideoApi.m;
import static backend.VideoApi.ok;
import static backend.VideoApi.on;

final class PictureApi {

    private PictureApi() {
    }

    /** Recommendation places that hold pictures: the shop mall (194) and the picture channel's banner (200), labels (201) and list (202). */
    static boolean isPicturePlace(long place) {
        return place == 194 || place >= 200 && place <= 202;
    }

    /** Catalogue date in seconds (the picture code reads all times in seconds): a picture of age n was made n days before. */
    private static final long EPOCH = 1_765_000_000L;

    /** Now in seconds, as the picture host's times are. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The storage's host (StorageApi): a file uploaded under a key is served at host + key. */
    static String storageHost(BackendServer.Request request) {
        return request.image("x").replace("x.png", "");
    }

    /** A reply of the picture host: statusCode 0 and data. */
    static Map<String, Object> reply(Object data) {
        return m("statusCode", 0, "message", "", "timestamp", now(), "data", data);
    }

    static Map<String, Object> failure(String message) {
        return m("statusCode", 1, "message", message, "timestamp", now());
    }

    /** A page of a list in the picture host's shape: page=N asked (from 0) answers "page":N+1, the number of the page returned counting from 1, as the home and plaza presenters expect. */
    static Map<String, Object> listReply(BackendServer.Request request, List<?> all) {
        int page = request.getInt("page", 0);
        int size = request.getInt("size", 20);
        List<?> shown = Store.page0(all, page, size);
        Map<String, Object> reply = reply(shown);
        reply.put("page", Math.max(page, 0) + 1);
        reply.put("pageSize", shown.size());
        reply.put("count", all.size());
        return reply;
    }

    static List<Map<String, Object>> keywords(BackendServer.Request request, Catalogue catalogue, List<Integer> labels) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer id : labels) {
            Catalogue.Label l = catalogue.label(catalogue.pictureLabels, id);
            list.add(m("name", l.name, "icon", request.image("label" + l.id), "type", 2, "activityId", l.id,
                    "select", false));
        }
        return list;
    }

    /** A catalogue picture as a Resource. */
    static Map<String, Object> resource(BackendServer.Request request, Store store, Catalogue catalogue, Catalogue.Picture p) {
        Catalogue.PicUser u = catalogue.picUser(p.userId);
        return m("resourceId", p.id, "resourceType", 1, "type", 1, "type3d", 1, "title", p.name,
                "description", p.description, "img2d", request.image(p.image()), "img3d", request.image(p.image() + "s"),
                "video", "", "videoIcon", "", "userId", String.valueOf(u.id), "userName", u.nickname,
                "userImg", request.image("user" + u.id), "starTotal", store.praiseCount("pic:" + p.id),
                "commentTotal", store.list(store.lists, "piccomment:" + p.id).size(),
                "shareTotal", store.praiseCount("picshare:" + p.id), "createdAt", EPOCH - p.age * 86_400L,
                "keywords", keywords(request, catalogue, p.labels), "shareLink", request.image(p.image()),
                "buyLink", "", "print", true);
    }

    /** All resources: uploads (newest first), then the catalogue's pictures. */
    static List<Map<String, Object>> allResources(BackendServer.Request request, Store store, Catalogue catalogue) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> r : uploads(store)) {
            all.add(withCounts(store, r));
        }
        for (Catalogue.Picture p : catalogue.pictures) {
            all.add(resource(request, store, catalogue, p));
        }
        return all;
    }

    private static List<Map<String, Object>> uploads(Store store) {
        List<Map<String, Object>> list = new ArrayList<>(store.list(store.lists, "uploads"));
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> withCounts(Store store, Map<String, Object> r) {
        Map<String, Object> copy = new java.util.LinkedHashMap<>(r);
        Object id = r.get("resourceId");
        copy.put("starTotal", store.praiseCount("pic:" + id));
        copy.put("commentTotal", store.list(store.lists, "piccomment:" + id).size());
        copy.put("shareTotal", store.praiseCount("picshare:" + id));
        return copy;
    }

    /** An album as a Topic, with its pictures. */
    static Map<String, Object> topic(BackendServer.Request request, Store store, Catalogue catalogue, Catalogue.Album a) {
        List<Map<String, Object>> resources = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        for (Catalogue.Picture p : catalogue.pictures(a.pictureIds)) {
            resources.add(resource(request, store, catalogue, p));
            for (Integer l : p.labels) {
                if (!labels.contains(l)) {
                    labels.add(l);
                }
            }
        }
        return m("albumId", a.id, "title", a.name, "description", a.description,
                "icons", request.image("pic" + a.pictureIds.get(0)), "keywords", keywords(request, catalogue, labels),
                "resources", resources, "starTotal", store.praiseCount("pic:" + a.id),
                "commentTotal", store.list(store.lists, "piccomment:" + a.id).size(),
                "shareTotal", store.praiseCount("picshare:" + a.id), "createdAt", EPOCH, "shareLink", "");
    }

    /** A picture user (or an account of the app) as the picture host's UserInfo. */
    static Map<String, Object> user(BackendServer.Request request, Store store, Catalogue catalogue, String userId) {
        int id;
        try {
            id = Integer.parseInt(userId.trim());
        } catch (NumberFormatException e) {
            id = 0;
        }
        Catalogue.PicUser u = catalogue.picUser(id);
        Store.Account account = store.account(id);
        String nickname = u != null ? u.nickname : account != null ? account.nickname : "User " + id;
        String slogan = u != null ? u.slogan : account != null ? account.introduction : "";
        int pictures = 0;
        int stars = 0;
        for (Map<String, Object> r : allResources(request, store, catalogue)) {
            if (String.valueOf(id).equals(r.get("userId"))) {
                pictures++;
                stars += ((Number) r.get("starTotal")).intValue();
            }
        }
        return m("userId", String.valueOf(id), "nickname", nickname, "icon", request.image("user" + id),
                "slogan", slogan, "resourceTotal", pictures, "starTotal", stars,
                "commentTotal", 0, "shareLink", "");
    }

    /** A recommendation: an album (linkType 2, subject template 2) or a picture (linkType 4, single picture template 1) with its entity. */
    static Map<String, Object> recommend(int id, String title, String description, String icon, int linkType,
                                         Map<String, Object> entity, List<Map<String, Object>> keywords) {
        return m("recommendId", id, "title", title, "description", description, "icons", icon, "keywords", keywords,
                "tpl", linkType == 2 ? 2 : 1, "linkType", linkType, "link", "", "linkEntity", entity, "starTotal", 0,
                "commentTotal", 0, "shareTotal", 0, "createdAt", ((Number) entity.get("createdAt")).intValue());
    }

    private static List<Map<String, Object>> albumRecommends(BackendServer.Request request, Store store, Catalogue catalogue) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Album a : catalogue.albums) {
            Map<String, Object> topic = topic(request, store, catalogue, a);
            list.add(recommend(a.id, a.name, a.description, (String) topic.get("icons"), 2, topic,
                    castList(topic.get("keywords"))));
        }
        return list;
    }

    private static List<Map<String, Object>> pictureRecommends(BackendServer.Request request, Store store, Catalogue catalogue) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : allResources(request, store, catalogue)) {
            list.add(recommend(((Number) r.get("resourceId")).intValue(), (String) r.get("title"),
                    (String) r.get("description"), (String) r.get("img2d"), 4, r, castList(r.get("keywords"))));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> castList(Object o) {
        return (List<Map<String, Object>>) o;
    }

    private static Map<String, Object> resourceById(BackendServer.Request request, Store store, Catalogue catalogue, String id) {
        for (Map<String, Object> r : allResources(request, store, catalogue)) {
            if (String.valueOf(r.get("resourceId")).equals(id)) {
                return r;
            }
        }
        return null;
    }

    // ---- the video app's side of pictures ----

    /** getRecmdList for a picture place (shop mall, the picture channel's banner, labels, list). */
    static Map<String, Object> recmdList(BackendServer.Request request, long place) {
        Catalogue catalogue = VideoApi.catalogueOf(request);
        List<Map<String, Object>> list = new ArrayList<>();
        if (place == 194) {
            for (Catalogue.PicUser u : catalogue.picUsers) {
                list.add(m("name", u.nickname, "link", request.image("shop" + u.id), "posterfid",
                        request.image("shop" + u.id)));
            }
        } else if (place == 201) {
            for (Catalogue.Label l : catalogue.pictureLabels) {
                list.add(m("id", l.id, "rid", l.id, "name", l.name, "description", "", "fid", "", "type", 6,
                        "connerMark", 0, "posterfid", request.image("label" + l.id),
                        "posterfid2", request.image("label" + l.id)));
            }
        } else {
            for (Catalogue.Album a : catalogue.albums) {
                List<Map<String, Object>> pictures = new ArrayList<>();
                for (Catalogue.Picture p : catalogue.pictures(a.pictureIds)) {
                    pictures.add(m("id", p.id, "posterfid", request.image(p.image()), "refId", p.id, "refName", p.name,
                            "specialId", a.id));
                }
                list.add(m("id", a.id, "rid", a.id, "name", a.name, "description", a.description, "fid", "",
                        "type", 5, "connerMark", 0, "posterfid", request.image("pic" + a.pictureIds.get(0)),
                        "posterfid2", request.image("pic" + a.pictureIds.get(0)), "pictureList", pictures));
            }
        }
        // The shop mall's request sends size 0 (its request has no setters): 0 means the default.
        int size = request.getInt("size", 10);
        return ok(request, VideoApi.pageOf("recmdList", list, request.getInt("page", 0), size > 0 ? size : 10));
    }

    /** getSpecial for an album: its pictures as the subject's entries. */
    static Map<String, Object> albumAsSpecial(BackendServer.Request request, Catalogue.Album album) {
        Catalogue catalogue = VideoApi.catalogueOf(request);
        List<Map<String, Object>> refs = new ArrayList<>();
        for (Catalogue.Picture p : catalogue.pictures(album.pictureIds)) {
            refs.add(m("id", p.id, "refId", p.id, "refName", p.name, "isDefault", refs.isEmpty() ? 1 : 0,
                    "refType", 2, "channelId", 0, "posterfid", request.image(p.image()), "remark", ""));
        }
        Map<String, Object> data = VideoApi.pageOf("refSpecialList", refs, request.getInt("page", 0),
                request.getInt("size", 20));
        data.put("id", album.id);
        data.put("pictureId", album.pictureIds.get(0));
        data.put("name", album.name);
        data.put("subhead", "");
        data.put("description", album.description);
        data.put("posterfid", request.image("pic" + album.pictureIds.get(0)));
        return ok(request, data);
    }

    static Map<String, Object> hotKeywords(BackendServer.Request request) {
        Catalogue catalogue = VideoApi.catalogueOf(request);
        List<String> words = new ArrayList<>();
        for (Catalogue.Label l : catalogue.pictureLabels) {
            words.add(l.name);
        }
        return ok(request, m("totalCount", words.size(), "hotKeywordsList", words));
    }

    private static Map<String, Object> pictureBean(BackendServer.Request request, Catalogue.Picture p) {
        return m("id", p.id, "pname", p.name, "palias", "", "description", p.description,
                "fid", request.image(p.image()), "iconfid", request.image(p.image() + "s"));
    }

    /** Print sizes, frames and prices of the print page. */
    private static final String[][] PRINT_SPECS = {{"6inch", "noframe", "39"}, {"8inch", "frame", "69"}};

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain HTML page. */
    private static FilesApi.Blob html(String title, CharSequence body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>";
        return new FilesApi.Blob(page.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static void register(BackendServer server) {
        Store store = server.store;
        Catalogue catalogue = server.catalogue;

        // ---- the video app's picture endpoints (envelope replies) ----
        on(server, "app/getPictureList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            int label = request.getInt("refId", request.getInt("labelId", 0));
            Catalogue.Album album = catalogue.album(request.getInt("specialId", request.getInt("refId", 0)));
            List<Catalogue.Picture> pictures = album != null ? catalogue.pictures(album.pictureIds)
                    : catalogue.picturesOfLabel(label);
            for (Catalogue.Picture p : pictures) {
                list.add(pictureBean(request, p));
            }
            return ok(request, VideoApi.pageOf("pictureList", list, request.getInt("page", 0), request.getInt("size", 20)));
        });
        on(server, "app/getPictureListByLabel", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Picture p : catalogue.picturesOfLabel(request.getInt("labelId", request.getInt("refId", 0)))) {
                list.add(pictureBean(request, p));
            }
            return ok(request, VideoApi.pageOf("pictureList", list, request.getInt("page", 0), request.getInt("size", 20)));
        });
        // One picture with its neighbours (of its album, or all): index is its place in the list.
        on(server, "app/getPicture", request -> {
            int id = request.getInt("pictureId", request.getInt("id", 0));
            List<Catalogue.Picture> around = catalogue.pictures;
            for (Catalogue.Album a : catalogue.albums) {
                if (a.pictureIds.contains(id)) {
                    around = catalogue.pictures(a.pictureIds);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int index = 0;
            for (Catalogue.Picture p : around) {
                if (p.id == id) {
                    index = list.size();
                }
                list.add(m("id", p.id, "fid", request.image(p.image()), "pname", p.name));
            }
            return ok(request, m("page", 0, "size", list.size(), "totalCount", list.size(), "index", index,
                    "channelId", request.getInt("channelId", 0), "resourceList", list));
        });

        // ---- the picture host ----
        on(server, "recommend/getLunBo", request -> reply(albumRecommends(request, store, catalogue)));
        on(server, "recommend/getRecommendlist", request -> {
            List<Map<String, Object>> all = albumRecommends(request, store, catalogue);
            all.addAll(pictureRecommends(request, store, catalogue));
            return listReply(request, all);
        });
        on(server, "dynamic/getLunBo", request -> {
            List<Map<String, Object>> list = pictureRecommends(request, store, catalogue);
            return reply(list.subList(0, Math.min(4, list.size())));
        });
        on(server, "dynamic/getTuiJian", request -> {
            List<Map<String, Object>> list = pictureRecommends(request, store, catalogue);
            list.sort(Comparator.comparingLong(r -> -((Number) ((Map<?, ?>) r.get("linkEntity")).get("starTotal")).longValue()));
            return reply(list.subList(0, Math.min(6, list.size())));
        });
        // type 2 lists videos only; orderBy 2 puts the most starred first, otherwise newest first.
        on(server, "dynamic/getDynamiclist", request -> {
            List<Map<String, Object>> all = allResources(request, store, catalogue);
            if (request.getInt("type", 0) == 2) {
                all.removeIf(r -> !Integer.valueOf(2).equals(r.get("type")));
            }
            if (request.getInt("orderBy", 1) == 2) {
                all.sort(Comparator.comparingLong(r -> -((Number) r.get("starTotal")).longValue()));
            } else {
                all.sort(Comparator.comparingLong(r -> -((Number) r.get("createdAt")).longValue()));
            }
            return listReply(request, all);
        });
        BackendServer.Handler hotLabel = request -> {
            List<Integer> ids = new ArrayList<>();
            for (Catalogue.Label l : catalogue.pictureLabels) {
                ids.add(l.id);
            }
            return reply(m("name", "Hot", "keywords", keywords(request, catalogue, ids)));
        };
        on(server, "topic/getHotLabels", hotLabel);
        on(server, "topic/getImageLabels", hotLabel);
        on(server, "topic/getMoreLabels", request -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Catalogue.Label l : catalogue.pictureLabels) {
                groups.add(m("name", l.name, "keywords", keywords(request, catalogue, Collections.singletonList(l.id))));
            }
            return reply(groups);
        });
        on(server, "topic/getTopiclist", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Album a : catalogue.albums) {
                list.add(topic(request, store, catalogue, a));
            }
            return listReply(request, list);
        });
        // An album's pictures (albumId), or the pictures of a label (keywords).
        BackendServer.Handler albumPictures = request -> {
            Catalogue.Album album = catalogue.album(request.getInt("albumId", 0));
            String keyword = request.get("keywords", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : allResources(request, store, catalogue)) {
                boolean in;
                if (album != null) {
                    in = album.pictureIds.contains(((Number) r.get("resourceId")).intValue());
                } else {
                    in = keyword.isEmpty() || String.valueOf(r.get("keywords")).toLowerCase(Locale.ROOT).contains(keyword);
                }
                if (in) {
                    list.add(r);
                }
            }
            return listReply(request, list);
        };
        on(server, "topic/getTopicPiclist", albumPictures);
        on(server, "customer/getAlbumPicList", albumPictures);

        on(server, "user/getUserInfo", request -> reply(user(request, store, catalogue, request.get("userId", "0"))));
        BackendServer.Handler userPictures = request -> {
            String userId = request.get("userId", "0");
            List<Map<String, Object>> list = allResources(request, store, catalogue);
            list.removeIf(r -> !userId.equals(r.get("userId")));
            return listReply(request, list);
        };
        on(server, "user/getUserPiclist", userPictures);
        on(server, "user/getMyPiclist", userPictures);
        // An upload: the picture (or video) the app put in the storage under a key becomes a new resource of the user.
        on(server, "user/addMyPic", request -> {
            String userId = request.get("userId", "0");
            Map<String, Object> user = user(request, store, catalogue, userId);
            String img2d = request.get("img2d", "");
            String img3d = request.get("img3d", "");
            String video = request.get("video", "");
            List<Map<String, Object>> labels = new ArrayList<>();
            for (String k : request.get("keywords", "").split(",")) {
                if (!k.trim().isEmpty()) {
                    labels.add(m("name", k.trim(), "icon", "", "type", 2, "activityId", 0, "select", false));
                }
            }
            String host = storageHost(request);
            Map<String, Object> r = m("resourceId", store.nextId(), "resourceType", request.getInt("type", 1),
                    "type", request.getInt("type", 1), "type3d", request.getInt("type3d", 0), "title", request.get("title", ""),
                    "description", request.get("description", ""),
                    "img2d", img2d.isEmpty() ? "" : host + img2d, "img3d", img3d.isEmpty() ? "" : host + img3d,
                    "video", video.isEmpty() ? "" : host + video, "videoIcon", video.isEmpty() ? "" : request.image(video), "userId", userId,
                    "userName", user.get("nickname"), "userImg", user.get("icon"), "starTotal", 0, "commentTotal", 0,
                    "shareTotal", 0, "createdAt", now(), "keywords", labels, "shareLink", "",
                    "buyLink", "", "print", false);
            store.list(store.lists, "uploads").add(r);
            return reply(Collections.singletonList(r));
        });
        on(server, "user/deleteMyPic", request -> {
            String userId = request.get("userId", "0");
            String id = request.get("resourceId", request.get("id", "0"));
            boolean removed = store.list(store.lists, "uploads").removeIf(r ->
                    String.valueOf(r.get("resourceId")).equals(id) && userId.equals(r.get("userId")));
            return removed ? reply(m()) : failure("no such picture of this user");
        });

        on(server, "comment/createComment", request -> {
            String text = request.get("comment", "").trim();
            if (text.isEmpty()) {
                return failure("empty comment");
            }
            Map<String, Object> user = user(request, store, catalogue, request.get("userId", "0"));
            Map<String, Object> comment = m("commentId", store.nextId(), "comment", text,
                    "userId", user.get("userId"), "userName", user.get("nickname"), "userImg", user.get("icon"),
                    "starTotal", 0, "createdAt", now());
            store.list(store.lists, "piccomment:" + request.get("objectId", "0")).add(comment);
            return reply(comment);
        });
        on(server, "comment/getCommentList", request -> {
            List<Map<String, Object>> list = new ArrayList<>(store.list(store.lists, "piccomment:" + request.get("objectId", "0")));
            Collections.reverse(list);
            return listReply(request, list);
        });
        on(server, "star/star", request -> reply(m("starTotal", store.praise("pic:" + request.get("objectId", "0")))));
        on(server, "star/deleteStar", request -> {
            String key = "pic:" + request.get("objectId", "0");
            java.util.concurrent.atomic.AtomicInteger n = store.praises.get(key);
            if (n != null && n.get() > 0) {
                n.decrementAndGet();
            }
            return reply(m("starTotal", store.praiseCount(key)));
        });
        on(server, "forwarding", request -> {
            String id = request.get("resourceId", "0");
            Map<String, Object> r = resourceById(request, store, catalogue, id);
            int count = store.praise("picshare:" + id);
            return reply(m("resourceId", id, "type", request.getInt("type", 1), "title", r == null ? "" : r.get("title"),
                    "img2d", r == null ? "" : r.get("img2d"), "img3d", r == null ? "" : r.get("img3d"),
                    "shareLink", r == null ? "" : r.get("shareLink"), "shareCount", count));
        });
        // Upload settings: the storage (StorageApi) is this server, and a key is shown from host + key.
        on(server, "base/config", request -> reply(m("diySwitch", "1", "userBgImg", request.image("userbg"),
                "qiNiu", m("host", storageHost(request), "bucket", StorageApi.BUCKET,
                        "upToken", StorageApi.upToken(), "expires", now() + 86_400))));
        on(server, "customer/getCustomerList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.PicUser u : catalogue.picUsers) {
                List<Map<String, Object>> albums = new ArrayList<>();
                for (Catalogue.Album a : catalogue.albums) {
                    if (catalogue.picture(a.pictureIds.get(0)).userId == u.id) {
                        albums.add(topic(request, store, catalogue, a));
                    }
                }
                list.add(m("customerId", u.id, "name", u.nickname, "description", u.slogan, "icon",
                        request.image("user" + u.id), "starTotal", 0, "commentTotal", 0, "shareTotal", 0,
                        "album", albums));
            }
            return listReply(request, list);
        });
        on(server, "customer/getAlbumList", request -> {
            int customer = request.getInt("customerId", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Album a : catalogue.albums) {
                if (customer == 0 || catalogue.picture(a.pictureIds.get(0)).userId == customer) {
                    list.add(topic(request, store, catalogue, a));
                }
            }
            return listReply(request, list);
        });
        // Search: type 1 pictures, 2 albums, 3 users, by keyword.
        on(server, "search", request -> {
            String keyword = request.get("keywords", request.get("keyword", "")).trim().toLowerCase(Locale.ROOT);
            int type = request.getInt("type", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            if (type == 2) {
                for (Catalogue.Album a : catalogue.albums) {
                    if ((a.name + " " + a.description).toLowerCase(Locale.ROOT).contains(keyword)) {
                        list.add(topic(request, store, catalogue, a));
                    }
                }
            } else if (type == 3) {
                for (Catalogue.PicUser u : catalogue.picUsers) {
                    if ((u.nickname + " " + u.slogan).toLowerCase(Locale.ROOT).contains(keyword)) {
                        list.add(user(request, store, catalogue, String.valueOf(u.id)));
                    }
                }
            } else {
                for (Map<String, Object> r : allResources(request, store, catalogue)) {
                    String text = r.get("title") + " " + r.get("description") + " " + r.get("userName") + " " + r.get("keywords");
                    if (text.toLowerCase(Locale.ROOT).contains(keyword)) {
                        list.add(r);
                    }
                }
            }
            return listReply(request, list);
        });
        // Activities are the labels: each label's page lists its pictures and their makers.
        on(server, "activity/getActivityDetail", request -> {
            Catalogue.Label l = catalogue.label(catalogue.pictureLabels, request.getInt("activityId", 0));
            if (l == null) {
                return failure("no such activity");
            }
            return reply(m("activityId", l.id, "title", l.name, "description", "Pictures of " + l.name + ".",
                    "icons", request.image("label" + l.id), "keywords", keywords(request, catalogue,
                            Collections.singletonList(l.id)), "displayIcon", 1, "displayTitleDescription", 1,
                    "shareLink", "", "displayShareLink", 0, "displayCountDown", 0, "displayUserList", 1,
                    "displayExchangeButton", 0, "startTime", EPOCH, "endTime", now() + 365L * 86_400L,
                    "starTatol", 0, "commentTatol", 0, "shareTatol", 0, "createdAt", EPOCH));
        });
        on(server, "activity/getResourceList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Picture p : catalogue.picturesOfLabel(request.getInt("activityId", -1))) {
                list.add(resource(request, store, catalogue, p));
            }
            return listReply(request, list);
        });
        on(server, "activity/getUserList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Integer> seen = new ArrayList<>();
            for (Catalogue.Picture p : catalogue.picturesOfLabel(request.getInt("activityId", -1))) {
                if (!seen.contains(p.userId)) {
                    seen.add(p.userId);
                    list.add(user(request, store, catalogue, String.valueOf(p.userId)));
                }
            }
            return listReply(request, list);
        });
        // Labels to pick: type 1 activity labels, type 2 plain labels.
        on(server, "label/getLabel", request -> {
            int type = request.getInt("type", 2);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Label l : catalogue.pictureLabels) {
                list.add(m("name", l.name, "icon", request.image("label" + l.id), "type", type,
                        "activityId", type == 1 ? l.id : 0, "select", false));
            }
            return reply(list);
        });
        // ---- the H5 pages the web screen (HtmlActivity) loads, as plain HTML ----
        // An album's page (albumId): its title, description and pictures.
        on(server, "native-h5/views/picture/picture_details.html", request -> {
            Catalogue.Album album = catalogue.album(request.getInt("albumId", 0));
            if (album == null) {
                throw new BackendServer.HttpError(404, "no such album");
            }
            StringBuilder body = new StringBuilder("<h1>" + escape(album.name) + "</h1><p>" + escape(album.description) + "</p>");
            for (Catalogue.Picture p : catalogue.pictures(album.pictureIds)) {
                body.append("<p><img src=\"").append(request.image(p.image())).append("\" width=\"100%\"><br>")
                        .append(escape(p.name)).append("</p>");
            }
            return html(album.name, body);
        });
        // The print page: each print size and frame with its price opens the app's picture choice.
        on(server, "native-h5/views/print", request -> {
            StringBuilder body = new StringBuilder("<h1>Print</h1>");
            for (String[] spec : PRINT_SPECS) {
                body.append("<p><a href=\"javascript:Andriod.openPicSelect('").append(spec[0]).append("','")
                        .append(spec[1]).append("','").append(spec[2]).append("')\">").append(escape(spec[0] + " " + spec[1]))
                        .append(" &yen;").append(spec[2]).append("</a></p>");
            }
            return html("Print", body);
        });
        // A print order of the chosen picture (resourceId) and spec: pay goes to the app's order.
        on(server, "native-h5/views/print/choose_spec.html", request -> {
            Map<String, Object> r = resourceById(request, store, catalogue, request.get("resourceId", "0"));
            if (r == null) {
                throw new BackendServer.HttpError(404, "no such picture");
            }
            StringBuilder body = new StringBuilder("<h1>" + escape(String.valueOf(r.get("title"))) + "</h1><p><img src=\""
                    + r.get("img2d") + "\" width=\"100%\"></p><p>" + escape(request.get("size", "") + " "
                    + request.get("frame", "")) + " &yen;" + escape(request.get("deepPrice", "")) + "</p>"
                    + "<p>Name <input id=\"n\"> Phone <input id=\"p\"> Address <input id=\"a\"></p>"
                    + "<p><a href=\"javascript:Andriod.picturePayFunction('" + r.get("resourceId") + "','"
                    + r.get("resourceId") + "',1,1,document.getElementById('n').value,document.getElementById('p').value,"
                    + "document.getElementById('a').value,'','','','')\">Pay</a></p>");
            return html("Print order", body);
        });
        on(server, "checkStrLegality", request -> reply(m()));
        on(server, "sendLogsToServer", request -> reply(m()));
    }
}
