/*
 * Serializable ward record: a ward number and three lists of location names, grouped as high
 * income, commercial and low income. Each setter stores the list reference it is given, so later
 * changes to the caller's list show here, and every list stays null until set.
 */
package com.bradetra.assessment.models;

import java.io.Serializable;
import java.util.List;

public class WardDetails implements Serializable {

    private String WardNumber;
    private List<String> locationsListHighIncome;
    private List<String> locationsListCommercial;
    private List<String> locationsListLowIncome;


    public String getWardNumber() {
        return WardNumber;
    }

    public void setWardNumber(String wardNumber) {
        WardNumber = wardNumber;
    }

    public List<String> getLocationsListHighIncome() {
        return locationsListHighIncome;
    }

    public void setLocationsListHighIncome(List<String> locationsListHighIncome) {
        this.locationsListHighIncome = locationsListHighIncome;
    }

    public List<String> getLocationsListCommercial() {
        return locationsListCommercial;
    }

    public void setLocationsListCommercial(List<String> locationsListCommercial) {
        this.locationsListCommercial = locationsListCommercial;
    }

    public List<String> getLocationsListLowIncome() {
        return locationsListLowIncome;
    }

    public void setLocationsListLowIncome(List<String> locationsListLowIncome) {
        this.locationsListLowIncome = locationsListLowIncome;
    }

    /**
     * Any display built from toString shows only the ward number; an unset number makes this
     * return null.
     */
    @Override
    public String toString() {
        return WardNumber;
    }
}
