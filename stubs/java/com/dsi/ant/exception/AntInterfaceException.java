// Stand-in for the ANT Android API (com.dsi.ant.exception.AntInterfaceException), an SDK jar that no
// registry serves. Thrown when the ANT radio service cannot carry out a request.
package com.dsi.ant.exception;

public class AntInterfaceException extends Exception {
    public AntInterfaceException(String message) {
        super(message);
    }
}
