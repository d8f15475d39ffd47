package com.jalveren.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalveren.gamesdk.activity.AppActivity;
import com.phoneumpp.sdk.impl.JalverenSDKImpl;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does Android's and the JS engine's part around the app, inside a Robolectric sandbox: launches
 * AppActivity, runs posted work, delivers an intent for AppActivity to it as a new intent, and records as
 * events each script that reaches the JS engine stand-in ("js> "), each call the channel SDK stand-in
 * gets ("sdk> ") and each other intent the app starts ("intent> ").
 */
public class JsHost {
    /**
     * Because setup runs while the field is initialized, constructing a JsHost already creates,
     * starts and resumes the activity; work it posts waits for the first settle.
     */
    public final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
    public final List<String> events = new ArrayList<>();
    /**
     * Index of the first ShadowLog entry step has not read yet; getLogs returns every entry so
     * far, so without this index old lines would be added again.
     */
    private int logsRead;

    /** Runs posted work until {@code done} holds or nothing has happened for {@code quietMillis}, 10 s at most. */
    public void settle(BooleanSupplier done, long quietMillis) {
        // lastBusy moves forward on every busy step, so the quiet period counts from the last
        // activity, not from the start. Example: quietMillis 500, a busy step at 0 ms, then idle
        // 20 ms sleeps end the loop near 500 ms.
        long now = System.currentTimeMillis();
        long deadline = now + 10_000;
        long lastBusy = now;
        // done is tested first, so an already true condition returns without stepping even once.
        while (!done.getAsBoolean() && now < deadline && now - lastBusy < quietMillis) {
            if (step()) {
                lastBusy = now;
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set and returns at once, leaving whatever state was
                    // reached.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            now = System.currentTimeMillis();
        }
    }

    /** Runs posted work until nothing has happened for half a second. */
    public void settle() {
        // done never holds here, so only 500 ms without a busy step, or the 10 s cap, ends it.
        settle(() -> false, 500);
    }

    /** Settles until an event starting with {@code prefix} is recorded, and returns it (null if none came). */
    public String await(String prefix) {
        // The quiet window equals the 10 s deadline, so in practice only a match or the deadline
        // ends this wait.
        settle(() -> find(prefix) != null, 10_000);
        // Searches again instead of trusting settle, which gives null when the deadline or an
        // interrupt ended the wait.
        return find(prefix);
    }

    /**
     * Returns the earliest match, so a prefix that an old event already matches keeps returning
     * that old event.
     */
    public String find(String prefix) {
        for (String event : events) {
            if (event.startsWith(prefix)) {
                return event;
            }
        }
        return null;
    }

    private boolean step() {
        boolean busy = false;
        // Runs only when the looper has work that is due, and counts as busy.
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = true;
        }
        Intent intent;
        // An intent aimed at AppActivity goes back through newIntent, which may post more work
        // that the next step picks up.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            busy = true;
            // An intent with no component (an implicit one) always takes the intent> branch.
            if (intent.getComponent() != null && AppActivity.class.getName().equals(intent.getComponent().getClassName())) {
                controller.newIntent(intent);
            } else {
                events.add("intent> " + intent.toUri(0));
            }
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Every new entry marks the step busy, even one whose tag is not recorded, so unrelated
        // logging also postpones settling.
        for (; logsRead < logs.size(); logsRead++) {
            busy = true;
            ShadowLog.LogItem item = logs.get(logsRead);
            if (Cocos2dxJavascriptJavaBridge.TAG.equals(item.tag)) {
                events.add("js> " + item.msg);
            } else if (JalverenSDKImpl.TAG.equals(item.tag)) {
                events.add("sdk> " + item.msg);
            }
        }
        // settle restarts its quiet timer whenever this is true.
        return busy;
    }
}
