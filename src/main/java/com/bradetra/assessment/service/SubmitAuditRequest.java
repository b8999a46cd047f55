/*
 * Wraps one citizen-feedback audit together with the id of the auditor sending it, the app version
 * and the device details. Every field starts null until its setter is called. The auditor id has a
 * setter but no getter, so it can be written but not read back through this class.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.models.DeviceInfo;

/**
 * An audit to submit, with who sends it and from which app version and device.
 */
public class SubmitAuditRequest {
    private String auditorId;
    private String appVersion;
    private DeviceInfo deviceInfo;
    private CitizenFeedback citizenFeedback;

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public CitizenFeedback getCitizenFeedback() {
        return citizenFeedback;
    }

    public void setCitizenFeedback(CitizenFeedback citizenFeedback) {
        this.citizenFeedback = citizenFeedback;
    }
}
