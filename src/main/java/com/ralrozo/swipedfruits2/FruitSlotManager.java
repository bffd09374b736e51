/*
 * Tracks six timed reward slots whose remaining amount, status and last timestamp are stored in
 * the SharedPreferences file "IGT_NAME_SHARE", under keys built from "SharePrefKey", the slot
 * index and a suffix. Most saves change only the preferences, and reloadSlots copies them back
 * into the in-memory Slot objects, so in-memory fields can lag until the next reload. A slot moves
 * from status 1 to 2 through startCountdown, and to 3 through collect once update sees
 * refillMinutes pass. From 3 it goes back to 1 after its interval, or to 4 when nothing remains.
 * configureSlot should run for each slot before update, since intervals and amounts live only in
 * memory.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.content.SharedPreferences;

public class FruitSlotManager {
    /**
     * Exactly six slots; every loop runs indices 0 to 5, and any slotid passed in must fall in
     * that range or the array access throws.
     */
    public Slot slots[] = new FruitSlotManager.Slot[6];
    /**
     * Minutes a countdown (status 2) runs before update collects it; 1 means collection on the
     * first update at least 60 seconds after lastTime.
     */
    private int refillMinutes = 1;


    /**
     * Per-slot state; remaining, status and lastTime mirror stored preference values, while
     * maxValue, intervalMinutes, collectAmount and ready exist only in memory.
     */
    public class Slot{
        public int remaining;
        public int maxValue;
        public byte status; //1:ready,2:counting down,3:refilling,4:empty
        public int intervalMinutes;
        public int collectAmount;
        /**
         * Set by update for refilling slots once a quarter of the interval has passed; never
         * written to preferences.
         */
        public boolean ready;
        /**
         * Milliseconds since the epoch when the current countdown or refill began.
         */
        public long lastTime;

    }

        /**
         * Starts every slot at status 3 with zero amounts and lastTime now; these values are
         * placeholders until configureSlot loads stored state.
         */
        FruitSlotManager(Context context){
            for(byte i = 0;i<=5;i++)
            {
                slots[i] = new FruitSlotManager.Slot();
                slots[i].intervalMinutes = 0;
                slots[i].collectAmount = 0;
                slots[i].maxValue = 0;
                slots[i].status = 3;
                slots[i].remaining = 0;
                slots[i].lastTime = System.currentTimeMillis();
                slots[i].ready = false;
            }

        }

    public void configureSlot(Context context,byte slotid,int collectamount,int maxvalue,int intervalMinutes){
            slots[slotid].collectAmount = collectamount;
            slots[slotid].maxValue = maxvalue;
            slots[slotid].intervalMinutes = intervalMinutes;
            // Stored values win over these defaults: a slot never saved starts full at maxValue,
            // at status 1, and with lastTime one full interval ago, so its refill counts as
            // already elapsed. Example: intervalMinutes 20 gives a default 1,200,000 ms before
            // now.
            slots[slotid].remaining = loadRemaining(context,slotid,slots[slotid].maxValue);
            slots[slotid].status = loadStatus(context,slotid,(byte)1);
            slots[slotid].lastTime = loadLastTime(context,slotid,System.currentTimeMillis()-(slots[slotid].intervalMinutes*60*1000));

    }
    /**
     * commit writes synchronously, and only the preferences change, so slots[slotid].status keeps
     * its old value until reloadSlots or configureSlot reads it back.
     */
    public void saveStatus(Context context,byte slotid,byte value){
        SharedPreferences settings = context.getSharedPreferences("IGT_NAME_SHARE", 0);

        SharedPreferences.Editor editorPrefs = settings.edit();
        editorPrefs.putInt("SharePrefKey"+slotid+"status", (int)value);
        editorPrefs.commit();

    }
    private byte loadStatus(Context context,byte slotid,byte defvalue){
        SharedPreferences prefs = context.getSharedPreferences("IGT_NAME_SHARE", 0);
        return (byte) prefs.getInt("SharePrefKey"+slotid+"status", (int) defvalue);
    }
    private void saveLastTime(Context context,byte slotid,long value){
        SharedPreferences settings = context.getSharedPreferences("IGT_NAME_SHARE", 0);

        SharedPreferences.Editor editorPrefs = settings.edit();
        editorPrefs.putLong("SharePrefKey"+slotid+"LTime", value);
        editorPrefs.commit();

    }
    private long loadLastTime(Context context,byte slotid,long defvalue){
        SharedPreferences prefs = context.getSharedPreferences("IGT_NAME_SHARE", 0);
        return prefs.getLong("SharePrefKey"+slotid+"LTime", defvalue);
    }
    /**
     * Reads status from preferences rather than memory, so a status saved since the last reload
     * counts. Only status 1 starts a countdown; any other status leaves everything unchanged.
     */
    public void startCountdown(Context context,byte slotid){
        byte status = loadStatus(context,slotid,(byte)1);
        if (status==1){
            saveStatus(context,slotid,(byte)2);
            saveLastTime(context,slotid,System.currentTimeMillis());
            // Reload so the in-memory slots show status 2 and the new lastTime right away.
            reloadSlots(context);
        }
    }
    private void saveRemaining(Context context,byte slotid,int value){
        SharedPreferences settings = context.getSharedPreferences("IGT_NAME_SHARE", 0);

        SharedPreferences.Editor editorPrefs = settings.edit();
        editorPrefs.putInt("SharePrefKey"+slotid+"remval", value);
        editorPrefs.commit();

    }
    private int loadRemaining(Context context,byte slotid,int defvalue){
        SharedPreferences prefs = context.getSharedPreferences("IGT_NAME_SHARE", 0);
        return prefs.getInt("SharePrefKey"+slotid+"remval", defvalue);
    }
    /**
     * Refreshes all six slots from preferences with the same defaults as configureSlot, so
     * maxValue and intervalMinutes must already be set for those defaults to mean anything.
     */
    private void reloadSlots(Context context){
        for(byte i = 0;i<=5;i++)
        {
            slots[i].remaining = loadRemaining(context,i,slots[i].maxValue);
            slots[i].status = loadStatus(context,i,(byte)1);
            slots[i].lastTime = loadLastTime(context,i,System.currentTimeMillis() - (slots[i].intervalMinutes*60*1000));
        }
    }
    /**
     * Acts only when the in-memory status is 2. It stores status 3, passes collectAmount to
     * ShareHelper.shareListener when something remains, and stores remaining minus collectAmount,
     * floored at 0. Example: remaining 3 and collectAmount 5 report 5 and store 0. The in-memory
     * slot keeps its old values until reloadSlots runs.
     */
    public void collect(Context context,byte slotid){
        if (slots[slotid].status==2){
            saveStatus(context,slotid,(byte)3);
            if (slots[slotid].remaining>0){
                if (ShareHelper.shareListener != null) {
                    ShareHelper.shareListener.onShared(slots[slotid].collectAmount);
                }

            }
            int value = slots[slotid].remaining-slots[slotid].collectAmount;
            if (value<=0)
                value = 0;
            saveRemaining(context,slotid,value);
        }
    }
    public void update(Context context){

        for (byte i=0;i<=5;i++){

            // collect slots whose countdown has run out
            if (slots[i].status==2) {
                // Both times are cut to whole seconds before subtracting, and duration/60
                // truncates to whole minutes, so 119 seconds still counts as 1 minute.
                long duration = (System.currentTimeMillis()/1000) - (slots[i].lastTime/1000);
                if (duration/60>=refillMinutes) {
                    collect(context,i);
                }
            }
        }

        // refilling slots become ready again once their interval has passed
        reloadSlots(context);
        // The reload above picks up the status 3 written by collect in the first loop, so a slot
        // collected in this call is checked for refill at once.
        for (byte i2=0;i2<=5;i2++){

            if (slots[i2].status==3){
                int availabletime = 10;
                try{
                    // A slot becomes ready after a quarter of its interval, truncated:
                    // intervalMinutes 20 gives 5 minutes, while any interval under 4 gives 0 and
                    // is ready at once.
                    availabletime = slots[i2].intervalMinutes/4;
                }catch(Exception e){

                }
                if (((System.currentTimeMillis())-(slots[i2].lastTime))/1000/60>=availabletime) {
                    slots[i2].ready = true;
                    // Status 4 is written both to memory and to preferences, and no method here
                    // moves a slot out of status 4.
                    if(slots[i2].remaining <= 0){
                        slots[i2].ready = false;
                        slots[i2].status = 4;
                        saveStatus(context,i2,(byte)4);
                    }
                } else {
                    slots[i2].ready = false;
                }
                // A refilling slot returns to status 1 after its full interval while anything
                // remains; collect then pays out and empties what is left.
                if (((System.currentTimeMillis()/1000) - (slots[i2].lastTime/1000)) / 60 >= slots[i2].intervalMinutes) {
                    // Status 1 is saved only to preferences, so the in-memory status stays 3 until
                    // the next reload. A slot with nothing left was already switched to 4 above,
                    // since the quarter interval passes no later than the full one.
                    if(slots[i2].remaining > 0){
                        saveStatus(context,i2,(byte)1);
                        slots[i2].ready = false;

                    }
                }
            }
        }
    }
}
