/*
 * Part of the backend stand-in (see BackendServer): the app store (com.jalredor.appstore). It
 * posts the same RequestInfoBase envelope to the same <base>/app/ and gets VideoApi's envelope
 * back. Some names are shared with the video app; the request tells them apart: getNavigateList
 * with moduleId 3, getHotKeywordsList with type 3, user/getSearchHistoryList with moduleId 3, search
 * with page/size (the video app sends limit/offset), getSuggestList with resultCount, getSpecial
 * with a game subject's id. Pages count from 0.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.VideoApi.m;
import static backend.VideoApi.ok;
import static backend.VideoApi.on;
import static backend.VideoApi.pageOf;
import static backend.VideoApi.userOf;

final class AppStoreApi {

    private AppStoreApi() {
    }

    /** Pages of the store: hot (72), ranking (73), categories (74), new (75). */
    private static final Object[][] PAGES = {{72, "Hot"}, {73, "Ranking"}, {74, "Categories"}, {75, "New"}};

    /** Game subjects: id, name, type of the apps in them. */
    private static final Object[][] SPECIALS = {{1101, "Games for the weekend", 2}, {1102, "Useful tools", 1}};

    static boolean isSpecial(int id) {
        for (Object[] s : SPECIALS) {
            if ((Integer) s[0] == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * An app as the store's (and the video app's) AppInfo bean reads it. Only its details carry a
     * posterfid: the store's lists draw an app with one as a banner row.
     */
    static Map<String, Object> app(BackendServer.Request request, Store store, Catalogue.App a) {
        List<String> snapshots = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            snapshots.add(request.image(a.icon() + "shot" + i));
        }
        int downloads = a.downloads + store.praiseCount("download:" + a.id);
        String size = String.format(Locale.ROOT, "%.1fM", FilesApi.packageOf(a).length / 1_048_576.0);
        return m("id", String.valueOf(a.id), "name", a.name, "genre", a.category, "subhead", a.description,
                "views", String.valueOf(downloads), "score", String.valueOf(a.score), "downloadTimes", String.valueOf(downloads),
                "downloadnum", String.valueOf(downloads),
                "iconfid", request.image(a.icon()), "iconfidSmall", request.image(a.icon()),
                "description", a.description, "gameDescription", a.description, "onedescription", a.description,
                "sonedescription", a.description, "content", a.description, "changeLog", "First version.",
                "provider", "Example Games", "updatedAt", "2026-01-01", "updateDays", "30", "feepolicy", "Free",
                "gametype", String.valueOf(a.type), "type1", a.category, "type2", "", "type3", "",
                "versionCode", String.valueOf(a.versionCode), "remark", "", "refId", a.id, "downloading", 0,
                "navigateId", a.type == 2 ? 72 : 74, "installationDirectory", 0, "position", 0,
                "displayTerminal", "phone", "fileExtensions", "apk", "snapshots", snapshots,
                "latest", m("packageName", a.packageName, "fid", downloadUrl(request, a), "size", size,
                        "sizeLong", FilesApi.sizeKb(a), "versionCode", a.versionCode, "versionName", a.version,
                        "appInstallId", String.valueOf(a.id)));
    }

    /** Address of an app's package on this server (FilesApi serves it). */
    static String downloadUrl(BackendServer.Request request, Catalogue.App a) {
        return request.image("app" + a.id).replace("/img/", "/download/").replace(".png", ".apk");
    }

    static List<Map<String, Object>> apps(BackendServer.Request request, Store store, List<Catalogue.App> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalogue.App a : list) {
            out.add(app(request, store, a));
        }
        return out;
    }

    private static Catalogue catalogue(BackendServer.Request request) {
        return VideoApi.catalogueOf(request);
    }

    private static Store store(BackendServer.Request request) {
        return VideoApi.storeOf(request);
    }

    static Map<String, Object> navigateList(BackendServer.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] p : PAGES) {
            list.add(m("id", p[0], "name", p[1]));
        }
        return ok(request, m("navigateList", list));
    }

    static Map<String, Object> hotKeywords(BackendServer.Request request) {
        List<String> words = new ArrayList<>();
        for (Catalogue.App a : catalogue(request).apps) {
            words.add(a.name);
        }
        return ok(request, m("page", 0, "size", words.size(), "totalCount", words.size(), "hotKeywordsList", words));
    }

    static Map<String, Object> search(BackendServer.Request request) {
        String keyword = request.get("keyword", "");
        if (!keyword.trim().isEmpty()) {
            List<Map<String, Object>> history = store(request).list(store(request).searchHistory, "app:" + userOf(request));
            history.removeIf(h -> keyword.trim().equals(h.get("keywords")));
            history.add(m("id", store(request).nextId(), "keywords", keyword.trim()));
        }
        List<Map<String, Object>> found = apps(request, store(request), catalogue(request).searchApps(keyword));
        return ok(request, pageOf("resultList", found, request.getInt("page", 0), request.getInt("size", 10)));
    }

    static Map<String, Object> suggest(BackendServer.Request request) {
        String keyword = request.get("keyword", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.App a : catalogue(request).searchApps(keyword)) {
            list.add(m("id", a.id, "name", a.name, "hits", a.downloads));
        }
        int count = request.getInt("resultCount", 5);
        return ok(request, m("page", 0, "size", count, "totalCount", list.size(), "suggestList",
                Store.range(list, 0, count)));
    }

    /** A game subject: its name and apps. */
    static Map<String, Object> special(BackendServer.Request request) {
        int id = request.getInt("specialId", request.getInt("special_id", 0));
        Object[] special = SPECIALS[0];
        for (Object[] s : SPECIALS) {
            if ((Integer) s[0] == id) {
                special = s;
            }
        }
        List<Map<String, Object>> list = apps(request, store(request), catalogue(request).apps((Integer) special[2]));
        int page = request.getInt("page", 0);
        int size = request.getInt("size", 10);
        return ok(request, m("id", special[0], "name", special[1], "page", page, "totalCount", list.size(),
                "gameSpecialBeanList", Store.page0(list, page, size)));
    }

    /** Banners of the hot page: VideoRecmdBean entries that open an app (type 3) or a subject (type 18). */
    private static List<Map<String, Object>> banners(BackendServer.Request request, Catalogue catalogue) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.App a : catalogue.apps(2)) {
            list.add(m("id", a.id, "rid", a.id, "name", a.name, "description", a.description, "fid", "",
                    "posterfid", request.image(a.icon() + "poster"), "posterfid2", request.image(a.icon() + "poster"),
                    "connerMark", 0, "link", "", "remark", "", "type", 3, "layouttype", 1, "is3d", 0,
                    "score", String.valueOf(a.score)));
        }
        for (Object[] s : SPECIALS) {
            list.add(m("id", s[0], "rid", s[0], "name", s[1], "description", "", "fid", "",
                    "posterfid", request.image("special" + s[0]), "posterfid2", request.image("special" + s[0]),
                    "connerMark", 0, "link", "", "remark", "", "type", 18, "layouttype", 1, "is3d", 0, "score", "0"));
        }
        return list;
    }

    static void register(BackendServer server) {
        Store store = server.store;
        Catalogue catalogue = server.catalogue;

        // One page of the store by navigateId: the hot page (banners, games, a second row of
        // apps), the ranking (most downloaded first), categories (three lists by type) and new
        // apps. Each reply carries the fields of every page's bean.
        on(server, "getGameAppList_4_0", request -> {
            int page = request.getInt("page", 0);
            int size = request.getInt("size", 20);
            int navigateId = request.getInt("navigateId", 72);
            List<Catalogue.App> list = new ArrayList<>(catalogue.apps);
            if (navigateId == 73) {
                list.sort((a, b) -> (b.downloads + store.praiseCount("download:" + b.id))
                        - (a.downloads + store.praiseCount("download:" + a.id)));
            } else if (navigateId == 75) {
                Collections.reverse(list);
            }
            Map<String, Object> data = m("page", page, "size", String.valueOf(size), "totalCount", list.size(),
                    "sizeLong", size, "navigateType", String.valueOf(navigateId),
                    "applicationList", apps(request, store, Store.page0(list, page, size)));
            if (navigateId == 72) {
                // Today's pick: the hot page shows it above the list on every reply.
                List<Catalogue.App> games = catalogue.apps(2);
                int day = (int) (System.currentTimeMillis() / 86_400_000L);
                data.put("application", app(request, store, games.get(day % games.size())));
            }
            if (navigateId == 72 && page == 0) {
                data.put("recmdList", banners(request, catalogue));
                // the hot page shows its second row only with four apps or more
                data.put("recmdPlace2Name", "Recommended");
                data.put("recmdList2", apps(request, store, catalogue.apps));
            }
            data.put("title1", "Games");
            data.put("gametype1", "2");
            data.put("applicationList1", apps(request, store, catalogue.apps(2)));
            data.put("title2", "Applications");
            data.put("gametype2", "1");
            data.put("applicationList2", apps(request, store, catalogue.apps(1)));
            data.put("title3", "All");
            data.put("gametype3", "0");
            data.put("applicationList3", apps(request, store, catalogue.apps));
            return ok(request, data);
        });
        on(server, "getGameAppList", request -> ok(request, pageOf("applicationList",
                apps(request, store, catalogue.apps(request.getInt("type", 0))), request.getInt("page", 0),
                request.getInt("size", 20))));
        // The apps of one type (gametype 1 applications, 2 games); ordertype 2 most downloaded first.
        on(server, "getGameAppByType", request -> {
            List<Catalogue.App> list = catalogue.apps(request.getInt("gametype", 0));
            if (request.getInt("ordertype", 1) == 2) {
                list.sort((a, b) -> b.downloads - a.downloads);
            }
            Map<String, Object> data = pageOf("applicationList", apps(request, store, list),
                    request.getInt("page", 0), request.getInt("size", 20));
            data.put("navigateType", request.get("navigateId", "94"));
            return ok(request, data);
        });
        BackendServer.Handler application = request -> {
            Catalogue.App a = catalogue.app(request.getInt("appId", request.getInt("id", 0)));
            if (a == null) {
                return VideoApi.error(request, 404, "no such app");
            }
            Map<String, Object> details = app(request, store, a);
            details.put("posterfid", request.image(a.icon() + "poster"));
            return ok(request, details);
        };
        on(server, "getApplication_4_0", application);
        on(server, "getApplication", application);
        // Apps of the same type as the one shown.
        on(server, "getYouLike", request -> {
            Catalogue.App a = catalogue.app(request.getInt("appId", 0));
            List<Catalogue.App> list = catalogue.apps(a == null ? 0 : a.type);
            list.remove(a);
            return ok(request, m("appArray", apps(request, store, list)));
        });
        on(server, "getGameAppForYou", request -> {
            List<Catalogue.App> list = new ArrayList<>(catalogue.apps);
            list.sort((a, b) -> b.score - a.score);
            return ok(request, m("applicationList", apps(request, store, list.subList(0, Math.min(4, list.size())))));
        });
        // A download is counted (it moves the app up the ranking).
        on(server, "app/downloadApplication", request -> {
            String id = request.get("appId", request.get("id", "0"));
            return ok(request, m("appId", id, "downloads", store.praise("download:" + id)));
        });
        // A statistics event (com.jalredor.statistics posts it to <base>/app/saveActionLog): kept
        // in the order received, with its session fields, under lists "actionLog".
        on(server, "saveActionLog", request -> {
            Map<String, Object> event = BackendServer.GSON.fromJson(request.json, Map.class);
            store.list(store.lists, "actionLog").add(event);
            return m("status", 1, "errorCode", 0);
        });
    }
}
