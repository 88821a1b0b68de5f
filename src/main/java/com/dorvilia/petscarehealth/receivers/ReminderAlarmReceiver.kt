/*
 * Carries a reminder through an alarm and back. intentFor packs every reminder field, plus the
 * time the alarm is set for, into extras; CalendarHelper uses that intent for its pending
 * broadcast. When the alarm fires, onReceive rebuilds the reminder from those extras and shows its
 * notification. For a repeating reminder it then schedules the next alarm, counted from the
 * planned time of this one.
 */
package com.dorvilia.petscarehealth.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorvilia.petscarehealth.model.Reminder
import com.dorvilia.petscarehealth.utils.CalendarHelper
import com.dorvilia.petscarehealth.utils.NotificationHelper

/**
 * Fired by a reminder's alarm: shows its notification and sets a repeating reminder's next alarm.
 */
class ReminderAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val reminder = reminderFrom(intent)
        NotificationHelper.INSTANCE.createChannel(context)
        NotificationHelper.INSTANCE.showReminder(context, reminder)
        if (reminder.numberIntervals > 0)
            // Passing the planned time rather than the receive time keeps the series on its
            // start's schedule. A missing time reads as 0, and addNextEvent then counts from now.
            CalendarHelper.addNextEvent(context, reminder, intent.getLongExtra(EXTRA_TIME, 0L))
    }

    companion object {
        private const val EXTRA_KEY = "key"
        private const val EXTRA_ANIMAL_NAME = "animalName"
        private const val EXTRA_TEXT = "text"
        private const val EXTRA_YEAR = "year"
        private const val EXTRA_MONTH = "month"
        private const val EXTRA_DAY = "day"
        private const val EXTRA_HOUR = "hour"
        private const val EXTRA_MINUTE = "minute"
        private const val EXTRA_NUMBER_INTERVALS = "numberIntervals"
        private const val EXTRA_TYPE_INTERVAL = "typeInterval"
        /** The time the alarm was set for. */
        private const val EXTRA_TIME = "time"

        fun intentFor(context: Context, reminder: Reminder, time: Long): Intent =
            Intent(context, ReminderAlarmReceiver::class.java)
                .putExtra(EXTRA_KEY, reminder.key)
                .putExtra(EXTRA_ANIMAL_NAME, reminder.animalName)
                .putExtra(EXTRA_TEXT, reminder.text)
                .putExtra(EXTRA_YEAR, reminder.year)
                .putExtra(EXTRA_MONTH, reminder.month)
                .putExtra(EXTRA_DAY, reminder.day)
                .putExtra(EXTRA_HOUR, reminder.hour)
                .putExtra(EXTRA_MINUTE, reminder.minute)
                .putExtra(EXTRA_NUMBER_INTERVALS, reminder.numberIntervals)
                .putExtra(EXTRA_TYPE_INTERVAL, reminder.typeInterval)
                .putExtra(EXTRA_TIME, time)

        /**
         * Must read the same keys that intentFor writes. A missing key or text becomes an empty
         * string, and any other missing field takes its default.
         */
        private fun reminderFrom(intent: Intent) = Reminder(
            intent.getStringExtra(EXTRA_KEY) ?: "",
            intent.getStringExtra(EXTRA_ANIMAL_NAME),
            intent.getStringExtra(EXTRA_TEXT) ?: "",
            intent.getIntExtra(EXTRA_YEAR, 0),
            intent.getIntExtra(EXTRA_MONTH, 0),
            intent.getIntExtra(EXTRA_DAY, 0),
            intent.getIntExtra(EXTRA_HOUR, 0),
            intent.getIntExtra(EXTRA_MINUTE, 0),
            intent.getIntExtra(EXTRA_NUMBER_INTERVALS, 0),
            intent.getStringExtra(EXTRA_TYPE_INTERVAL))
    }
}
