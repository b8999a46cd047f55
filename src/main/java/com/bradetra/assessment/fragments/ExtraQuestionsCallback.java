/*
 * Callback through which a host receives a filled answer object of type T.
 */
package com.bradetra.assessment.fragments;

public interface ExtraQuestionsCallback<T> {
    public void add(T data);
}
