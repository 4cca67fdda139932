/*
 * Handles push SDK callbacks. The client id is stored as the token that SDKBridge.GetToken reads.
 * Each pass-through message raises a persisted counter, updates the launcher badge for some
 * manufacturers, posts "111" on the default EventBus so the bridge emits a JavaScript event, and
 * shows a system notification. The payload is parsed as JSON into MsgBean. A missing Gate_Id gives
 * a plain message notification; otherwise a fault notification is built from the set name and
 * warning messages. Tapping any notification opens MainActivity.
 */
package com.ixvelin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ixvelin.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */
public class TianLunIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The counter lives in the same "pushtoken" preferences as the token, starts at 0 when
        // absent, and this file only ever increments it, so the first message gives 1.
        SharedPreferences use = getSharedPreferences("pushtoken", Context.MODE_PRIVATE);
        int pushNum = use.getInt("pushnum", 0);
        pushNum = pushNum + 1;
        SharedPreferences.Editor editor = use.edit();
        editor.putInt("pushnum",pushNum);
        // commit writes synchronously, so the new count is stored before the badge and
        // notification use it.
        editor.commit();
        showBadge(pushNum);
        // The posted String reaches SDKBridge.onUpdateUIEvent, which sends it to JavaScript as the
        // "data" of a "PushService" event.
        EventBus.getDefault().post("111");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating the "通知" channel again with the same id on
        // every message does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("通知", "通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            manager.createNotificationChannel(channel);
        }
        byte[] payload = msg.getPayload();
        Gson gson = new Gson();
        // The payload bytes are decoded with the platform default charset and parsed as JSON into
        // MsgBean.
        MsgBean msgBean = gson.fromJson(new String(payload), MsgBean.class);
        Log.d("tag","个推消息推送 "+msgBean.getMessage());
        // Gate_Id picks the notification style: null gives a generic notice, any other value gives
        // a fault notice.
        String gateId = msgBean.getGate_Id();
        //启动界面的设置
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher MAIN intent with RESET_TASK_IF_NEEDED brings an existing app task to the
        // front instead of stacking a new MainActivity over it.
        mainIntent.setClass(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 and flags 0 are the same for every message, so all notifications share
        // one PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, mainIntent,
                0);
        if (gateId == null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "通知")
                        .setSmallIcon(getPushIcon(context))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setTicker("通知")
                        .setContentTitle("通知")
                        .setContentText(msgBean.getMessage())
                        .setContentIntent(pi)
                        .setChannelId("通知")
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true);
                // The id is a random integer from 0 to 9999, so notifications normally do not
                // replace one another; for example, a random value of 0.4213 gives id 4213.
                manager.notify((int) (Math.random() * 10000), mBuilder.build());
            } else {
                // Below API 26 the builder gets no channel id, since channels do not exist there.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, null)
                        .setSmallIcon(getPushIcon(context))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setTicker("通知")
                        .setContentTitle("通知")
                        .setContentText(msgBean.getMessage())
                        .setContentIntent(pi)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true);
                manager.notify((int) (Math.random() * 10000), mBuilder.build());
            }
        } else {
            String errStr = "";
            ArrayList<String> errMsgArray = msgBean.getWarn_Msg();
            // The warning messages are joined with no separator; for example, ["A", "B"] gives
            // "AB", and an empty list leaves errStr as "".
            for (int j= 0;j<errMsgArray.size();j++) {
                errStr=errStr+errMsgArray.get(j);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only this API 26+ fault branch passes the counter to setNumber, which supplies
                // the badge count shown with the notification.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "通知")
                        .setSmallIcon(getPushIcon(context))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setTicker(msgBean.getSet_Name() + "故障通知")
                        .setContentTitle(msgBean.getSet_Name() + "故障通知")
                        .setContentText(msgBean.getSet_Name() + "故障通知。" + " 故障原因： " +errStr)
                        .setContentIntent(pi)
                        .setChannelId("通知")
                        .setNumber(pushNum)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true);
                manager.notify((int) (Math.random() * 10000), mBuilder.build());
            } else {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, null)
                        .setSmallIcon(getPushIcon(context))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setTicker(msgBean.getSet_Name() + "故障通知")
                        .setContentTitle(msgBean.getSet_Name() + "故障通知")
                        .setContentText(msgBean.getSet_Name() + "故障通知。" + " 故障原因： " +errStr)
                        .setContentIntent(pi)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true);
                manager.notify((int) (Math.random() * 10000), mBuilder.build());
            }
        }
    }
    //获取App资源文件中图标
    private int getPushIcon(Context context) {
        // The launcher icon is the default; the package "com.tllen.ixvelin.ycs" gets its own
        // icon instead.
        int iconID = R.mipmap.ic_launcher;
        try {
            // The package name is compared exactly; any failure leaves the default launcher icon.
            String packageName = context.getPackageName();
            if (packageName.equals("com.tllen.ixvelin.ycs")) {
                iconID = R.mipmap.ic_launcher_ycs;
            }
        }catch (Exception e) {

        }
        return iconID;
    }

    // 按厂商设置桌面角标数字
    private void showBadge(int number) {
        String name = Build.MANUFACTURER;
        Log.e("GTIntentService", "MANUFACTURER --- name : " + name);
        // Build.MANUFACTURER is matched case-sensitively and exactly. Only the OPPO, vivo and
        // HUAWEI cases change a badge, and the other listed names behave like the default case.
        switch (name) {
            case "Xiaomi":
                break;
            case "Meizu":
                break;
            case "samsung":
                break;
            case "Sony":
                break;
            case "LG":
                break;
            case "OPPO":
                // Each helper returns whether its call ran without an exception. That result is
                // only logged.
                Log.d("GTIntentService", "showBadge:" + setOppoBadge(number, getApplicationContext()));
                break;
            case "vivo":
                Log.d("GTIntentService", "showBadge:" + setVivoBadge(number, getApplicationContext()));
                break;
            case "Coolpad":
                break;
            case "HUAWEI":
                Log.d("GTIntentService", "showBadge:" + setHuaweiBadge(number, getApplicationContext()));
                break;
            default:
                break;
        }
    }

    /**
     * vivo角标
     */
    private static boolean setVivoBadge(int badgeNum, Context context) {
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // the resulting exception is caught and the method returns false.
            String launchClassName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
            intent.putExtra("className", launchClassName);
            intent.putExtra("notificationNum", badgeNum);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * OPPO角标
     */
    private static boolean setOppoBadge(int badgeNum, Context context) {
        try {
            // A count of 0 is sent as -1; for example, 0 becomes -1 while 3 stays 3.
            if (badgeNum == 0) {
                badgeNum = -1;
            }
            Intent intent = new Intent("com.oppo.unsettledevent");
            intent.putExtra("pakeageName", context.getPackageName());
            intent.putExtra("number", badgeNum);
            intent.putExtra("upgradeNumber", badgeNum);
            // The broadcast is sent only when at least one receiver matches it. Otherwise the
            // count is set through the badge content provider.
            if (canResolveBroadcast(context, intent)) {
                context.sendBroadcast(intent);
            } else {
                // The fallback's own failure is caught here, so the method still returns true when
                // only the provider call fails.
                try {
                    Bundle extras = new Bundle();
                    extras.putInt("app_badge_count", badgeNum);
                    context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when the package manager lists at least one receiver for the intent; null
     * or an empty list gives false.
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }

    /**
     * 华为角标
     */
    private static boolean setHuaweiBadge(int badgeNumber, Context context) {
        try {
            // The launcher class is a fixed name here rather than looked up from the package
            // manager, so renaming MainActivity requires updating this string.
            String launchClassName = "com.ixvelin.MainActivity";
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", launchClassName);
            extra.putInt("badgenumber", badgeNumber);
            // The provider call carries the package, class and count; a missing provider or
            // rejected call throws, which is caught and returns false.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);

        // The token is saved under the same "pushtoken"/"token" key that VivoPushReceiver writes,
        // so whichever client id arrives last is the one GetToken returns.
        SharedPreferences use = getSharedPreferences("pushtoken", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = use.edit();
        editor.putString("token",clientid);
        editor.commit();
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

}
