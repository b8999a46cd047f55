/*
 * Service reply that adds the UlbProfile list, which ServiceProxy's Login call deserializes into
 * it.
 */
package com.bradetra.assessment.service;

import com.bradetra.assessment.models.UlbProfile;

import java.util.List;

public class LoginResponse extends ServiceResponse {
    private List<UlbProfile> ulbs;


    public List<UlbProfile> getUlbs() {
        return ulbs;
    }

    public void setUlbs(List<UlbProfile> ulbs) {
        this.ulbs = ulbs;
    }


}
