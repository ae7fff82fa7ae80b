/*
 * Callback for the HTTP clients: onSuccess or onFailure, then onComplete.
 */
package com.ixvinix.mhealth.dto;

public interface AsyncHttpResponseInterface {
    public void onSuccess( String response );
    public void onFailure( String response );
    public void onComplete();
}
