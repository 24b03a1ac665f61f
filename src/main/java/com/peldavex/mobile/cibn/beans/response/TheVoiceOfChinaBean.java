/*
 * Holds a page response made of a banner list and a list of columns, each column carrying its own
 * list of the same item type the banner uses. Items implement PosterFunction, so banner and column
 * entries can both be handed to code written against that interface. Nothing in these classes
 * assigns the fields, so they are only read through the getters and stay null or zero until
 * something outside fills them.
 */
package com.peldavex.mobile.cibn.beans.response;

import com.peldavex.mobile.cibn.view.base.PosterFunction;

import java.util.List;

public class TheVoiceOfChinaBean {
    /**
     * Banner entries and column results share TheVoiceOfChinaBeanResults, so one item type serves
     * both places.
     */
    private List<TheVoiceOfChinaBeanResults> banner;
    private List<TheVoiceOfChinaBeanColumns> columns;

    public List<TheVoiceOfChinaBeanResults> getBanner() {
        return banner;
    }

    public List<TheVoiceOfChinaBeanColumns> getColumns() {
        return columns;
    }

    @Override
    public String toString() {
        return "TheVoiceOfChinaBean{" +
                "banner=" + banner +
                ", columns=" + columns +
                '}';
    }

    /**
     * Static nested, so an item can be created without an enclosing TheVoiceOfChinaBean.
     */
    public static class TheVoiceOfChinaBeanResults implements PosterFunction {
        private String link;
        private int type;
        private long rid;
        private String name;
        private String remark;
        private String posterfid;
        private String posterfid2;
        private int connerMark;

        @Override
        public long getId() {
            return 0;
        }

        @Override
        public String getLink() {
            return link;
        }

        @Override
        public int getType() {
            return type;
        }

        /**
         * Narrows the stored long to int by keeping its low 32 bits, so a rid of 4294967297 (2^32
         * + 1) comes back as 1.
         */
        @Override
        public int getRid() {
            return (int) rid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getRemark() {
            return remark;
        }

        @Override
        public String getPosterfid() {
            return posterfid;
        }

        public String getPosterfid2() {
            return posterfid2;
        }

        public int getConnerMark() {
            return connerMark;
        }
    }

    /**
     * Not static, so each column instance is tied to an enclosing TheVoiceOfChinaBean and cannot
     * be created without one.
     */
    public class TheVoiceOfChinaBeanColumns {
        private int id;
        private String name;
        private int pattern;
        private String alias;
        private String iconFid;
        private int isMore;
        private int templateType;
        /**
         * Uses the same item type as the banner, so a column's results can also go to
         * PosterFunction consumers.
         */
        private List<TheVoiceOfChinaBeanResults> results;

        @Override
        public String toString() {
            return "TheVoiceOfChinaBeanColumns{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", pattern=" + pattern +
                    ", alias='" + alias + '\'' +
                    ", iconFid='" + iconFid + '\'' +
                    ", isMore=" + isMore +
                    ", templateType=" + templateType +
                    ", results=" + results +
                    '}';
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPattern() {
            return pattern;
        }

        public String getAlias() {
            return alias;
        }

        public String getIconFid() {
            return iconFid;
        }

        public int getIsMore() {
            return isMore;
        }

        public int getTemplateType() {
            return templateType;
        }

        public List<TheVoiceOfChinaBeanResults> getResults() {
            return results;
        }

    }


}
