/*
 * Wraps one mobile number, set at construction and exposed by no getter.
 */
package com.bradetra.assessment.models;

public class MobileVerificationRequest {


    private String mobileNo;

    public MobileVerificationRequest(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
