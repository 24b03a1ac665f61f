/*
 * Holds an untyped result payload with an int dataSource tag; readers must cast getData to the
 * type they expect.
 */
package com.bramerix.search.entity;

public class PicSearchResultResponse {
       private int dataSource;

       private Object data;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public int getDataSource() {
            return dataSource;
        }

        public void setDataSource(int dataSource) {
            this.dataSource = dataSource;
        }

}
