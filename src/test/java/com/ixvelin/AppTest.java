/*
 * Robolectric tests of the push path. Each test builds an SDKBridge through StartExample.sdkBridge
 * with a fake JavaScript emitter that records "name data" strings in events. It then drives
 * TianLunIntentService, VivoPushReceiver or the bridge and checks preferences, notifications,
 * started intents and broadcasts. Robolectric runs MainApplication.onCreate before each test. Its
 * manufacturer is not "vivo", as the first UseGT answer of "1" relies on, so the Getui branch runs
 * and queues a service start that carries the client ID.
 */
package com.ixvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.igexin.sdk.message.GTTransmitMessage;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * MESSAGE has no Gate_Id and takes the plain-message path; FAULT carries Gate_Id, Set_Name and
     * Warn_Msg, from which the fault notification is built.
     */
    private static final String MESSAGE = "{\"Message\":\"m\"}";
    private static final String FAULT = "{\"Gate_Id\":\"g\",\"Set_Name\":\"S1\",\"Warn_Msg\":[\"A\",\"B\"]}";

    /**
     * Filled by the fake emitter and by callbacks; JUnit makes a new AppTest for each test, so
     * both lists start empty.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();
    private MainApplication app;
    private SDKBridge bridge;

    @Before
    public void startReactNative() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // The emitter casts data to ReadableMap and keeps only its "data" string, so an event
        // reads like "PushService 111".
        bridge = StartExample.sdkBridge(app, (name, data) -> events.add(name + " " + ((ReadableMap) data).getString("data")));
    }

    @After
    public void stopReactNative() {
        bridge.onCatalystInstanceDestroy();
    }

    private void receive(String json) {
        // The Getui stub turns the "payload" extra into onReceiveMessageData. The JSON is passed
        // as bytes in the platform charset, and each call builds and starts a new service
        // instance.
        Robolectric.buildService(TianLunIntentService.class, new Intent().putExtra("payload", json.getBytes()))
                .create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void getTokenCallsBackNullThenTheGetuiClientIdFromTheStart() {
        bridge.GetToken(args -> answers.addAll(Arrays.asList(args)));
        // The Getui branch at start queued this start with the client ID; the first GetToken runs
        // before it is handled.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TianLunIntentService.class.getName(), started.getComponent().getClassName());
        // Handling the start delivers the "clientid" extra through onReceiveClientId.
        Robolectric.buildService(TianLunIntentService.class, started).create().startCommand(0, 1);
        bridge.GetToken(args -> answers.addAll(Arrays.asList(args)));
        // The arguments of both callbacks are concatenated: three nulls, then the same client ID
        // the start carried.
        assertEquals(Arrays.asList(null, null, null, started.getStringExtra("clientid")), answers);
    }

    @Test
    public void useGTResolvesTheStoredFlagAndZeroWhenNoneIsStored() {
        // "1" was stored by the Getui branch at start; once the preferences are cleared, UseGT
        // resolves "0".
        bridge.UseGT(answers::add);
        app.getSharedPreferences("nav", Context.MODE_PRIVATE).edit().clear().commit();
        bridge.UseGT(answers::add);
        assertEquals(Arrays.asList("1", "0"), answers);
    }

    @Test
    public void shareExportStartsTheChooserOverTheUrl() {
        WritableMap data = Arguments.createMap();
        data.putString("url", "https://example.com/r");
        data.putString("title", "Share");
        bridge.ShareExport(data);
        // The chooser is read back from the application's shadow; its EXTRA_INTENT holds the send
        // intent that carries the URL.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://example.com/r", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void getuiMessagesCountUpReachJavaScriptAndNotifyOpeningMainActivity() {
        receive("{\"Message\":\"m1\"}");
        receive("{\"Message\":\"m2\"}");
        // Each message adds one to "pushnum" in the "pushtoken" preferences, so two messages leave
        // 2.
        assertEquals(2, app.getSharedPreferences("pushtoken", Context.MODE_PRIVATE).getInt("pushnum", 0));
        // Each message reaches JavaScript as event "PushService" with data "111", whatever its
        // text.
        assertEquals(Arrays.asList("PushService 111", "PushService 111"), events);
        // A set is used because the order of the posted notifications is not checked.
        HashSet<String> texts = new HashSet<>();
        for (Notification notification : notifications()) {
            assertEquals("通知", shadowOf(notification).getContentTitle());
            assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
            // Tapping any of these notifications opens MainActivity, as the saved intent of its
            // PendingIntent shows.
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            texts.add(shadowOf(notification).getContentText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("m1", "m2")), texts);
    }

    @Test
    public void aMessageWithGateIdPostsTheFaultNotificationNumberedByTheCount() {
        // The same fault twice: the count goes to 1 and then 2, and each notification's number
        // takes the count at the moment it was posted.
        receive(FAULT);
        receive(FAULT);
        HashSet<Integer> numbers = new HashSet<>();
        for (Notification notification : notifications()) {
            assertEquals("S1故障通知", shadowOf(notification).getContentTitle());
            // The title is Set_Name followed by a fixed suffix. The text repeats that title and
            // then joins Warn_Msg with no separator, so ["A","B"] gives "AB".
            assertEquals("S1故障通知。 故障原因： AB", shadowOf(notification).getContentText());
            numbers.add(notification.number);
        }
        // Both numbers are present, so the second notification did not replace the first.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), numbers);
    }

    /** Below SDK 26, and for the ycs package, whose notifications show its own icon. */
    @Test
    public void belowSdk26TheYcsPackageStillNotifiesWithItsIcon() {
        // SDK_INT is a static final field, so ReflectionHelpers forces it to 25 for the code under
        // test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // Wraps the application and reports the ycs package name; its system services still
            // come from the application, where notifications() reads them.
            Context ycs = new ContextWrapper(app) {
                @Override
                public String getPackageName() {
                    return "com.tllen.ixvelin.ycs";
                }
            };
            TianLunIntentService service = Robolectric.setupService(TianLunIntentService.class);
            // Called directly, not through receive, because the stub's onStartCommand always
            // passes the service itself as the context.
            service.onReceiveMessageData(ycs, new GTTransmitMessage(MESSAGE.getBytes()));
        } finally {
            // Restored even if the handler throws, so later tests run at SDK 35.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        Notification notification = notifications().get(0);
        assertEquals("通知", shadowOf(notification).getContentTitle());
        assertEquals(R.mipmap.ic_launcher_ycs, notification.getSmallIcon().getResId());
    }

    /** Records the last call made on a launcher's badge provider. */
    public static class BadgeProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; the test reads what the last
         * call left here.
         */
        static String method;
        static Bundle extras;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            BadgeProvider.method = method;
            BadgeProvider.extras = extras;
            return null;
        }

        // Nothing else is called.
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theBadgeFollowsThePhonesMaker() {
        // Registered under the authority the Huawei path calls; the count is 1 because this is the
        // test's first message.
        Robolectric.setupContentProvider(BadgeProvider.class, "com.huawei.android.launcher.settings");
        ShadowBuild.setManufacturer("HUAWEI");
        receive(MESSAGE);
        assertEquals("change_badge", BadgeProvider.method);
        assertEquals(MainActivity.class.getName(), BadgeProvider.extras.getString("class"));
        assertEquals(1, BadgeProvider.extras.getInt("badgenumber"));

        // The same class is registered under the authority the OPPO path uses; the count keeps
        // rising across makers within one test, so it is now 2.
        Robolectric.setupContentProvider(BadgeProvider.class, "com.android.badge");
        ShadowBuild.setManufacturer("OPPO");
        receive(MESSAGE);
        assertEquals("setAppBadgeCount", BadgeProvider.method);
        assertEquals(2, BadgeProvider.extras.getInt("app_badge_count"));

        // On vivo the badge goes out as a broadcast, and the last one sent is taken as the badge,
        // with count 3.
        ShadowBuild.setManufacturer("vivo");
        receive(MESSAGE);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM", badge.getAction());
        assertEquals(MainActivity.class.getName(), badge.getStringExtra("className"));
        assertEquals(3, badge.getIntExtra("notificationNum", 0));

        // Reset so that any provider call on the Xiaomi path would show; the test expects neither
        // a call nor another broadcast there.
        BadgeProvider.method = null;
        ShadowBuild.setManufacturer("Xiaomi");
        receive(MESSAGE);
        assertEquals(broadcasts.size(), shadowOf(app).getBroadcastIntents().size());
        assertNull(BadgeProvider.method);
    }

    @Test
    public void onAVivoPhoneTheStartStoresTheVivoRegistrationId() {
        ShadowBuild.setManufacturer("vivo");
        // onCreate runs again with the maker changed, so PushClient.isSupport holds and the vivo
        // branch overwrites useGT with "0".
        app.onCreate();
        // Delivers the registration broadcast, and anything it posts to the main looper, before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one the vivo stub sent with the registration ID, which the
        // test expects stored as "token".
        String regId = broadcasts.get(broadcasts.size() - 1).getStringExtra("regId");
        assertEquals(regId, app.getSharedPreferences("pushtoken", Context.MODE_PRIVATE).getString("token", null));
        assertEquals("0", app.getSharedPreferences("nav", Context.MODE_PRIVATE).getString("useGT", null));
    }

    @Test
    public void aVivoClickReachesJavaScriptOnlyWithoutGateId() {
        // A direct click with null content comes first, then four broadcast clicks, all with
        // message ID 1.
        new VivoPushReceiver().onNotificationMessageClicked(app, new UPSNotificationMessage(1, null));
        for (String skipContent : Arrays.asList(MESSAGE, FAULT, "", "x")) {
            // Sent to this package only, as the vivo stub sends registration IDs; the
            // "skipContent" extra makes the stub receiver treat the broadcast as a click.
            app.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName())
                    .putExtra("msgId", 1L).putExtra("skipContent", skipContent));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Five clicks and four expected events: the FAULT click, which has Gate_Id, is the one
        // expected to emit nothing, while null, empty and non-JSON content each emit.
        assertEquals(Collections.nCopies(4, "PushService 111"), events);
    }
}
