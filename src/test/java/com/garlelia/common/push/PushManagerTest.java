/*
 * One Robolectric test that runs the push flow end to end. It resets the PushManager singleton by
 * reflection, starts the app so push starts again, waits for the client id broadcast, binds an
 * alias and sends payloads to it through com.igexin.sdk.PushManager. While the app is in front, a
 * message goes to the listener keyed by its lowercased TurnType. Once the process is marked
 * background, messages become notifications instead. After initCommonPushListener, the raw payload
 * goes to the common handler.
 */
package com.garlelia.common.push;

import static com.garlelia.Fixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garlelia.common.push.impl.GeTuiPushImpl;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * Builds the JSON a push carries: TurnType picks the listener, and an empty title exercises
     * the fixed fallback title. Content and Path are fixed.
     */
    private static byte[] message(String type, String title) {
        return ("{\"TurnType\":\"" + type + "\",\"TurnValue\":\"42\",\"Title\":\"" + title
                + "\",\"Content\":\"到货了\",\"Path\":\"goods\"}").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void pushStartsBindsAliasAndHandsMessagesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PushManager keeps the first Application of the test JVM: start the push again as this one does
        Field single = PushManager.class.getDeclaredField("pushManager");
        single.setAccessible(true);
        // Setting the static field to null makes the next getPushManager build a new instance
        // bound to this Application.
        single.set(null, null);
        AtomicReference<JSONObject> cid = new AtomicReference<>();
        AtomicReference<JSONObject> order = new AtomicReference<>();
        List<String> common = new ArrayList<>();

        // Runs the application's start-up, which the comment above relies on to start the push
        // again.
        app.onCreate();
        PushManager push = PushManager.getPushManager(app);
        // Listeners are keyed by lowercased message type, and the client id arrives as a message
        // of GET_CLIENT_ID_MSG_TYPE.
        push.putListener(GeTuiPushImpl.GET_CLIENT_ID_MSG_TYPE.toLowerCase(), cid::set);
        push.putListener("order", order::set);
        // the client id comes in the SDK's broadcast after start
        assertTrue(await(() -> cid.get() != null));
        // The client id is a 32-character string.
        assertEquals(32, cid.get().getString("cid").length());

        push.bindAliasName("user-7");
        com.igexin.sdk.PushManager sdk = com.igexin.sdk.PushManager.getInstance();
        // sendToAlias returns false for an alias no client is bound to, and true once
        // bindAliasName has bound it.
        assertFalse("not bound to that alias", sdk.sendToAlias("user-8", message("Order", "t")));
        assertTrue(sdk.sendToAlias("user-7", message("Order", "发货")));
        assertTrue(await(() -> order.get() != null));
        assertEquals("42", order.get().getString("TurnValue"));

        // in the background the message becomes a notification, with the fixed title when it has none
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[] {app.getPackageName()});
        // Marking the only running process IMPORTANCE_BACKGROUND is what moves message handling
        // onto the notification path.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        order.set(null);
        sdk.sendToAlias("user-7", message("Order", ""));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(await(() -> shadowOf(notifications).size() == 1));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("海蜜全球购", shadowOf(shown).getContentTitle().toString());
        assertEquals("到货了", shadowOf(shown).getContentText().toString());
        // In the background the order listener is not called.
        assertNull(order.get());
        // one of another type later: the notification opens the app with that type
        sdk.sendToAlias("user-7", message("Coupon", ""));
        assertTrue(await(() -> "coupon".equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getStringExtra("PUSH_MSG_TYPE"))));
        // The notification's PendingIntent is created immutable.
        assertTrue(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).isImmutable());

        // a common handler takes every payload as it came
        push.initCommonPushListener(common::addAll);
        sdk.sendToAlias("user-7", message("Order", "x"));
        assertTrue(await(() -> !common.isEmpty()));
        assertEquals(new String(message("Order", "x"), StandardCharsets.UTF_8), common.get(0));
        // The count of notifications stays at one after this message.
        assertEquals(1, shadowOf(notifications).size());
    }
}
