/*
 * Describes one ULB an assessor may audit: its code and name, whether the assessor's selfie is
 * already on file, the date it is scheduled for, the manager's contact, whether the OTP step is
 * skipped, and its dashboard figures. Only the name comes in through the constructor, and only the
 * selfie flag has a setter. Every other field stays null or false unless it is filled by some
 * means other than this class's own methods.
 */
package com.bradetra.assessment.models;

import com.bradetra.assessment.activities.DashboardActivity;

/**
 * One ULB of the login reply. The spinner shows it by its name.
 */
public class UlbProfile {
    private String ulbCode;
    private String ulbName;
    private boolean selfieSubmitted;
    private String scheduledDate;
    private String managerName;
    private String managerMobile;
    private boolean skipOtpCheck;
    private DashboardActivity.DashboardData dashboardData;

    public UlbProfile(String ulbName) {
        this.ulbName = ulbName;
    }

    public String getUlbCode() {
        return ulbCode;
    }

    public String getUlbName() {
        return ulbName;
    }

    public boolean isSelfieSubmitted() {
        return selfieSubmitted;
    }

    public void setSelfieSubmitted(boolean selfieSubmitted) {
        this.selfieSubmitted = selfieSubmitted;
    }

    /**
     * MM/dd/yyyy; the ULB opens at 08:00 that day.
     */
    public String getScheduledDate() {
        return scheduledDate;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerMobile() {
        return managerMobile;
    }

    public boolean isSkipOtpCheck() {
        return skipOtpCheck;
    }

    public DashboardActivity.DashboardData getDashboardData() {
        return dashboardData;
    }

    @Override
    public String toString() {
        // The spinner shows this value as the label for each entry.
        return ulbName;
    }
}
