/*
 * Holds details of a sending device. Only the device id is required, at construction. The other
 * fields are filled through setters, and this class never reads them back.
 */
package com.bradetra.assessment.models;

import java.io.Serializable;

/**
 * The device an audit was sent from, stamped on each feedback at submission time.
 */
public class DeviceInfo implements Serializable {
    private String deviceId;
    private String osVersion;
    /**
     * Stays 0 until setApiLevel is called.
     */
    private int apiLevel;
    private String device;
    private String modelProduct;
    private String manufacturer;

    public DeviceInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setModelProduct(String modelProduct) {
        this.modelProduct = modelProduct;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
