/*
 * Paged request keyed by a long group id. The one-argument constructor delegates to the full one
 * with page 0 and size 10.
 */
package com.peldavex.mobile.cibn.beans.found;

public class MapDetailsRequest {
    public long groupId;
    public int page = 0;
    public int size = 0;

    public MapDetailsRequest(long groupId, int page,
                             int size) {
        super();
        this.groupId = groupId;
        this.page = page;
        this.size = size;
    }

    public MapDetailsRequest(long groupId) {
        this(groupId, 0, 10);
    }
}
