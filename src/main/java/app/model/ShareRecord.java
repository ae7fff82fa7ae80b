/*
 * Holds one shared message with its sender, type, status and timestamp, read and written through
 * plain getters and setters.
 */
package app.model;

public final class ShareRecord {
    public String sender = "";
    public String message = "";
    public String type = "";
    /**
     * Status starts as "N" and the timestamp as 0 until the setters run; no setter checks the
     * values it receives.
     */
    public String status = "N";
    public long timestamp = 0;

    public final String getSender() {
        return this.sender;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getType() {
        return this.type;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setSender(String sender) {
        this.sender = sender;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
