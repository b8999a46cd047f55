/*
 * Ties a list of photos to one auditor and one audit id; all three fields stay null until set and
 * have no getters here.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.PhotoInformation;

import java.util.List;

/**
 * One batch of an audit's evidence images.
 */
public class SubmitImageRequest {
    private String auditorId;
    private String auditId;
    private List<PhotoInformation> images;

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setAuditId(String auditId) {
        this.auditId = auditId;
    }

    public void setImages(List<PhotoInformation> images) {
        this.images = images;
    }
}
