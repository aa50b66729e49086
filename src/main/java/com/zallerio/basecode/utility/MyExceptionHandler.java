/*
 * When a thread throws an exception that nothing catches, this handler books an alarm that starts
 * the restart activity a second later. It then finishes the given activity and kills the app's
 * process. The activity is used only for its application context and for finishing, so the restart
 * does not depend on the crashed screen.
 */
package com.zallerio.basecode.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * On an uncaught exception: schedules the given activity to start again, then ends the crashed process.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Activity activity;
    private Class<?> restartActivity;

    public MyExceptionHandler(Activity activity, Class<?> restartActivity) {
        this.activity = activity;
        this.restartActivity = restartActivity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();

        Context context = activity.getApplicationContext();
        Intent intent = new Intent(context, restartActivity);
        // Passes the exception text to the restarted activity under Constants.EXCEPTION_NAME.
        intent.putExtra(Constants.EXCEPTION_NAME, throwable.toString());
        // NEW_TASK is needed to start from a non-activity context, and CLEAR_TASK drops the old
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC uses wall-clock time, firing 1000 ms from now.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        }

        activity.finish();
        // Ending the process ensures the alarm opens a fresh process rather than resuming a broken
        // state.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
