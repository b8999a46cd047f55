/*
 * Carries a user id and ULB code that are set only through the constructor; only ulbCode has a
 * getter.
 */
package com.bradetra.assessment.models;

public class DashboardRequest {

    private String userId;
    private String ulbCode;

    public DashboardRequest(String userId, String ulbCode) {
        this.userId = userId;
        this.ulbCode = ulbCode;
    }

    public String getUlbCode() {
        return ulbCode;
    }
}
