package app.model;

/**
 * Strings start empty and status starts as "N", so the getters return null only after a setter was
 * given null.
 */
public final class ShareRecord {
    public String sender = "";
    public String message = "";
    public String type = "";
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

    public final void setSender(String str) {
        this.sender = str;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final void setStatus(String str) {
        this.status = str;
    }
}
