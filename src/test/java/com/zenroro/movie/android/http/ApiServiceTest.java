/*
 * Calls the app's ApiService against a local game server on port 18080, taking the service from
 * the Dagger component of the Robolectric application. One test logs in and checks the user-info
 * request and its parsed fields. The other sends a rejected token and checks that the failure
 * clears the stored token and sends the app back to SplashActivity. Calls return ApiObservable
 * values, which await turns into blocking results.
 */
package com.zenroro.movie.android.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenroro.movie.android.TheApplication;
import com.zenroro.movie.android.activity.SplashActivity;
import com.zenroro.movie.android.http.entity.UserInfo;
import com.zenroro.movie.android.user.UserManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import app.ad.AdSdkTest;
import app.ads.DaggerAppComponent;
import app.user.UserUtils;
import kotlin.Unit;
import standin.game.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private static GameServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = GameServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static ApiService apiService() {
        TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
        // The generated component is cast to DaggerAppComponent to reach its getApiService
        // accessor.
        return ((DaggerAppComponent) app.generatedComponent()).getApiService();
    }

    @Test
    public void logsInThenSendsTheTokenAndDecryptsTheUserInfo() throws InterruptedException {
        ApiService api = apiService();
        UserManager user = UserUtils.getUserManager();
        user.setNickname("device-login");

        String token = await(ApiManagerKtKt.login2(api));
        // The token reaches the request only through the user manager, so it is stored before
        // userInfoOf is built; the server records it in the request line checked below.
        user.setToken(token);
        UserInfo info = await(ApiManagerKtKt.userInfoOf(api));

        assertEquals("/api/user/info token=" + token, server.received.get(server.received.size() - 1));
        // A new player comes back with the nickname "Player " plus its uid, 100 cents of cash and
        // 0 coins.
        assertEquals("Player " + info.getUid(), info.getNick_name());
        assertEquals(100, info.getCash());
        assertEquals(0, info.getCoin());
    }

    @Test
    public void codeAuthErrorClearsTheLoginAndGoesBackToTheLoadingScreen() throws InterruptedException {
        UserUtils.getUserManager().setToken("expired");

        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Only the error callback records anything; the success callback ignores its value.
        ApiManagerKtKt.subscribe(ApiManagerKtKt.userInfoOf(apiService()), it -> Unit.INSTANCE, e -> {
            failure.set(e);
            return Unit.INSTANCE;
        });
        AdSdkTest.await(() -> failure.get() != null);

        // An auth failure resets the stored token to the empty string and starts SplashActivity
        // from the application.
        assertEquals("", UserUtils.getUserManager().getToken());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    static <T> T await(ApiObservable<T> observable) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        ApiManagerKtKt.subscribe(observable, it -> {
            result.set(it);
            return Unit.INSTANCE;
        }, e -> {
            // Any error fails the test as an AssertionError that carries the cause.
            throw new AssertionError(e);
        });
        // A success value of null cannot be told apart from no value yet, so in that case the wait
        // keeps going.
        AdSdkTest.await(() -> result.get() != null);
        return result.get();
    }
}
