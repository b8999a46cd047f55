/*
 * Maps each server operation to one RestHelper call, passing the operation's path, the request
 * object and the reply class, then casting the parsed result. All six public methods catch every
 * exception, log its message, which RestHelper sets to the HTTP status code, and return null.
 * Callers therefore get null both on failure and on an empty reply. One RestHelper instance serves
 * all calls made through a proxy.
 */
package com.bradetra.assessment.service;

import android.util.Log;

import com.bradetra.assessment.activities.DashboardActivity;
import com.bradetra.assessment.activities.UlbSelectionActivity;
import com.bradetra.assessment.global.Constants;
import com.bradetra.assessment.models.CitizenFeedback;
import com.bradetra.assessment.models.DashboardRequest;
import com.bradetra.assessment.models.LoginRequest;
import com.bradetra.assessment.models.MobileVerificationRequest;

public class ServiceProxy {
    private final RestHelper proxy;
    /**
     * getOTP appends the OTP text to this absolute address, and RestHelper recognises it by this
     * prefix and skips BASE_URI.
     */
    static final String OTP_URL = Constants.SERVER_ROOT + "Otp/GetCitizenFeedback/";
    public ServiceProxy() {
        proxy = new RestHelper();
    }

    public LoginResponse callForLoginService(LoginRequest request) {
        LoginResponse loginResponse = null;
        String serviceName = "Login";
        try {
                // The cast cannot fail on a non-null value, because Gson built that value from
                // LoginResponse.class.
                loginResponse = (LoginResponse) proxy.callRestService(serviceName, request, LoginResponse.class);
        } catch (Exception e) {
            // String.valueOf turns a null message into the text null, so the log call never
            // receives a null string.
            Log.e("", String.valueOf(e.getMessage()));
        }
        return loginResponse;
    }

    public ServiceResponse submitData(CitizenFeedback request) {
        ServiceResponse res = null;
        String serviceName = "SubmitFeedbackF2F";
        try {
                res = (ServiceResponse) proxy.callRestService(serviceName, request,
                        ServiceResponse.class);
        } catch (Exception e) {
            Log.e("", String.valueOf(e.getMessage()));
        }
        return res;
    }

    public OTPResponse getOTP(String otp) {
        OTPResponse res = null;
        try {
                // No body is sent; the OTP travels only in the URL path.
                res = (OTPResponse) proxy.callRestService(OTP_URL+otp, null,
                        OTPResponse.class);
        } catch (Exception e) {
            Log.e("", String.valueOf(e.getMessage()));
        }
        return res;
    }

    public ServiceResponse submitImages(SubmitImageRequest request) {
        ServiceResponse res = null;
        // Unlike Login and GetDashboardData, this name starts with a slash before it is appended
        // to BASE_URI.
        String serviceName = "/SubmitImage";
        try {
                res = (ServiceResponse) proxy.callRestService(serviceName, request,
                        ServiceResponse.class);
        } catch (Exception e) {
            Log.e("", String.valueOf(e.getMessage()));
        }
        return res;
    }

    public ServiceResponse submitSelfie(UlbSelectionActivity.SubmitSelfieRequest request) {
        ServiceResponse res = null;
        String serviceName = "/SubmitSelfie";
        try {
                res = (ServiceResponse) proxy.callRestService(serviceName, request,
                        ServiceResponse.class);
        } catch (Exception e) {
            Log.e("", String.valueOf(e.getMessage()));
        }
        return res;
    }

    public DashboardActivity.DashboardData getDashboardData(DashboardRequest request) {
        DashboardActivity.DashboardData res = null;
        String serviceName = "GetDashboardData";
        try {
                res = (DashboardActivity.DashboardData) proxy.callRestService(serviceName, request,
                        DashboardActivity.DashboardData.class);
        } catch (Exception e) {
            Log.e("", String.valueOf(e.getMessage()));
        }
        return res;
    }

    public ServiceResponse verifyMobileNumber(MobileVerificationRequest request) {
        ServiceResponse res = null;
        String serviceName = "CheckCitizenFeedbacStatusF2F";
        try {
                res = (ServiceResponse) proxy.callRestService(serviceName, request,
                        ServiceResponse.class);
        } catch (Exception e) {
            Log.e("", String.valueOf(e.getMessage()));
        }
        return res;
    }

    /**
     * Sleeps 500 ms, then returns a reply with status 1 built locally without any network call; an
     * interrupt is printed and the reply is still returned.
     */
    private ServiceResponse getDummyResponse() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ServiceResponse res = new ServiceResponse();
        res.setStatus("1");
        return res;
    }

    /**
     * Works like getDummyResponse but is typed as LoginResponse, leaving the ULB list null.
     */
    private LoginResponse getDummyLoginResponse() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LoginResponse res = new LoginResponse();
        res.setStatus("1");
        return res;
    }
}
