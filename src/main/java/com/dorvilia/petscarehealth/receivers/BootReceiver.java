/*
 * The receiver serves as the listener for both data sources. onReceive stores the context,
 * registers itself and starts the animal load. onAnimalsLoaded then requests reminders per animal
 * key, so onRemindersLoaded can run once per animal. That stored context is the shared state the
 * last step depends on.
 */
package com.dorvilia.petscarehealth.receivers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvilia.petscarehealth.auth.AnimalSource;
import com.dorvilia.petscarehealth.auth.ReminderStore;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.Reminder;
import com.dorvilia.petscarehealth.utils.CalendarHelper;

import java.util.List;

// After boot: loads the animals, then their reminders, and hands each reminder to CalendarHelper
public final class BootReceiver extends BroadcastReceiver implements AnimalSource.AnimalListener, ReminderStore.ReminderListener {
    /**
     * Set only in onReceive; a reminder callback arriving while it is null throws a
     * NullPointerException.
     */
    private Context context;
    private final AnimalSource animalSource;
    private final ReminderStore reminderStore;


    @Override
    public void onRemindersLoaded(List<Reminder> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        for (Reminder reminder : list) {
            if (this.context == null) {
                Intrinsics.throwNpe();
            }
            CalendarHelper.INSTANCE.addEvent(this.context, reminder);
        }
    }

    @Override
    public void onAnimalsLoaded(List<Animal> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        for (Animal animal : list) {
            // Loads the reminders of each animal; they arrive in onRemindersLoaded. An empty list
            // makes no calls.
            this.reminderStore.loadReminders(animal.getKey());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Case-sensitive comparison; a null intent or action compares unequal, so nothing is
        // loaded.
        if (StringsKt.equals(intent != null ? intent.getAction() : null, Intent.ACTION_BOOT_COMPLETED, false)) {
            this.context = context;
            // Both listeners are in place before the load starts, because reminder requests are
            // issued only from onAnimalsLoaded.
            this.reminderStore.setListener(this);
            this.animalSource.setListener(this);
            this.animalSource.load();
        }
    }

    /**
     * Each receiver instance gets its own pair of sources.
     */
    public BootReceiver() {
        this.animalSource = new AnimalSource();
        this.reminderStore = new ReminderStore();
    }
}
