/*
 * Acts as a line-driven console for the bridge. Each input line becomes one gameJSShout call. Its
 * synchronous answer is printed first, then the events the call caused once the host has settled.
 * printed carries the number of events already shown from one print to the next, so each event
 * appears once and in order.
 */
package com.jalveren.gamesdk;

import com.jalveren.gamesdk.bridge.FYJavaJsBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: plays the JS engine's part. It launches AppActivity under Robolectric, reads lines
 * "tag param" from standard input (param is the rest of the line, may be empty), calls
 * FYJavaJsBridge.gameJSShout, prints "=> " and what it returns, then each event of the JS host
 * (scripts for JS, channel SDK calls, other started intents). At the end of input the activity is paused,
 * stopped and destroyed. Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Going through JUnitCore lets Robolectric's runner build the Android sandbox that run
        // needs; calling run directly would not.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when run passed; an exception escaping run, such as one from
        // gameJSShout, prints its trace and gives 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        JsHost host = new JsHost();
        // Settling before reading input prints the startup events ahead of the first answer.
        host.settle();
        int printed = print(host, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Splits at the first space only: the line "pay a b" gives tag "pay" and param "a b",
            // "logout" gives param "", and a leading space gives an empty tag.
            int space = line.indexOf(' ');
            String tag = space < 0 ? line : line.substring(0, space);
            String param = space < 0 ? "" : line.substring(space + 1);
            // Printed before settling, so this is only what the bridge returned at once; callbacks
            // posted for later show up as events below it.
            System.out.println("=> " + FYJavaJsBridge.gameJSShout(tag, param));
            host.settle();
            printed = print(host, printed);
        }
        // End of input tears the activity down, and a final settle prints whatever the teardown
        // produced.
        host.controller.pause().stop().destroy();
        host.settle();
        print(host, printed);
    }

    private static int print(JsHost host, int from) {
        // Prints from index from on and returns the new size, which the caller hands back next
        // time.
        for (int i = from; i < host.events.size(); i++) {
            System.out.println(host.events.get(i));
        }
        return host.events.size();
    }
}
