/*
 * Holds one photo and its capture details as plain strings, so Java serialization needs no custom
 * handling. Callers fill it through setters; only the photo id and photo data can be read back
 * from this class.
 */
package com.bradetra.assessment.models;

import java.io.Serializable;

/**
 * A photo as Base64 JPEG with where and when it was taken.
 */
public class PhotoInformation implements Serializable {
    private String photoId;
    private String name;
    private String photo;
    private String timeStamp;
    /**
     * Latitude and longitude are kept as text, so nothing here checks their range or number
     * format.
     */
    private String latitude;
    private String longitude;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
