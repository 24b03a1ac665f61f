/*
 * Holds one page of a partner's recommended videos. total is a count reported next to the page,
 * and data lists the entries, each with its description, poster addresses and the list of videos
 * that belong to it. The nested classes are static, so unlike the comment reply's inner classes
 * they can be built without an enclosing object.
 */
package com.peldavex.mobile.cibn.beans.sellario;

import java.util.List;

/**
 * One page of a partner's recommended videos.
 */
public class SellaRioRecommendListResponse {
    /**
     * Nothing here ties it to data's size.
     */
    public int total;
    public List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        public String id;
        public String name;
        public String description;
        /**
         * A plain number set from the reply; it is not derived from videos.
         */
        public int numbers;
        /**
         * Kept as text; no time parsing happens here.
         */
        public String video_time;
        /**
         * Several addresses may be held per entry; null until set.
         */
        public List<String> post_url;
        /**
         * Each VideosBean carries only an id and a name, with no address of its own.
         */
        public List<VideosBean> videos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        public String getVideo_time() {
            return video_time;
        }

        public void setVideo_time(String video_time) {
            this.video_time = video_time;
        }

        public List<String> getPost_url() {
            return post_url;
        }

        public void setPost_url(List<String> post_url) {
            this.post_url = post_url;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        public static class VideosBean {
            public String id;
            public String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
