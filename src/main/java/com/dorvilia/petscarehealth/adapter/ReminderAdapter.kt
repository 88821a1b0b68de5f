/*
 * Shows reminders as cards with formatted date, time and repetition text, and opens a detail
 * dialog on tap whose edit icon hands the reminder to ReminderDialog. Each bound reminder is also
 * passed to CalendarHelper. setReminders and setAnimal only store references. The view holder
 * formats the strings once per bind and reuses them for both the card and the dialog. The
 * adapter's animal is read only when the editor opens.
 */
package com.dorvilia.petscarehealth.adapter

import android.app.AlertDialog
import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.dialog.ReminderDialog
import com.dorvilia.petscarehealth.model.Animal
import com.dorvilia.petscarehealth.model.Reminder
import com.dorvilia.petscarehealth.utils.CalendarHelper
import com.dorvilia.petscarehealth.utils.FormatUtils

class ReminderAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setReminders runs, which gives a count of 0.
     */
    private var reminders: List<Reminder>? = null
    private var animal: Animal? = null

    override fun getItemCount(): Int {
        return reminders?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int) = createReminderViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) = bindItem(holder as ReminderViewHolder?, position)

    fun createReminderViewHolder(parent: ViewGroup?, viewType: Int): ReminderViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.reminder_item, parent, false)

        return ReminderViewHolder(view)
    }

    fun bindItem(holder: ReminderViewHolder?, position: Int) {
        holder?.bind(reminders?.get(position))
    }

    fun setAnimal(newAnimal: Animal) {
        animal = newAnimal
    }

    fun setReminders(newReminders: List<Reminder>) {
        reminders = newReminders
    }

    inner class ReminderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Taken from the item view once, so dialogs, resources and the inflater all use the
         * context the row was inflated in.
         */
        private val context = itemView.context

        private fun newBuilder() = AlertDialog.Builder(context)

        /**
         * Returns the shown dialog so the edit button can dismiss it.
         */
        private fun showDialog(builder: AlertDialog.Builder): AlertDialog {
            val dialog = builder.create()
            dialog.show()

            return dialog
        }

        private fun fillDetailFields(view: View, dateTime: String, repetition: String, text: String) {
            view.findViewById<TextView>(PetCareResources.ResourceIds.dateTV).text = dateTime
            view.findViewById<TextView>(PetCareResources.ResourceIds.repetitionTV).text = repetition
            view.findViewById<TextView>(PetCareResources.ResourceIds.textTV).text = text
        }

        private fun fillCardFields(dateTime: String, repetition: String, text: String) {
            itemView.findViewById<TextView>(PetCareResources.ResourceIds.dateTextView).text = dateTime
            itemView.findViewById<TextView>(PetCareResources.ResourceIds.repetitionTextView).text = repetition
            itemView.findViewById<TextView>(PetCareResources.ResourceIds.textTextView).text = text
        }

        /**
         * Date and time are joined by " \n", so they sit on two lines: the date text and a
         * trailing space, then the time text. A null reminder throws at the assertion.
         */
        private fun formatDateTime(reminder: Reminder?): String {
            return StringBuilder()
                .append("")
                .append(FormatUtils.INSTANCE.formatDate(reminder!!.year, reminder.month, reminder.day))
                .append(" \n")
                .append(FormatUtils.INSTANCE.formatTime(reminder.hour, reminder.minute))
                .toString()
        }

        /**
         * Builds the label from numberIntervals and typeInterval. Zero gives the single-event
         * string alone, with no prefix. One picks the singular unit string, and any other count
         * picks the plural one. For example, 3 with "weeks" becomes the first word, a space, 3, a
         * space, then the multiple-weeks string. A typeInterval other than days, weeks or months
         * leaves the unit empty, so the label ends in a space. Negative counts take the plural
         * branch.
         */
        private fun formatRepetition(reminder: Reminder?): String {
            val first = context.getString(R.string.reminder_item_repetition_text_first_word)
            val interval: String
            val intervals = reminder!!.numberIntervals
            val typeInterval = reminder.typeInterval

            if (intervals == 0) {
                interval = context.getString(R.string.reminder_item_repetition_text_single_event)
            } else {
                if (intervals == 1) {
                    when(typeInterval) {
                        "days" -> interval = context.getString(R.string.reminder_item_repetition_text_single_day)
                        "weeks" -> interval = context.getString(R.string.reminder_item_repetition_text_single_week)
                        "months" -> interval = context.getString(R.string.reminder_item_repetition_text_single_month)
                        else -> interval = ""
                    }

                } else {
                    when(typeInterval) {
                        "days" -> interval = context.getString(R.string.reminder_item_repetition_text_multiple_days)
                        "weeks" -> interval = context.getString(R.string.reminder_item_repetition_text_multiple_weeks)
                        "months" -> interval = context.getString(R.string.reminder_item_repetition_text_multiple_months)
                        else -> interval = ""
                    }
                }

                // Only non-zero counts return here; zero falls through and returns the
                // single-event string.
                return "$first $intervals $interval"
            }

            return interval
        }

        private fun addToCalendar(reminder: Reminder) {
            // bind calls this, so an event is added for the reminder each time its row is bound.
            CalendarHelper.addEvent(context, reminder)
        }

        private fun openEditor(reminder: Reminder) {
            val reminderDialog = ReminderDialog(context, R.style.NoteDialog)
            reminderDialog.setCanceledOnTouchOutside(false)
            // This throws if setAnimal was never called.
            reminderDialog.setAnimal(animal!!)
            reminderDialog.setReminder(reminder)
            reminderDialog.show()
        }

        private fun inflateDetailView(): View {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with no parent because the AlertDialog supplies the container.
            return inflater.inflate(R.layout.dialog_reminder_detail, null)
        }

        /**
         * The strings are built before the listener, so the detail dialog repeats the card text
         * exactly. A null list entry throws at the assertion.
         */
        fun bind(reminder: Reminder?) {
            val dateTime = formatDateTime(reminder)
            val repetition = formatRepetition(reminder)
            fillCardFields(dateTime, repetition, reminder!!.text)
            addToCalendar(reminder)

            // The listener is reset on each bind so a recycled holder opens its current reminder.
            itemView.findViewById<CardView>(PetCareResources.ResourceIds.mainCardView).setOnClickListener {
                val builder = newBuilder()
                val view = inflateDetailView()
                fillDetailFields(view, dateTime, repetition, reminder.text)
                builder.setView(view)
                val dialog = showDialog(builder)

                view.findViewById<ImageView>(PetCareResources.ResourceIds.editImage).setOnClickListener {
                    // The detail dialog closes before the editor opens, so only one is on screen.
                    dialog.dismiss()
                    openEditor(reminder)
                }
            }
        }
    }
}
