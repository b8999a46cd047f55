/*
 * Serializable record of one feedback interview. It holds ids (user, audit, ULB code), position,
 * respondent details, start and end times, device and app data, OTP state, and the answers in the
 * FQ fields and three nested section classes. Each property is a plain field with a getter and
 * setter, and nothing is checked on the way in. Because no serialVersionUID is declared, the
 * runtime derives one from the class shape, so adding or removing fields makes copies serialized
 * earlier fail to deserialize. Default serialization also matches fields by name, so the
 * mixed-case names and spellings such as Latitide have to stay as they are.
 */
package com.bradetra.assessment.models;

import java.io.Serializable;

/**
 * Every non-transient field type has to be Serializable too, or serializing an instance throws
 * NotSerializableException. This covers DeviceInfo, PhotoInformation and the three nested classes.
 */
public class CitizenFeedback implements Serializable {
    private String UlbCode;
    private String UserId;
    private String auditId;
    private String Latitide;
    private String password;
    private String Longitude;
    private String RespondentMobileNo;
    private String residentOfUlb;
    private String Age;
    private String FQ1;
    private String FQ2;
    private String FQ3;
    private String FQ4;
    private String FQ5;
    private String FQ6;
    private String FQ7;
    private String FQ8;
    private String FQ2a;
    private String endTime;
    private String startTime;
    /**
     * A plain int, so it is 0 until set; this class gives no meaning to particular values.
     */
    private int status;
    private String appVersion;
    /**
     * Filled only through setDeviceInfo and stays null until then.
     */
    private DeviceInfo deviceInfo;
    private String Otp;
    /**
     * Defaults to false; nothing here ties it to the Otp value.
     */
    private boolean skipOtp;
    private String willingToShareMobileNumber;
    private String haveMobilePhoneWithYou;
    private String placeOfInterview;

    private String RespondentName;
    private String locationName;
    private String zone;
    private String ward;

    /**
     * Null until set. It is written out with the rest of the object, so its class must stay
     * Serializable.
     */
    private PhotoInformation respondentPhoto;

    /**
     * These three may stay null; their getters hide that from callers by returning an empty
     * instance.
     */
    private ResidentialArea residentialArea;
    private CommercialArea commercialArea;
    private WaterBody waterBody;


    
    /**
     * Leaves every field null, status 0 and skipOtp false; FeedbackFrom is still "App".
     */
    public CitizenFeedback(){
    }

