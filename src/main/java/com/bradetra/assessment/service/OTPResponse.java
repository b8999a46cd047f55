package com.bradetra.assessment.service;

/**
 * Reply of the OTP URL: the OTP sent to the respondent's mobile.
 */
public class OTPResponse extends ServiceResponse {
    private String OTP;

    public String getOTP() {
        return OTP;
    }
}
