package com.dorvilia.petscarehealth.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import com.dorvilia.petscarehealth.model.Reminder
import com.dorvilia.petscarehealth.receivers.ReminderAlarmReceiver
import java.util.Calendar

/**
 * Keeps one alarm per reminder key. Scheduling a reminder again replaces its alarm.
 */
object CalendarHelper {

    /**
     * Sets the alarm at the reminder's next time from now. A one-time reminder that is already
     * past gets no alarm, and any earlier alarm of it is cancelled.
     */
    fun addEvent(context: Context, reminder: Reminder) = schedule(context, reminder, System.currentTimeMillis())

    /**
     * Sets the alarm of a repeating reminder at its first time after [after] (and after now).
     */
    fun addNextEvent(context: Context, reminder: Reminder, after: Long) =
        schedule(context, reminder, maxOf(after, System.currentTimeMillis()))

    fun cancel(context: Context, reminder: Reminder) {
        alarmManager(context).cancel(pendingIntent(context, reminder, 0L))
    }

    /**
     * The first time later than [after]: the reminder's own date and time, moved on by whole
     * intervals if it repeats; null for a one-time reminder not later than [after].
     */
    private fun nextTime(reminder: Reminder, after: Long): Long? {
        val start = Calendar.getInstance()
        start.clear()
        start.set(reminder.year, reminder.month, reminder.day, reminder.hour, reminder.minute)
        val n = reminder.numberIntervals
        val field = when (reminder.typeInterval) {
            "days", "weeks" -> Calendar.DAY_OF_MONTH
            "months" -> Calendar.MONTH
            else -> null
        }
        if (n <= 0 || field == null) return start.timeInMillis.takeIf { it > after }
        val step = if (reminder.typeInterval == "weeks") 7 * n else n
        var count = 0
        while (true) {
            // Counted from the start each time, so a month-end day is not shortened for good.
            val time = (start.clone() as Calendar).apply { add(field, count * step) }.timeInMillis
            if (time > after) return time
            count++
        }
    }

    private fun schedule(context: Context, reminder: Reminder, after: Long) {
        val time = nextTime(reminder, after)
        if (time == null) {
            cancel(context, reminder)
            return
        }
        alarmManager(context).setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, reminder, time))
    }

    private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun pendingIntent(context: Context, reminder: Reminder, time: Long): PendingIntent =
        PendingIntent.getBroadcast(context, (reminder.key ?: "").hashCode(),
            ReminderAlarmReceiver.intentFor(context, reminder, time), PendingIntent.FLAG_UPDATE_CURRENT)
}
