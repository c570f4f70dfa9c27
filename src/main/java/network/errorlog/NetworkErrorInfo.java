/*
 * Mutable record for one stored network error, with one field per column of the error table.
 * NetworkErrorDbHelper fills it from a cursor row and turns it into ContentValues for inserts. The
 * fields are public and are also reachable through matching getters and setters.
 */
package network.errorlog;

/**
 * A network error record stored in the local database.
 */
public class NetworkErrorInfo {

    /**
     * The table's row id. It is set only when a record is read back, and it is not written on
     * insert, where SQLite assigns it.
     */
    public long errorId;
    public int type;
    public long time;
    public String cause;
    public String errMsg;
    public String networkStatus;
    public String requestUrl;
    public String requestBody;
    public String requestMethod;
    /**
     * Stays 0 when never set, and that 0 is what gets stored.
     */
    public int responseCode;
    /**
     * Written to and read from the response_body column as text.
     */
    public String responseBody;

    public long getErrorId() {
        return errorId;
    }

    public void setErrorId(long errorId) {
        this.errorId = errorId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * Lists every field for logging and shows the row id under the key id.
     */
    @Override
    public String toString() {
        return "NetworkErrorInfo{" +
                "id=" + errorId +
                ", type=" + type +
                ", time=" + time +
                ", cause='" + cause + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", networkStatus='" + networkStatus + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", requestBody='" + requestBody + '\'' +
                ", requestMethod='" + requestMethod + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", responseBody='" + responseBody + '\'' +
                '}';
    }
}
