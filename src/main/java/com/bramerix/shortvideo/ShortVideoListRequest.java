/*
 * Request body for one page of the short video list, holding the given page index and a fixed page
 * size of 10.
 */
package com.bramerix.shortvideo;

public class ShortVideoListRequest {

    private int page;
    private int size;

    public ShortVideoListRequest(int page) {
        this.page = page;
        size =10;
    }

    @Override
    public String toString() {
        return "ShortVideoListRequest{" +
                "page=" + page +
                ", size=" + size +
                '}';
    }
}
