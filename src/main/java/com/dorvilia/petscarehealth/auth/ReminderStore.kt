/*
 * Keeps one animal's reminders under reminders/<animalKey>. loadReminders watches that node and
 * passes each mapped list to the listener. Adds push a new keyed reminder, while updates and
 * deletes need a non-empty animal key and reminder key.
 */
package com.dorvilia.petscarehealth.auth

import com.dorvilia.petscarehealth.model.Reminder

class ReminderStore {
    interface ReminderListener {
        fun onRemindersLoaded(list: List<Reminder>)
    }

    private var listener: ReminderListener? = null
    private val query = LiveQuery { listener?.onRemindersLoaded(it.childValues(Reminder::class.java)) }

    fun setListener(listener: ReminderListener) {
        this.listener = listener
    }

    fun loadReminders(animalKey: String) = query.watch("reminders/$animalKey")

    fun addReminder(animalKey: String, reminder: Reminder) {
        val ref = newRecordRef("reminders", animalKey) ?: return
        // The reminder takes the generated key before it is written.
        reminder.key = ref.key
        ref.setValue(reminder)
    }

    fun updateReminder(animalKey: String, reminder: Reminder) {
        recordRef("reminders", animalKey, reminder.key)?.setValue(reminder)
    }

    fun deleteReminder(animalKey: String, key: String) {
        recordRef("reminders", animalKey, key)?.removeValue()
    }
}
