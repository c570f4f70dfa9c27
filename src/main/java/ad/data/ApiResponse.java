/*
 * Generic envelope for server replies: a status code, a message and a payload of type T that Gson
 * parses into the declared type.
 */
package ad.data;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;
}
