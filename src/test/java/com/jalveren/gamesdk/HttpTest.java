/*
 * Runs the HTTP paths against two MockWebServers. A static server, set up once per class, answers
 * WeChat API calls from a queue and also acts as the https proxy that carries them. A per-test
 * server has its URL passed straight to HttpUtil and HttpReqWrapper. Each test checks what reached
 * JS or a callback and then what the server recorded, including how many attempts were made. The
 * class setup changes JVM-wide system properties, and teardown removes only the proxy ones.
 */
package com.jalveren.gamesdk;

import static org.junit.Assert.assertEquals;

import com.jalveren.gamesdk.bridge.FYJavaJsBridge;
import com.jalveren.gamesdk.utils.HttpReq;
import com.jalveren.gamesdk.utils.HttpReqWrapper;
import com.jalveren.gamesdk.utils.HttpUtil;
import com.jalveren.gamesdk.utils.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * What goes over HTTP: the WeChat login with saved tokens (the fixed https://api.weixin.qq.com URLs
 * reach a local stand-in through the JVM's https proxy and trust store settings), HttpUtil.post and
 * HttpReqWrapper. All of HttpReq's use is in this class, so its client trusts the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HttpTest {
    /**
     * Static so that the proxy port in the system properties stays valid for every test in the
     * class.
     */
    private static final MockWebServer wx = new MockWebServer();
    /**
     * answer() fills this queue in the order the WeChat requests will arrive; CONNECT requests
     * never take from it.
     */
    private static final QueueDispatcher wxAnswers = new QueueDispatcher();
    private final JsHost host = new JsHost();
    /**
     * MockWebServer starts on the first url() call and serves only this test.
     */
    private final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void pointWechatAtStandIn() throws Exception {
        // A self-made certificate for the WeChat API host name, used both as the server key and as
        // the only trusted entry.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("api.weixin.qq.com").build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("wx", certificate.certificate());
        File trustFile = File.createTempFile("wx-trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "changeit".toCharArray());
        }
        // These javax.net.ssl properties apply when the JVM builds its default TLS context, and
        // ConscryptMode OFF keeps that JSSE provider in use, so HTTPS to the mock server is
        // accepted.
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The second argument makes the server expect a CONNECT tunnel first and switch to TLS
        // inside it.
        wx.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        // Answers a CONNECT and then upgrades the same socket to TLS.
        final MockResponse tunnel = new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        wx.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // CONNECT gets the tunnel, and every other request takes the next queued answer.
                return "CONNECT".equals(request.getMethod()) ? tunnel : wxAnswers.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return tunnel;
            }
        });
        wx.start();
        // OkHttp's default proxy selector follows these properties, so the fixed HTTPS URLs travel
        // through the mock server with no change to the code.
        System.setProperty("https.proxyHost", wx.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(wx.getPort()));
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        // Cleared so that later test classes in the JVM do not route HTTPS through a stopped
        // server.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        wx.shutdown();
    }

    private static void answer(String body) {
        wxAnswers.enqueueResponse(new MockResponse().setBody(body));
    }

    /** The next request to the WeChat stand-in, as "path?query". */
    private static String wxRequest() throws InterruptedException {
        RecordedRequest request;
        // CONNECT requests are skipped; if nothing arrives within 10 seconds, takeRequest returns
        // null and the test fails on it.
        do {
            request = wx.takeRequest(10, TimeUnit.SECONDS);
        } while ("CONNECT".equals(request.getMethod()));
        return request.getPath();
    }

    private void saveTokens() {
        // Saved tokens let loginType 3 go straight to a user info request, as the first test
        // shows.
        SharedPreferencesUtil.saveData(host.controller.get(), "access_token", "a1");
        SharedPreferencesUtil.saveData(host.controller.get(), "refresh_token", "r1");
        SharedPreferencesUtil.saveData(host.controller.get(), "openid", "o1");
    }

    /**
     * The nickname holds a dash and a dot; JS is expected to receive Pilot without them.
     */
    private static final String USER = "{\"openid\":\"o1\",\"nickname\":\"Pi-lot.\",\"headimgurl\":\"icon1\",\"unionid\":\"u1\"}";

    @Test
    public void wechatLoginWithSavedTokensGivesUserInfo() throws Exception {
        saveTokens();
        answer(USER);
        FYJavaJsBridge.gameJSShout("gameLogin", "{\"loginType\":3}");
        assertEquals("js> (nativeShout('gameLogin','{\"result\":0,\"msg\":{\"loginTypeTag\":\"accountLogin\",\"nickname\":\"Pilot\","
                + "\"icon\":\"icon1\",\"userID\":\"o1\",\"unionid\":\"u1\"}}'));", host.await("js>"));
        // The query is sorted and decoded so the check does not depend on parameter order.
        assertEquals("/sns/userinfo?access_token=a1&openid=o1", sortQuery(wxRequest()));
        // After a successful WeChat login, the saved data makes gameLoginType report 3.
        assertEquals("3", FYJavaJsBridge.gameJSShout("gameLoginType", ""));

        host.events.clear();
        // The same reply without unionid counts as a failed user info request.
        answer(USER.replace(",\"unionid\":\"u1\"", ""));
        FYJavaJsBridge.gameJSShout("gameLogin", "{\"loginType\":3}");
        assertEquals("js> (nativeShout('gameLogin','{\"result\":1,\"msg\":\"getUserInfo error\"}'));", host.await("js>"));
        // Drains that request so the next wxRequest reads the right one.
        wxRequest();

        host.events.clear();
        for (int i = 0; i < 4; i++) {
            // Four 500 replies use up all attempts before JS gets result 1 with an empty message;
            // the loop below checks that all four were sent.
            wxAnswers.enqueueResponse(new MockResponse().setResponseCode(500));
        }
        FYJavaJsBridge.gameJSShout("gameLogin", "{\"loginType\":3}");
        assertEquals("js> (nativeShout('gameLogin','{\"result\":1,\"msg\":\"\"}'));", host.await("js>"));
        for (int i = 0; i < 4; i++) {
            wxRequest();
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndRefusedRefreshClearsSavedData() throws Exception {
        saveTokens();
        // Answers in order: an error reply to user info, new tokens for the refresh, then the
        // user.
        answer("{\"errcode\":42001}");
        answer("{\"access_token\":\"a2\",\"refresh_token\":\"r2\",\"openid\":\"o1\"}");
        answer(USER);
        FYJavaJsBridge.gameJSShout("gameLogin", "{\"loginType\":3}");
        host.await("js>");
        // The first request is the user info call that got the error; the refresh comes next,
        // carrying the saved refresh token r1.
        wxRequest();
        assertEquals("/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID_5&grant_type=refresh_token&refresh_token=r1",
                sortQuery(wxRequest()));
        assertEquals("/sns/userinfo?access_token=a2&openid=o1", sortQuery(wxRequest()));
        // The refreshed token replaces the saved one.
        assertEquals("r2", SharedPreferencesUtil.getData(host.controller.get(), "refresh_token", ""));

        host.events.clear();
        // This time the refresh itself is refused, so JS gets the re-authorization message, all
        // saved tokens are removed and the type falls back to 4.
        answer("{\"errcode\":42001}");
        answer("{\"errcode\":40030}");
        FYJavaJsBridge.gameJSShout("gameLogin", "{\"loginType\":3}");
        assertEquals("js> (nativeShout('gameLogin','{\"result\":1,\"msg\":\"微信授权失效，请重新授权!\"}'));", host.await("js>"));
        assertEquals("", SharedPreferencesUtil.getData(host.controller.get(), "access_token", ""));
        assertEquals("4", FYJavaJsBridge.gameJSShout("gameLoginType", ""));
    }

    private static String sortQuery(String path) {
        // Requires a query part; a path without ? fails at parts[1].
        String[] parts = path.split("\\?");
        return parts[0] + "?" + String.join("&", new TreeMap<>(form(parts[1])).entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue()).toArray(String[]::new));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded.split("&")) {
            // Splits at the first = only, so a value may itself contain =. Only values are
            // URL-decoded, and a pair without = fails.
            String[] kv = pair.split("=", 2);
            try {
                values.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return values;
    }

    @Test
    public void httpUtilPostSendsSignedFormAndRetriesThreeTimes() throws Exception {
        // Three 500 replies and then a success: the post retries three times and reports code 0
        // with the body after the fourth request.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        // A null value is sent as an empty string and still enters the signature.
        params.put("a", null);
        HttpUtil.post(server.url("/api").toString(), "login", params, (code, msg) -> results.add(code + " " + msg));
        assertEquals("0 {\"ok\":1}", results.poll(10, TimeUnit.SECONDS));
        assertEquals(4, server.getRequestCount());
        // takeRequest gives the first of the four attempts.
        Map<String, String> sent = form(server.takeRequest().getBody().readUtf8());
        String time = sent.get("time");
        // The expected sign is the MD5 of a's empty value, b's 2, the action login, the time field
        // the request carried and a fixed key, written as 32 lowercase hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("" + "2" + "login" + time + "SIGN_KEY_PLACEHOLDER")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sent.get("sign"));
        assertEquals("md5", sent.get("signType"));
        assertEquals("", sent.get("a"));

        for (int i = 0; i < 4; i++) {
            // Four 500 replies use up every attempt, giving code 1 with the URL; these four
            // requests bring the total to eight.
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        HttpUtil.post(server.url("/api").toString(), "login", new HashMap<>(), (code, msg) -> results.add(code + " " + msg));
        assertEquals("1 url req failed : " + server.url("/api"), results.poll(10, TimeUnit.SECONDS));
        assertEquals(8, server.getRequestCount());
    }

    @Test
    public void concurrentHttpUtilPostsKeepTheirOwnRetries() throws Exception {
        final Map<String, AtomicInteger> tries = new ConcurrentHashMap<>();
        final CountDownLatch firstAtLastTry = new CountDownLatch(1);
        final CountDownLatch secondDone = new CountDownLatch(1);
        // The first post holds its fourth attempt until the second post has finished, and the
        // second post's first attempt waits until the first reaches that fourth attempt, so the
        // two retry sequences overlap.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Attempts are counted per path, one count for each post.
                int n = tries.computeIfAbsent(request.getPath(), p -> new AtomicInteger()).incrementAndGet();
                if ("/first".equals(request.getPath()) && n == 4) {
                    firstAtLastTry.countDown();
                    secondDone.await(10, TimeUnit.SECONDS);
                } else if ("/second".equals(request.getPath()) && n == 1) {
                    firstAtLastTry.await(10, TimeUnit.SECONDS);
                }
                return new MockResponse().setResponseCode(500);
            }
        });
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        HttpUtil.post(server.url("/first").toString(), "a", new HashMap<>(), (code, msg) -> results.add(code + " " + msg));
        HttpUtil.post(server.url("/second").toString(), "b", new HashMap<>(), (code, msg) -> {
            results.add(code + " " + msg);
            secondDone.countDown();
        });
        // The second post fails first while the first still waits on its last try; each made
        // exactly four attempts, so neither used up the other's retries.
        assertEquals("1 url req failed : " + server.url("/second"), results.poll(10, TimeUnit.SECONDS));
        assertEquals("1 url req failed : " + server.url("/first"), results.poll(10, TimeUnit.SECONDS));
        assertEquals(4, tries.get("/first").get());
        assertEquals(4, tries.get("/second").get());
    }

    /** Records HttpReq's callbacks in order; "finish" comes last. */
    private static class Calls implements HttpReq.Callback {
        /**
         * Callbacks arrive on OkHttp threads, so a blocking queue hands them to the test; next()
         * gives null after 10 seconds with nothing.
         */
        final BlockingQueue<String> seen = new LinkedBlockingQueue<>();

        public void onStart() {
            seen.add("start");
        }

        public void onFinish() {
            seen.add("finish");
        }

        public void onSuccess(String result) {
            seen.add("success " + result);
        }

        public void onFail(int code, String desc) {
            seen.add("fail " + code + " " + desc);
        }

        String next() throws InterruptedException {
            return seen.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void httpReqWrapperGetsAndPosts() throws Exception {
        Map<String, String> params = new HashMap<>();
        // A space and an ampersand show that values are percent-encoded, as %20 and %26, in both
        // the query and the form body.
        params.put("q", "a b&c");
        server.enqueue(new MockResponse().setBody("got"));
        Calls calls = new Calls();
        HttpReqWrapper.getInstance().httpGetRequest(host.controller.get(), server.url("/get").toString(), params, calls, false);
        assertEquals("start", calls.next());
        assertEquals("success got", calls.next());
        assertEquals("finish", calls.next());
        assertEquals("/get?q=a%20b%26c", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setBody("sync"));
        // The sync call returns the body directly on the test thread.
        assertEquals("sync", HttpReqWrapper.getInstance().httpGetRequestSync(server.url("/sync").toString(), params));
        assertEquals("/sync?q=a%20b%26c", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setBody("posted"));
        HttpReqWrapper.getInstance().httpPostRequest(host.controller.get(), server.url("/post").toString(), params, calls, false);
        assertEquals("start", calls.next());
        assertEquals("success posted", calls.next());
        // The post's finish callback is left unread; this Calls object is not used again.
        RecordedRequest post = server.takeRequest();
        assertEquals("POST /post HTTP/1.1", post.getRequestLine());
        assertEquals("q=a%20b%26c", post.getBody().readUtf8());
    }

    @Test
    public void httpReqFailsAtOnceOrAfterThreeRetries() throws Exception {
        Calls calls = new Calls();
        server.enqueue(new MockResponse().setResponseCode(404));
        // With tryAgain false, a 404 fails at once with its status text after one request.
        HttpReqWrapper.getInstance().httpGetRequest(host.controller.get(), server.url("/x").toString(), new HashMap<>(), calls, false);
        assertEquals("start", calls.next());
        assertEquals("fail 404 Client Error", calls.next());
        assertEquals("finish", calls.next());
        assertEquals(1, server.getRequestCount());

        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("late"));
        // With tryAgain true, two 500 replies are retried and the third attempt succeeds, adding
        // three requests to the earlier one.
        HttpReqWrapper.getInstance().httpGetRequest(host.controller.get(), server.url("/x").toString(), new HashMap<>(), calls, true);
        assertEquals("start", calls.next());
        assertEquals("success late", calls.next());
        assertEquals("finish", calls.next());
        assertEquals(4, server.getRequestCount());

        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        // Four 500 replies: attempts 0 to 3 all fail, so onFail reports 500 and the count reaches
        // 8.
        HttpReqWrapper.getInstance().httpPostRequest(host.controller.get(), server.url("/x").toString(), new HashMap<>(), calls, true);
        assertEquals("start", calls.next());
        assertEquals("fail 500 Server Error", calls.next());
        assertEquals("finish", calls.next());
        assertEquals(8, server.getRequestCount());
    }
}
