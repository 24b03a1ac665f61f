/*
 * Section-list item holding either a header string or a Resource. compareTo orders items by the
 * Resource's createdAt, newest first, while equals and hashCode use only resourceId, which no
 * constructor sets, so it stays 0 until setResourceId is called.
 */
package com.bramerix.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PcImgSectionEntity extends SectionEntity<Resource> implements Comparable<PcImgSectionEntity> {

    public PcImgSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PcImgSectionEntity(boolean isHeader, Resource pcImageSection) {
        super(isHeader, pcImageSection);
    }

    public PcImgSectionEntity(Resource topicSection) {
        super(topicSection);
    }


    @Override
    public int compareTo(PcImgSectionEntity another) {
        // Subtracts this from another: if another's createdAt is 200 and this one's is 100, the
        // result is 100, positive, so this sorts after it. The difference is cast to int, and an
        // item whose t is null throws here.
        return (int) (another.t.getCreatedAt()-this.t.getCreatedAt());
    }

    private int resourceId; // 资源Id	是	Int

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PcImgSectionEntity that = (PcImgSectionEntity) o;

        return resourceId == that.resourceId;
    }

    @Override
    public int hashCode() {
        return resourceId;
    }
}