    /**
     * Sets only the user and audit ids; every other field keeps its default until its setter runs.
     */
    public CitizenFeedback(String userId,String auditId){
        this.UserId=userId;
        this.auditId=auditId;
    }
    /**
     * Fixed to "App" and has no setter, so every instance reports the same source. Being an
     * instance field, it is serialized with the object.
     */
    private final String FeedbackFrom="App";
    public String getFeedbackFrom(){
        return FeedbackFrom;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuditId() {
        return auditId;
    }

    public void setAuditId(String auditId) {
        this.auditId = auditId;
    }

    /**
     * Latitude and longitude are kept as Strings, so no number format or range is enforced here.
     */
    public String getLatitide() {
        return Latitide;
    }

    public void setLatitide(String latitide) {
        Latitide = latitide;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUlbCode() {
        return UlbCode;
    }

    public void setUlbCode(String ulbCode) {
        UlbCode = ulbCode;
    }

    public String getRespondentMobileNo() {
        return RespondentMobileNo;
    }

    public void setRespondentMobileNo(String respondentMobileNo) {
        RespondentMobileNo = respondentMobileNo;
    }

    public String getResidentOfUlb() {
        return residentOfUlb;
    }

    public void setResidentOfUlb(String residentOfUlb) {
        this.residentOfUlb = residentOfUlb;
    }


    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    /**
     * Answers are stored exactly as the caller supplies them, null included. Whether an answer is
     * required or well formed is not checked in this class.
     */
    public String getFQ1() {
        return FQ1;
    }

    public void setFQ1(String FQ1) {
        this.FQ1 = FQ1;
    }

    public String getFQ2() {
        return FQ2;
    }

    public void setFQ2(String FQ2) {
        this.FQ2 = FQ2;
    }

    public String getFQ3() {
        return FQ3;
    }

    public void setFQ3(String FQ3) {
        this.FQ3 = FQ3;
    }

    public String getFQ4() {
        return FQ4;
    }

    public void setFQ4(String FQ4) {
        this.FQ4 = FQ4;
    }

    public String getFQ5() {
        return FQ5;
    }

    public void setFQ5(String FQ5) {
        this.FQ5 = FQ5;
    }

    public String getFQ6() {
        return FQ6;
    }

    public void setFQ6(String FQ6) {
        this.FQ6 = FQ6;
    }

    public String getFQ7() {
        return FQ7;
    }

    public void setFQ7(String FQ7) {
        this.FQ7 = FQ7;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getOtp() {
        return Otp;
    }

    public void setOtp(String otp) {
        Otp = otp;
    }

    public String getWillingToShareMobileNumber() {
        return willingToShareMobileNumber;
    }

    public void setWillingToShareMobileNumber(String willingToShareMobileNumber) {
        this.willingToShareMobileNumber = willingToShareMobileNumber;
    }

    public String getHaveMobilePhoneWithYou() {
        return haveMobilePhoneWithYou;
    }

    public void setHaveMobilePhoneWithYou(String haveMobilePhoneWithYou) {
        this.haveMobilePhoneWithYou = haveMobilePhoneWithYou;
    }

    public String getPlaceOfInterview() {
        return placeOfInterview;
    }

    public void setPlaceOfInterview(String placeOfInterview) {
        this.placeOfInterview = placeOfInterview;
    }

    public String getRespondentName() {
        return RespondentName;
    }

    public void setRespondentName(String respondentName) {
        RespondentName = respondentName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    /**
     * The boolean getter uses the is-prefix, so its property name is skipOtp.
     */
    public boolean isSkipOtp() {
        return skipOtp;
    }

    public void setSkipOtp(boolean skipOtp) {
        this.skipOtp = skipOtp;
    }


    public String getFQ8() {
        return FQ8;
    }

    public void setFQ8(String FQ8) {
        this.FQ8 = FQ8;
    }

    public String getFQ2a() {
        return FQ2a;
    }

    public void setFQ2a(String FQ2a) {
        this.FQ2a = FQ2a;
    }

    public PhotoInformation getRespondentPhoto() {
        return respondentPhoto;
    }

    public void setRespondentPhoto(PhotoInformation respondentPhoto) {
        this.respondentPhoto = respondentPhoto;
    }

    /**
     * When unset, this returns a new empty ResidentialArea without storing it. A change made to
     * that instance, such as getResidentialArea().setRA1(x), is lost unless it is passed back
     * through setResidentialArea.
     */
    public ResidentialArea getResidentialArea() {
        return residentialArea!=null? residentialArea:new ResidentialArea();
    }

    public void setResidentialArea(ResidentialArea residentialArea) {
        this.residentialArea = residentialArea;
    }

    /**
     * Same fallback as getResidentialArea: a fresh CommercialArea that is not kept unless set
     * back.
     */
    public CommercialArea getCommercialArea() {
        return commercialArea!=null?commercialArea:new CommercialArea();
    }

    public void setCommercialArea(CommercialArea commercialArea) {
        this.commercialArea = commercialArea;
    }

    /**
     * Same fallback: an unset water body section yields a new, unstored WaterBody.
     */
    public WaterBody getWaterBody() {
        return waterBody!=null?waterBody:new WaterBody();
    }

    public void setWaterBody(WaterBody waterBody) {
        this.waterBody = waterBody;
    }

    /**
     * Answers RA1 to RA15 as raw Strings, all null until set. As a static nested class it holds no
     * hidden reference to a CitizenFeedback, so it serializes alone and the getter above can
     * create it freely.
     */
    public static class ResidentialArea implements Serializable{
        private String RA1;
        private String RA2;
        private String RA3;
        private String RA4;
        private String RA5;
        private String RA6;
        private String RA7;
        private String RA8;
        private String RA9;
        private String RA10;
        private String RA11;
        private String RA12;
        private String RA13;
        private String RA14;
        private String RA15;

        public String getRA1() {
            return RA1;
        }

        public void setRA1(String RA1) {
            this.RA1 = RA1;
        }

        public String getRA2() {
            return RA2;
        }

        public void setRA2(String RA2) {
            this.RA2 = RA2;
        }

        public String getRA3() {
            return RA3;
        }

        public void setRA3(String RA3) {
            this.RA3 = RA3;
        }

        public String getRA4() {
            return RA4;
        }

        public void setRA4(String RA4) {
            this.RA4 = RA4;
        }

        public String getRA5() {
            return RA5;
        }

        public void setRA5(String RA5) {
            this.RA5 = RA5;
        }

        public String getRA6() {
            return RA6;
        }

        public void setRA6(String RA6) {
            this.RA6 = RA6;
        }

        public String getRA7() {
            return RA7;
        }
        
        public void setRA7(String RA7) {
            this.RA7 = RA7;
        }

        public String getRA8() {
            return RA8;
        }

        public void setRA8(String RA8) {
            this.RA8 = RA8;
        }

        public String getRA9() {
            return RA9;
        }

        public void setRA9(String RA9) {
            this.RA9 = RA9;
        }

        public String getRA10() {
            return RA10;
        }

        public void setRA10(String RA10) {
            this.RA10 = RA10;
        }

        public String getRA11() {
            return RA11;
        }

        public void setRA11(String RA11) {
            this.RA11 = RA11;
        }

        public String getRA12() {
            return RA12;
        }

        public void setRA12(String RA12) {
            this.RA12 = RA12;
        }

        public String getRA13() {
            return RA13;
        }

        public void setRA13(String RA13) {
            this.RA13 = RA13;
        }

        public String getRA14() {
            return RA14;
        }

        public void setRA14(String RA14) {
            this.RA14 = RA14;
        }

        public String getRA15() {
            return RA15;
        }

        public void setRA15(String RA15) {
            this.RA15 = RA15;
        }
    }

    /**
     * Answers CA1 to CA9, stored like the residential section: unchecked Strings, null until set,
     * static so no outer instance is captured.
     */
    public static class CommercialArea implements Serializable{
        private String CA1;
        private String CA2;
        private String CA3;
        private String CA4;
        private String CA5;
        private String CA6;
        private String CA7;
        private String CA8;
        private String CA9;

        public String getCA1() {
            return CA1;
        }

        public void setCA1(String CA1) {
            this.CA1 = CA1;
        }

        public String getCA2() {
            return CA2;
        }

        public void setCA2(String CA2) {
            this.CA2 = CA2;
        }

        public String getCA3() {
            return CA3;
        }

        public void setCA3(String CA3) {
            this.CA3 = CA3;
        }

        public String getCA4() {
            return CA4;
        }

        public void setCA4(String CA4) {
            this.CA4 = CA4;
        }

        public String getCA5() {
            return CA5;
        }

        public void setCA5(String CA5) {
            this.CA5 = CA5;
        }

        public String getCA6() {
            return CA6;
        }

        public void setCA6(String CA6) {
            this.CA6 = CA6;
        }

        public String getCA7() {
            return CA7;
        }

        public void setCA7(String CA7) {
            this.CA7 = CA7;
        }

        public String getCA8() {
            return CA8;
        }

        public void setCA8(String CA8) {
            this.CA8 = CA8;
        }

        public String getCA9() {
            return CA9;
        }

        public void setCA9(String CA9) {
            this.CA9 = CA9;
        }
    }

    /**
     * Answers WB1 to WB5, held the same way as the other two sections.
     */
    public static class WaterBody implements Serializable{
        private String WB1;
        private String WB2;
        private String WB3;
        private String WB4;
        private String WB5;


        public String getWB1() {
            return WB1;
        }

        public void setWB1(String WB1) {
            this.WB1 = WB1;
        }

        public String getWB2() {
            return WB2;
        }

        public void setWB2(String WB2) {
            this.WB2 = WB2;
        }

        public String getWB3() {
            return WB3;
        }

        public void setWB3(String WB3) {
            this.WB3 = WB3;
        }

        public String getWB4() {
            return WB4;
        }

        public void setWB4(String WB4) {
            this.WB4 = WB4;
        }

        public String getWB5() {
            return WB5;
        }

        public void setWB5(String WB5) {
            this.WB5 = WB5;
        }
    }

}
