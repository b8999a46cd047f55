/*
 * Sends one JSON POST per call and turns the reply into an object of the requested class.
 * callRestService builds the URL and opens the connection into the shared conn field. It writes
 * the request body as Gson JSON with yyyy-MM-dd dates, reads the whole reply through
 * convertStreamToString, and parses it with the parser from getJsonParser. That parser's
 * DateDeserializer accepts three date shapes. Every failure inside is rethrown with only the HTTP
 * status code as its message.
 */
package com.bradetra.assessment.service;

import android.util.Log;

import com.bradetra.assessment.global.Constants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class RestHelper {
    static final String METHOD_POST = "POST";
    /**
     * Kept between calls, so each call replaces the connection of the one before, and the catch
     * block reads its status code.
     */
    private HttpURLConnection conn = null;

    Object callRestService(String serviceUri, Object requestBody, Class responseType) throws Exception {

        try {
        	Log.i("Geo","serviceUri = "+serviceUri);
            // Relative names such as Login are appended straight to BASE_URI, so any slash between
            // them comes from the two strings themselves.
            URL url = new URL(Constants.BASE_URI + serviceUri);
            // Absolute OTP URLs are used as they are
            if (serviceUri.contains(ServiceProxy.OTP_URL))
                url = new URL(serviceUri);

            String protocol = url.getProtocol();
            if (protocol.toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            // Output is enabled for every call, so a null body still goes out as a POST with no
            // content, as the OTP lookup does.
            conn.setDoOutput(true);

            conn.setRequestMethod(METHOD_POST);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");

            // The connect timeout and the read timeout are each 300000 ms, five minutes.
            conn.setConnectTimeout(300000);
            conn.setReadTimeout(300000);

            conn.setUseCaches(false);

            // send the request
            if (requestBody != null) {
                GsonBuilder builder = new GsonBuilder().setDateFormat("yyyy-MM-dd");
                Gson gson = builder.create();
                String jsonString = gson.toJson(requestBody);

                OutputStream os = conn.getOutputStream();
                os.write(jsonString.getBytes());
                os.flush();
            }

            // get the response
            InputStream in = conn.getInputStream();

            if (in == null)
                return null;
            else {
                String json = convertStreamToString(in);
                // Because convertStreamToString ends every line with a newline, an empty or blank
                // body trims to nothing and yields null rather than a parse error.
                if (json.trim().length() > 0) {
                    JsonReader reader = new JsonReader(new StringReader(json));
                    // Lenient mode lets Gson accept input that strict JSON parsing would reject.
                    reader.setLenient(true);
                    Gson jsonParser = getJsonParser();
                    return jsonParser.fromJson(reader, responseType);
                }
                return null;
            }
        } catch (Exception e) {
            // Any failure, including a JSON parse error, becomes an Exception whose message is the
            // status code as text, for example 500, which is what ServiceProxy logs.
            throw new Exception("" + conn.getResponseCode());
        }
    }

    /**
     * Reads the body line by line, ending each line with "\n", until the end of the stream. The
     * stream is always closed. A null stream gives "".
     */
    private String convertStreamToString(InputStream inputStream)
            throws IOException {

        if (inputStream != null) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                inputStream.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    public static Gson getJsonParser() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only Date fields get the custom reader; requests are written by a separate Gson set to
        // yyyy-MM-dd.
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        return gsonBuilder.create();
    }

    public static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
            // Three formats are tried in order: yyyy-MM-dd, then dd-MMM-yy with English month
            // names, then the text read as epoch milliseconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String dateStr = json.getAsJsonPrimitive().getAsString();
            try {
                return format.parse(dateStr);
            } catch (ParseException e) {
                try {
                    SimpleDateFormat comingFormat = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
                    // The two-digit-year text is reformatted to yyyy-MM-dd and parsed again, so
                    // the result is midnight local time of that day.
                    String date = format.format(comingFormat.parse(dateStr));
                    return format.parse(date);
                } catch (ParseException e1) {
                    // Formatting in the default time zone and then reparsing drops the time of
                    // day, so a millisecond value maps to the start of its local day.
                    String date = usingDateFormatter(Long.parseLong(dateStr));
                    try {
                        return format.parse(date);
                    } catch (ParseException e2) {
                        e2.printStackTrace(System.err);
                        // The wrapped cause is the first ParseException, from the yyyy-MM-dd
                        // attempt, not the last one.
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        private String usingDateFormatter(long valueIn) {
            Date valueOut = new Date(valueIn);
            Calendar calendar = new GregorianCalendar();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            formatter.setCalendar(calendar);

            calendar.setTime(valueOut);

            return formatter.format(valueOut);
        }
    }

}
