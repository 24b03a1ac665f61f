/*
 * Part of the backend stand-in (see BackendServer): the small catalogue the server ships, built in
 * code: video channels with labels, videos, subjects, brands and stars of the video app; pictures,
 * picture labels and picture users of the picture community; apps and games of the app store;
 * the VIP tickets each account holds.
 * Images are names of the server's placeholder pictures (Request.image(name)).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Catalogue {

    public static class Channel {
        public final int id;
        public final String name;
        /** The page template the app opens the channel with ("getComVideoInfoList" is the plain one). */
        public final String template;

        Channel(int id, String name, String template) {
            this.id = id;
            this.name = name;
            this.template = template;
        }
    }

    public static class Label {
        public final int id;
        public final String name;

        Label(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Video {
        public int id;
        public String name;
        public int channelId;
        public List<Integer> labels;
        public String description;
        public String director;
        public String actors;
        public int year;
        /** Seconds. */
        public int duration;
        public int playtimes;
        public int is3d;
        public int isVip;
        public int score;
        /** Episodes (media) of the video, each with its own id: id * 100 + number. */
        public int episodes;

        public String image() {
            return "video" + id;
        }

        public int mediaId(int number) {
            return id * 100 + number;
        }
    }

    public static class Subject {
        public final int id;
        public final String name;
        public final String subhead;
        public final String description;
        public final List<Integer> videoIds;

        Subject(int id, String name, String subhead, String description, Integer... videoIds) {
            this.id = id;
            this.name = name;
            this.subhead = subhead;
            this.description = description;
            this.videoIds = Arrays.asList(videoIds);
        }
    }

    /**
     * A live broadcast: its channel, what it is about, and when it runs (ms since 1970). Before
     * the start it can only be booked (ifLive 0), while it runs it plays (1), after the end it is
     * over (2).
     */
    public static class Live {
        public final int id;
        public final String name;
        public final int channelId;
        public final String storyplot;
        public final long start;
        public final long end;
        public final int is3d;

        Live(int id, String name, int channelId, String storyplot, long start, long end, int is3d) {
            this.id = id;
            this.name = name;
            this.channelId = channelId;
            this.storyplot = storyplot;
            this.start = start;
            this.end = end;
            this.is3d = is3d;
        }

        public int state(long now) {
            return now < start ? 0 : now < end ? 1 : 2;
        }

        public String image() {
            return "live" + id;
        }
    }

    /** A VIP ticket that every account holds once. */
    public static class Ticket {
        public final String name;
        public final String details;

        Ticket(String name, String details) {
            this.name = name;
            this.details = details;
        }
    }

    /** A brand (a column of PGC videos) or a star: a person or group with their videos. */
    public static class Person {
        public final int id;
        public final String name;
        public final String description;
        public final List<Integer> videoIds;

        Person(int id, String name, String description, Integer... videoIds) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.videoIds = Arrays.asList(videoIds);
        }
    }

    public static class PicUser {
        public final int id;
        public final String nickname;
        public final String slogan;

        PicUser(int id, String nickname, String slogan) {
            this.id = id;
            this.nickname = nickname;
            this.slogan = slogan;
        }
    }

    public static class Picture {
        public int id;
        public String name;
        public String description;
        public int userId;
        public List<Integer> labels;
        public int width = 1920;
        public int height = 1080;
        /** Days before the catalogue's date, for the pictures' times. */
        public int age;

        public String image() {
            return "pic" + id;
        }
    }

    /** A picture album (a subject of the picture community). */
    public static class Album {
        public final int id;
        public final String name;
        public final String description;
        public final List<Integer> pictureIds;

        Album(int id, String name, String description, Integer... pictureIds) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.pictureIds = Arrays.asList(pictureIds);
        }
    }

    public static class App {
        public int id;
        public String name;
        /** 1 application, 2 game. */
        public int type;
        public String packageName;
        public String version;
        public int versionCode;
        public long size;
        public String description;
        public String category;
        public int downloads;
        public int score;

        public String icon() {
            return "app" + id;
        }
    }

    public final List<Channel> channels = new ArrayList<>();
    public final List<Label> videoLabels = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    public final List<Subject> subjects = new ArrayList<>();
    public final List<Person> brands = new ArrayList<>();
    public final List<Person> stars = new ArrayList<>();
    public final List<Label> pictureLabels = new ArrayList<>();
    public final List<PicUser> picUsers = new ArrayList<>();
    public final List<Picture> pictures = new ArrayList<>();
    public final List<Album> albums = new ArrayList<>();
    public final List<App> apps = new ArrayList<>();
    public final List<Live> lives = new ArrayList<>();
    public final List<Ticket> tickets = new ArrayList<>();
    public final List<String> hotKeywords = Arrays.asList("Ocean", "Mountain", "City", "Space");
    /** Videos that are also shown as short videos (made by the picture users in turn). */
    public final List<Integer> clips = Arrays.asList(101, 203, 301, 304);

    public Catalogue() {
        channels.add(new Channel(1, "Films", "getComVideoInfoList"));
        channels.add(new Channel(2, "Documentaries", "getComVideoInfoList"));
        channels.add(new Channel(3, "Animation", "getComVideoInfoList"));

        videoLabels.add(new Label(11, "Nature"));
        videoLabels.add(new Label(12, "Adventure"));
        videoLabels.add(new Label(13, "Science"));
        videoLabels.add(new Label(14, "Family"));

        video(101, "Ocean Depths", 1, "A dive to the bottom of the sea.", 5400, 0, 11, 12);
        video(102, "Mountain Road", 1, "Two friends cross the mountains by car.", 6000, 0, 12);
        video(103, "City Lights", 1, "One night in a big city.", 4800, 1, 14);
        video(104, "Desert Wind", 1, "A caravan on its way through the desert.", 5100, 0, 12, 11);
        video(201, "Planet of Ice", 2, "Life at the poles.", 3000, 0, 11, 13);
        video(202, "Space Station", 2, "A year on board the station.", 3300, 1, 13);
        video(203, "Forest Secrets", 2, "What lives under the trees.", 2700, 0, 11);
        video(204, "Volcano Watch", 2, "Scientists at an active volcano.", 2900, 0, 13, 12);
        video(301, "Little Robot", 3, "A small robot looks for a friend.", 1500, 0, 14);
        video(302, "Sky Pirates", 3, "Pirates sail a ship through the clouds.", 1800, 1, 12, 14);
        video(303, "Garden Bugs", 3, "A summer in a garden.", 1200, 0, 11, 14);
        video(304, "Moon Camp", 3, "Children build a camp on the moon.", 1650, 0, 13, 14);
        videos.get(4).episodes = 3;
        videos.get(9).episodes = 2;

        subjects.add(new Subject(501, "Into the Wild", "Nature in 3D", "Films and series about nature.", 101, 201, 203, 303));
        subjects.add(new Subject(502, "Far Journeys", "Roads and skies", "Travels on land, sea and in space.", 102, 104, 202, 302));
        subjects.add(new Subject(503, "For the Family", "Watch together", "Stories for all ages.", 103, 301, 304));
        subjects.add(new Subject(504, "Science Corner", "Look closer", "How the world works.", 201, 202, 204, 304));

        // One live running now and one that starts tomorrow (times from the server's start).
        long now = System.currentTimeMillis();
        lives.add(new Live(9001, "Reef Live", 2, "A live dive on a coral reef, in 3D.", now - 600_000L,
                now + 2 * 3_600_000L, 1));
        lives.add(new Live(9002, "Rocket Launch", 2, "The launch of a weather satellite, live.", now + 86_400_000L,
                now + 86_400_000L + 3_600_000L, 0));

        tickets.add(new Ticket("7-day VIP", "Seven days of VIP membership."));
        tickets.add(new Ticket("1-month VIP", "One month of VIP membership."));

        brands.add(new Person(601, "Blue Lens Studio", "Makers of nature films.", 101, 201, 203));
        brands.add(new Person(602, "Orbit Films", "Everything about space.", 202, 304));
        brands.add(new Person(603, "Paper Kite", "Animation for children.", 301, 302, 303));

        stars.add(new Person(701, "Ana Rivers", "Diver and film maker.", 101, 201));
        stars.add(new Person(702, "Tom Hale", "Actor and traveller.", 102, 104, 103));
        stars.add(new Person(703, "Mia Stone", "Voice actress.", 301, 302));

        pictureLabels.add(new Label(21, "Landscape"));
        pictureLabels.add(new Label(22, "Animals"));
        pictureLabels.add(new Label(23, "Architecture"));
        pictureLabels.add(new Label(24, "Portrait"));

        picUsers.add(new PicUser(801, "Lena", "I photograph mountains."));
        picUsers.add(new PicUser(802, "Marco", "Cities at night."));
        picUsers.add(new PicUser(803, "Yuki", "Animals in 3D."));

        picture(901, "Lake at Dawn", 801, 21);
        picture(902, "Snowy Peak", 801, 21);
        picture(903, "Old Bridge", 802, 23);
        picture(904, "Tower by Night", 802, 23, 21);
        picture(905, "Red Fox", 803, 22);
        picture(906, "Owl", 803, 22);
        picture(907, "Street Musician", 802, 24);
        picture(908, "Horse in the Field", 803, 22, 21);
        picture(909, "Cathedral", 802, 23);
        picture(910, "Fisherman", 801, 24);

        albums.add(new Album(951, "Mountains and Lakes", "Quiet places far from the cities.", 901, 902, 908));
        albums.add(new Album(952, "Stone and Glass", "Buildings old and new.", 903, 904, 909));
        albums.add(new Album(953, "Wild Friends", "Animals close up.", 905, 906, 908));

        app(1001, "Star Runner", 2, "com.example.starrunner", "Action", "Run and jump through space.");
        app(1002, "Puzzle Cube", 2, "com.example.puzzlecube", "Puzzle", "Turn the cube until the colours match.");
        app(1003, "Racing 3D", 2, "com.example.racing3d", "Racing", "Race on twelve tracks.");
        app(1004, "Ocean Quest", 2, "com.example.oceanquest", "Adventure", "Find the treasure at the bottom of the sea.");
        app(1005, "3D Viewer", 1, "com.example.viewer3d", "Tools", "Looks at 3D photos and videos.");
        app(1006, "Sky Map", 1, "com.example.skymap", "Education", "Names the stars above you.");
    }

    private void video(int id, String name, int channelId, String description, int duration, int isVip,
                       Integer... labels) {
        Video v = new Video();
        v.id = id;
        v.name = name;
        v.channelId = channelId;
        v.description = description;
        v.duration = duration;
        v.isVip = isVip;
        v.labels = Arrays.asList(labels);
        v.director = "Director " + (char) ('A' + id % 7);
        v.actors = "Actor " + (char) ('A' + id % 5) + ", Actor " + (char) ('F' + id % 3);
        v.year = 2010 + id % 9;
        v.playtimes = 1000 + (id * 37) % 900 * 10;
        v.is3d = id % 2;
        v.score = 6 + id % 4;
        v.episodes = 1;
        videos.add(v);
    }

    private void picture(int id, String name, int userId, Integer... labels) {
        Picture p = new Picture();
        p.id = id;
        p.name = name;
        p.description = name + " in 3D.";
        p.userId = userId;
        p.labels = Arrays.asList(labels);
        p.age = id % 10;
        pictures.add(p);
    }

    private void app(int id, String name, int type, String packageName, String category, String description) {
        App a = new App();
        a.id = id;
        a.name = name;
        a.type = type;
        a.packageName = packageName;
        a.category = category;
        a.description = description;
        a.version = "1." + id % 10 + ".0";
        a.versionCode = 10 + id % 10;
        a.size = 5_000_000L + id * 1000L;
        a.downloads = 500 + (id * 53) % 1000;
        a.score = 3 + id % 3;
        apps.add(a);
    }

    // ---- look-ups ----

    public Video video(int id) {
        for (Video v : videos) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    /** The video of a media (episode) id, or of a video id. */
    public Video videoOfMedia(int mediaId) {
        Video v = video(mediaId);
        return v != null ? v : video(mediaId / 100);
    }

    public Live live(int id) {
        for (Live l : lives) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    public Channel channel(int id) {
        for (Channel c : channels) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public List<Video> videosOfChannel(int channelId) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (channelId <= 0 || v.channelId == channelId) {
                list.add(v);
            }
        }
        return list;
    }

    public List<Video> videosOfLabel(int labelId) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (v.labels.contains(labelId)) {
                list.add(v);
            }
        }
        return list;
    }

    public List<Video> videos(List<Integer> ids) {
        List<Video> list = new ArrayList<>();
        for (Integer id : ids) {
            Video v = video(id);
            if (v != null) {
                list.add(v);
            }
        }
        return list;
    }

    /** Videos whose name, description, people or labels hold the keyword (any case). */
    public List<Video> searchVideos(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            StringBuilder text = new StringBuilder(v.name).append(' ').append(v.description).append(' ')
                    .append(v.director).append(' ').append(v.actors);
            for (Integer l : v.labels) {
                text.append(' ').append(label(videoLabels, l).name);
            }
            if (text.toString().toLowerCase(Locale.ROOT).contains(k)) {
                list.add(v);
            }
        }
        return list;
    }

    public Label label(List<Label> labels, int id) {
        for (Label l : labels) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    public Subject subject(int id) {
        for (Subject s : subjects) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public Person person(List<Person> people, int id) {
        for (Person p : people) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    public Picture picture(int id) {
        for (Picture p : pictures) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    public PicUser picUser(int id) {
        for (PicUser u : picUsers) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public List<Picture> picturesOfLabel(int labelId) {
        List<Picture> list = new ArrayList<>();
        for (Picture p : pictures) {
            if (labelId <= 0 || p.labels.contains(labelId)) {
                list.add(p);
            }
        }
        return list;
    }

    public List<Picture> picturesOfUser(int userId) {
        List<Picture> list = new ArrayList<>();
        for (Picture p : pictures) {
            if (p.userId == userId) {
                list.add(p);
            }
        }
        return list;
    }

    public List<Picture> pictures(List<Integer> ids) {
        List<Picture> list = new ArrayList<>();
        for (Integer id : ids) {
            Picture p = picture(id);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    public List<Picture> searchPictures(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<Picture> list = new ArrayList<>();
        for (Picture p : pictures) {
            StringBuilder text = new StringBuilder(p.name).append(' ').append(p.description).append(' ')
                    .append(picUser(p.userId).nickname);
            for (Integer l : p.labels) {
                text.append(' ').append(label(pictureLabels, l).name);
            }
            if (text.toString().toLowerCase(Locale.ROOT).contains(k)) {
                list.add(p);
            }
        }
        return list;
    }

    public Album album(int id) {
        for (Album a : albums) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public App app(int id) {
        for (App a : apps) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** Apps of a type (1 applications, 2 games, anything else all). */
    public List<App> apps(int type) {
        List<App> list = new ArrayList<>();
        for (App a : apps) {
            if (type != 1 && type != 2 || a.type == type) {
                list.add(a);
            }
        }
        return list;
    }

    public List<App> searchApps(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<App> list = new ArrayList<>();
        for (App a : apps) {
            if ((a.name + " " + a.description + " " + a.category).toLowerCase(Locale.ROOT).contains(k)) {
                list.add(a);
            }
        }
        return list;
    }
}
