package com.bradetra.assessment.service;

/**
 * Base reply of the survey server: a status ("1" success; some calls also use "0", "2" and "3"),
 * an error message and the audit id it concerns.
 */
public class ServiceResponse {
    private String status;
    private String errorMessage;
    private String auditId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAuditId() {
        return auditId;
    }
}
