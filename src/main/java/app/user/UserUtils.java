/*
 * Static helpers over the UserManager from UserManager.Companion.getInstanceLazy(): they read the
 * cash balance from its subject, compute the next quiz number, render the user id, and format
 * amounts given in hundredths.
 */
package app.user;

import com.zenroro.movie.android.http.entity.QuizInfo;
import com.zenroro.movie.android.http.entity.UserInfo;
import com.zenroro.movie.android.user.UserManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.math.BigDecimal;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserUtils {
    @Nullable
    public static final Long getUserBalance() {
        // Casts the subject's current value to Long; a null value passes through as null.
        return (Long) getUserManager().getCashSubject().getValue();
    }

    public static final int getNextQuizIndex() {
        int totalQuizCount;
        // Missing quiz info counts as zero, so the result is 1; a total of 4 gives 5.
        if (getUserManager().getQuizInfo() == null) {
            totalQuizCount = 0;
        } else {
            QuizInfo quizInfo = getUserManager().getQuizInfo();
            if (quizInfo == null) {
                // Reached only if the quiz info became null between the two reads; it throws
                // NullPointerException.
                Intrinsics.throwNpe();
                throw null;
            }
            totalQuizCount = quizInfo.getTotalQuizCount();
        }
        return totalQuizCount + 1;
    }

    // Formats an amount given in hundredths with two decimals.
    @NotNull
    public static final String formatPrice(@Nullable Number number) {
        if (number != null) {
            StringCompanionObject kotlinCompanion = StringCompanionObject.INSTANCE;
            // longValue() drops any fraction first, e.g. 1234 gives "12.34" and 5 gives "0.05". The
            // default locale sets the decimal separator. Null gives "0" with no decimals.
            String formatted = String.format("%.2f", Arrays.copyOf(new Object[]{BigDecimal.valueOf(number.longValue(), 2)}, 1));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
            return formatted;
        }
        return "0";
    }

    @NotNull
    public static final String getUserIdString() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        UserInfo userInfo = getUserManager().getUserInfo();
        // Without user info this appends null, so the result is the string "null"; otherwise a uid
        // of 42, for example, gives "42".
        sb.append(userInfo != null ? Integer.valueOf(userInfo.getUid()) : null);
        return sb.toString();
    }

    @NotNull
    public static final UserManager getUserManager() {
        // Each helper calls this again on every use, so every read reflects the manager's current
        // state.
        return UserManager.Companion.getInstanceLazy();
    }
}
