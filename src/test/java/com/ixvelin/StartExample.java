/*
 * Runs the app once as it would start on a phone and prints what happens, for a person to read.
 * Order matters: MainActivity is set up, the looper is drained and any queued service start is run
 * so push registration completes. Then the bridge is built and queried, and only after that are
 * the message lines fed in. sdkBridge is shared with AppTest, which builds its bridge the same
 * way.
 */
package com.ixvelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Starts the app: Robolectric plays Android, this class plays React Native and Getui, handing
 * TianLunIntentService each JSON line of the file named by -Dmessages. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so the printed class is the activity a launcher would open.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Any value but "1", including null, is printed as vivo push.
        String useGT = app.getSharedPreferences("nav", Context.MODE_PRIVATE).getString("useGT", null);
        System.out.println("Launched " + launch.getComponent().getClassName() + "; push service: "
                + ("1".equals(useGT) ? "Getui" : "vivo push") + " (useGT " + useGT + ")");

        // What the push registration sent or started runs, as Android would run it.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no service was started; otherwise running it gives TianLunIntentService the
        // client ID before GetToken below.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            Robolectric.buildService(TianLunIntentService.class, started).create().startCommand(0, 1);
        }

        SDKBridge bridge = sdkBridge(app, (name, data) ->
                System.out.println("JavaScript got " + name + " {data: " + ((ReadableMap) data).getString("data") + "}"));
        bridge.UseGT(value -> System.out.println("UseGT resolved " + value));
        bridge.GetToken(args -> System.out.println("GetToken called back " + Arrays.toString(args)));

        // The default path is relative to the working directory; a missing file makes readAllLines
        // throw and fails the run.
        String messages = System.getProperty("messages", "src/test/resources/messages.txt");
        for (String line : Files.readAllLines(Paths.get(messages), StandardCharsets.UTF_8)) {
            // Blank lines are skipped; every other line becomes one payload, read and sent as
            // UTF-8 bytes.
            if (!line.trim().isEmpty()) {
                Intent intent = new Intent(app, TianLunIntentService.class).putExtra("payload", line.getBytes(StandardCharsets.UTF_8));
                Robolectric.buildService(TianLunIntentService.class, intent).create().startCommand(0, 1);
            }
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + shadowOf(notification).getContentTitle() + " | " + shadowOf(notification).getContentText());
        }
        // Prints 0 when nothing stored "pushnum".
        System.out.println("Stored count pushnum: " + app.getSharedPreferences("pushtoken", Context.MODE_PRIVATE).getInt("pushnum", 0));
    }

    /** Plays React Native: SDKBridge comes from the packages of MainApplication's host. */
    static SDKBridge sdkBridge(MainApplication app, DeviceEventManagerModule.RCTDeviceEventEmitter javaScript) {
        // The context wraps the application's context and has no JavaScript side until the next
        // call gives it one.
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Any requested JavaScript module class gets the given emitter; cast throws
        // ClassCastException for an interface the emitter does not implement.
        context.initializeWithInstance(new CatalystInstance() {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(javaScript);
            }
        });
        SDKBridge bridge = null;
        // The modules come from the host's own package list, as React Native would create them, so
        // the bridge is built by the same package the app registers.
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (module.getName().equals("SDKBridge")) {
                    bridge = (SDKBridge) module;
                }
            }
        }
        // Null if no module is named "SDKBridge"; if several are, the last one found is returned.
        return bridge;
    }
}
