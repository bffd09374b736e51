/*
 * Handles a broadcast by posting a single notification that reopens IGT_GameActivity when tapped.
 * The boolean extra "random", which is true when absent, chooses between a lives-refilled message
 * and one of three re-engagement messages picked at random. On Android 8.0 and later it first
 * registers a high-importance channel and binds the builder to that channel. Every notification
 * uses id 555, so each one replaces any earlier one still showing.
 */
package com.ralrozo.swipedfruits2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import java.util.Random;

public class IGT_BroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean isLivesRefill = intent.getBooleanExtra("random", true);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker("SwipedFruits2");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("sf2_Channel_01","SwipedFruits2", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notification");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);

            // Creating a channel whose id already exists leaves a single channel, so this step can
            // run on every broadcast.
            notificationManager.createNotificationChannel(channel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("sf2_Channel_01");}

        try {
            Intent openGame = new Intent(context, IGT_GameActivity.class);
            // CLEAR_TASK combined with NEW_TASK starts the activity in a fresh task and drops any
            // screens the game already had open.
            openGame.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts
            // and updates its extras instead of creating another.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 0, openGame,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sf2_icon);

            builder.setLargeIcon(largeIcon);
            builder.setContentIntent(pendingIntent)
                    .setLights(Color.WHITE, 1000, 2000)
                    .setAutoCancel(true);

            builder.setSmallIcon(R.drawable.notify_logo4_64x64);

            builder.setDefaults(Notification.DEFAULT_SOUND);

            builder.setAutoCancel(true);
            if(isLivesRefill){
                builder.setContentTitle("Lives refilled");
                builder.setContentText("Got all lives back, Play now!");}
            else {
                Random r = new Random();

                // nextInt(4) yields 0 to 3. Values 1 and 2 have their own text, while 0 and 3 both
                // reach the default case, so that message is chosen about half the time.
                int i1 = r.nextInt(4);
                switch (i1) {
                    case 1:
                        System.out.println("====Notify 1");
                        builder.setContentTitle("New levels are waiting!");
                        builder.setContentText("We haven't seen you for a while...");
                        break;
                    case 2:
                        System.out.println("====Notify 2");
                        builder.setContentTitle("Monkeys are hungry, Feed them");
                        builder.setContentText("Play Bring It Down to feed monkeys");
                        break;
                    default:
                        System.out.println("====Notify Default");
                        builder.setContentTitle("Reveal It");
                        builder.setContentText("Play Reveal It to find hidden object");
                        break;
                }
            }

            Notification notification = builder.build();

            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            notificationManager.notify(555, notification);
        } catch (Exception e) {
          // Any failure while building or posting the notification is only printed. In that case
          // no notification appears and the receiver returns normally.
          e.printStackTrace();
        }

    }
}
