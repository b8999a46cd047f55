/*
 * Holds app-wide string constants: the server address, SharedPreferences file names and keys,
 * user-facing messages, language names and a MIME type.
 */
package com.bradetra.assessment.global;

public class Constants {

    /**
     * Root of the survey server. The system property survey.server points it at another one, for
     * example -Dsurvey.server=http://127.0.0.1:8080/ for the stand-in in stubs/.
     */
    public static final String SERVER_ROOT = System.getProperty("survey.server", "https://api.example/");

    /**
     * Built from SERVER_ROOT during class initialization, which runs in textual order, so this
     * field must stay below SERVER_ROOT. If it were moved above, SERVER_ROOT would still be null
     * and the result would be "nullCitizenFeedback/". Setting survey.server changes only the part
     * before CitizenFeedback/.
     */
    public static final String BASE_URI = SERVER_ROOT + "CitizenFeedback/";

    /**
     * Name of the SharedPreferences file that GlobalDataManager opens for the username, the
     * selected ULB and cached dashboard data.
     */
    public static final String AUDIT_PREFERENCES = "audit_prefs";

    public static final String USER_DETAILS = "user_details";
    public static final String BLOCKED_ENUMERATOR_ID = "blocked_enumerator_id";
    public static final String IS_ENUMERATOR_BLOCKED = "enumerator_blocked";
    /**
     * Key under which GlobalDataManager stores the logged-in username; an absent value reads back
     * as an empty string.
     */
    public static final String USER_NAME = "username";

    public static final String AUDIT_ID = "audit_id";
    public static final String REQUIRED = "Required";

    public static final String ALERT = "Alert";
    public static final String AGE_ERROR = "Age must be between 18-99 years";
    public static final String LOCATION_CAPTURING_FAILED_MESSAGE = "Failed to get your location";
    public static final String INVALID_VALUE = "Invalid Value";
    public static final String NO_NETWORK = "Network Not Available";
    public static final String LANGUAGE = "language";
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String OTHERS = "Others";
    public static final String ENABLE_GPS_MESSAGE = "Please Enable GPS/Location services";

    public static final String ENGLISH = "English";
    public static final String HINDI = "Hindi";

    public static final String MARATHI = "Marathi";

    public static final String GUJARATI = "Gujarati";

    public static final String BENGALI = "Bengali";

    public static final String ORIYA = "Oriya";

    public static final String ASSAMESE = "Assamese";

    public static final String KANNADA = "Kannada";

    public static final String MALAYALAM = "Malayalam";

    public static final String TELUGU = "Telugu";

    public static final String PUNJABI = "Punjabi";

    public static final String TAMIL = "Tamil";

    public static final String JPEG_MIME_TYPE = "image/jpeg";

    public static final String DISTRICT_INFO = "district_info";

    /**
     * Snackbar text that WaterBodyFragment shows when any question is unanswered.
     */
    public static final String ENTER_ALL_DETAILS = "Please enter all the details";

    public static final String APP_VERSION = "APP_VERSION";

    public static final String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";

    /**
     * Preference key for the currently chosen ULB code. GlobalDataManager also appends that code
     * to DASHBOARD_DATA to build per-ULB keys.
     */
    public static final String SELECTED_ULB = "SELECTED_ULB";

    /**
     * Lists the twelve language names above, with English first.
     */
    public static final String[] LANGUAGES = {ENGLISH, HINDI, MARATHI, GUJARATI,
            BENGALI, ORIYA, ASSAMESE, KANNADA,
            MALAYALAM, TELUGU, PUNJABI, TAMIL};

    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";

}
