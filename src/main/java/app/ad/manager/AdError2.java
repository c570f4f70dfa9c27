/*
 * Holds an error message and a numeric code for logging, and uses -1 as the code when only a
 * message is given.
 */
package app.ad.manager;

import androidx.annotation.NonNull;

import java.util.Locale;

public class AdError2 {
    public String message;
    public int errorCode;

    public AdError2(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public AdError2(String message) {
        this.message = message;
        this.errorCode = -1;
    }

    @Override
    @NonNull
    public String toString() {
        return String.format(Locale.CHINA, "TolerError: errorCode is %1$d,errorMessage is %2$s", errorCode, message);
    }
}
