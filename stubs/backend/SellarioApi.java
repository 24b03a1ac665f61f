/*
 * Part of the backend stand-in (see BackendServer): the SellaRio VR content server. The SDK
 * stand-in (cn.sellario.hotcastsdk.network.NetData) and the VR page's gate addresses
 * (com.peldavex.mobile.cibn.sellario.Constant) both take their base from the system property
 * "sellario.base.url"; point it at http://127.0.0.1:<port>/sellario/ . Plain GETs, plain JSON
 * (no envelope). The VR channels are the catalogue's channels, their video sets the channel's
 * videos, a set's videos its episodes (vid = media id).
 *
 *   GET channel/get-list                 {data:[{id,title,desc,image:[icon,poster],img_click,videos}]}
 *   GET channel/get-video?channel_id=    [{id,title,desc,image:[icon,poster],videos:[{vid,title}]}]
 *   GET videoset/play?vid=               {title,type,sd_url,hd_url,uhd_url,mp3_url,web_url}
 *   GET v1/recommend, v1/videosets/new?page=&limit=   {total,data:[{id,name,description,numbers,video_time,post_url,videos:[{id,name}]}]}
 *   GET v1/videoset/play/<vid>?videoset_id=           {data:{id,name,hd_url,sd_url}}
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.VideoApi.m;

final class SellarioApi {

    private SellarioApi() {
    }

    private static List<Map<String, Object>> episodes(Catalogue.Video v, String idKey, String nameKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= v.episodes; i++) {
            list.add(m(idKey, String.valueOf(v.mediaId(i)), nameKey, v.episodes > 1 ? v.name + " " + i : v.name));
        }
        return list;
    }

    /** A video as a video set of the VR page (tab lists). */
    private static Map<String, Object> videoSet(BackendServer.Request request, Catalogue.Video v) {
        int minutes = v.duration / 60;
        return m("id", String.valueOf(v.id), "name", v.name, "description", v.description, "numbers", v.episodes,
                "video_time", String.format("%02d:%02d:00", minutes / 60, minutes % 60),
                "post_url", Arrays.asList(request.image(v.image()), request.image(v.image() + "b")),
                "videos", episodes(v, "id", "name"));
    }

    /** The play addresses of one media id (a set's video). */
    private static Map<String, Object> play(BackendServer.Request request, Catalogue catalogue, String vid) {
        int id;
        try {
            id = Integer.parseInt(vid.trim());
        } catch (NumberFormatException e) {
            id = 0;
        }
        Catalogue.Video v = catalogue.videoOfMedia(id);
        if (v == null) {
            throw new BackendServer.HttpError(404, "no video " + vid);
        }
        int mediaId = v.id == id ? v.mediaId(1) : id;
        String url = VideoApi.mediaUrl(request, mediaId);
        return m("id", String.valueOf(mediaId), "title", v.name, "name", v.name, "type", "mp4", "sd_url", url,
                "hd_url", url, "uhd_url", "", "mp3_url", "", "web_url", "");
    }

    static void register(BackendServer server) {
        Catalogue catalogue = server.catalogue;
        VideoApi.on(server, "channel/get-list", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Channel c : catalogue.channels) {
                list.add(m("id", String.valueOf(c.id), "title", c.name, "desc", c.name + " in VR",
                        "image", Arrays.asList(request.image("vrchannel" + c.id), request.image("vrchannel" + c.id + "b")),
                        "img_click", request.image("vrchannel" + c.id), "videos", new ArrayList<>()));
            }
            return m("data", list);
        });
        VideoApi.on(server, "channel/get-video", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Video v : catalogue.videosOfChannel(request.getInt("channel_id", 0))) {
                list.add(m("id", String.valueOf(v.id), "title", v.name, "desc", v.description,
                        "image", Arrays.asList(request.image(v.image()), request.image(v.image() + "b")),
                        "videos", episodes(v, "vid", "title")));
            }
            return list;
        });
        VideoApi.on(server, "videoset/play", request -> play(request, catalogue, request.get("vid", "")));

        // The gate addresses of the VR page (Constant): 3D videos first as the recommendation.
        VideoApi.on(server, "v1/recommend", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Video v : catalogue.videos) {
                if (v.is3d == 1) {
                    list.add(videoSet(request, v));
                }
            }
            return m("total", list.size(), "data", list);
        });
        VideoApi.on(server, "v1/videosets/new", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = catalogue.videos.size() - 1; i >= 0; i--) {
                list.add(videoSet(request, catalogue.videos.get(i)));
            }
            return m("total", list.size(), "data", Store.page(list, request.getInt("page", 1), request.getInt("limit", 10)));
        });
        VideoApi.on(server, "v1/videoset/play/*", request -> {
            String vid = request.path.substring(request.path.lastIndexOf('/') + 1);
            return m("data", play(request, catalogue, vid));
        });
    }
}
