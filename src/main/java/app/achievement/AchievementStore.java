package app.achievement;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;

public class AchievementStore
{
 // list of achievement names
 ArrayList<String> achievementNames;
 
 String separator="~";
 
 // shared preferences
 SharedPreferences prefs;
 SharedPreferences.Editor editor;

 void initialize(Activity c) {
  // initialize ArrayList
  achievementNames = new ArrayList<String>();
  achievementNames.clear();
  loadAchievementIds(c);
     
     // Mode 0 is private to this app.
     prefs = c.getSharedPreferences("gspref", 0);
     editor = prefs.edit();
 }

 // getting achievement ids from the array resources
 public void loadAchievementIds(Activity activity) {
  // Any failure, such as a missing array resource, ends loading silently and keeps the names
  // already added.
  try {
   Resources resource = activity.getResources();
   String packageName = activity.getPackageName();
   int arrayId;
   
   arrayId = resource.getIdentifier("normalachievement", "array", packageName);
   TypedArray normalIds = resource.obtainTypedArray(arrayId);
   for (int i = 0; i < normalIds.length(); i++) {
    achievementNames.add(normalIds.getString(i)); // returns the string at the
                                                           // given index
   }
   System.out.println("selid> arrayid"+arrayId);
   normalIds.recycle();
   
   
   arrayId = resource.getIdentifier("incachievement", "array", packageName);
   TypedArray incrementalIds = resource.obtainTypedArray(arrayId);
   for (int i = 0; i < incrementalIds.length(); i++) {
    achievementNames.add(incrementalIds.getString(i)); // returns the string at the
                                                           // given index
   }
   System.out.println("selid> arrayid"+arrayId);
   incrementalIds.recycle();

   // Leaderboard ids go into the same list, after the normal and incremental achievement names.
   arrayId = resource.getIdentifier("leaderboards", "array", packageName);
   TypedArray leaderboardIds = resource.obtainTypedArray(arrayId);
   for (int i = 0; i < leaderboardIds.length(); i++) {
    achievementNames.add(leaderboardIds.getString(i)); // returns the string at the
                                                          // given index
   }
   System.out.println("selid> arrayid"+arrayId);
   leaderboardIds.recycle();

  } catch (Exception e) {
  }
 }
 
 void pushAchievement(String achiid,boolean notInc,int steps)
 {
    
     // Builds "false~<steps>~<type>", where type 2 marks a non-incremental achievement and 1 an
     // incremental one; steps=3 with notInc true stores "false~3~2".
     StringBuilder data=new StringBuilder();
     data.append("false");
     data.append(separator);
     data.append(steps+"");
     data.append(separator);
     if(notInc)
     {
         data.append("2");//non-incremental achievement
     } 
     else
     {
         data.append("1");//incremental achievement
     }
     
     
     System.out.println("gsplaychk-- pushacheivemnt--!!!!"+data.toString());
     editor.putString(achiid, data.toString());

     editor.commit();
 }
 
 void saveProgress(String achiid,long progress)
 {
     // Same three-field layout, but with the progress value in the middle and type 0; progress 5
     // stores "false~5~0".
     editor.putString(achiid,"false" + separator + progress+"" + separator + "0");
     editor.commit();

 }
}
