/*
 * Section-list item carrying either a header string or a PcVedioEntity; unlike the image variant
 * it adds no ordering and no id-based equality.
 */
package com.bramerix.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PcVedioSectionEntity extends SectionEntity<PcVedioEntity> {

    public PcVedioSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PcVedioSectionEntity(boolean isHeader, PcVedioEntity pcVedioEntity) {
        super(isHeader, pcVedioEntity);
    }

    public PcVedioSectionEntity(PcVedioEntity topicSection) {
        super(topicSection);
    }

}
