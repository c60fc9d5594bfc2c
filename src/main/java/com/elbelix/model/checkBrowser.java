/*
 * Tells whether the app counts as in the foreground by reading the class name of the top activity
 * in the most recent running task. A name starting with com.elbelix counts as foreground, and
 * AdInfo's sCheckpackage set to "1" forces true whatever is on top.
 */
package com.elbelix.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class checkBrowser {
     
     private static checkBrowser check = null;
     /**
      * Taken once in the constructor, so the singleton keeps the context GraphObject held at that
      * time.
      */
     private Context cxt = null;
     
     //获取checkBrowser类对象的方法
     public static checkBrowser getInstance() {
         if (check == null) {
              check = new checkBrowser();
         }
       
         return check;
     }
     
     public checkBrowser(){
          cxt = GraphObject.getInstance().getContext();
     }
     
     
     //判断是否在前台运行
     public boolean isRunningForeground() {
      	Log.v("timer","timer2");
         // The package name is only logged; the decision rests on the top activity.
         String packageName=getPackageName();
         Log.v("timer","timer packagename="+packageName);
         String topActivityClassName=getTopActivityName();
         Log.v("timer","timer topactivityname="+topActivityClassName);
         System.out.println("packageName="+packageName+",topActivityClassName="+topActivityClassName);
         // For example, top com.elbelix.Main gives true; top com.other.Main, or no task at all,
         // gives false unless sCheckpackage is "1".
         if (AdInfo.getInstance().sCheckpackage.equals("1") || (topActivityClassName != null && topActivityClassName.startsWith("com.elbelix"))) {
             System.out.println("---> isRunningForeGround");
             return true;
         }else{
             System.out.println("---> isRunningBackGround");
             return false;
         }
     }
     
     private String getPackageName() {
        return cxt.getPackageName();
     }
     
     /**
      * getRunningTasks(1) asks for at most one task, the most recent; returns null when the system
      * gives no task.
      */
     private String getTopActivityName() {
         String topActivityClassName=null;
         ActivityManager activityManager =
         (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
         List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
         if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
             ComponentName f=runningTaskInfos.get(0).topActivity;
             topActivityClassName=f.getClassName();
         }
      
         return  topActivityClassName;
     }
     
}
