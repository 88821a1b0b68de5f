/*
 * Lists measurement values in a RecyclerView dialog. Each row shows the date with a colon, the
 * value joined to its unit, and a trash icon that reports the row's value to a listener. Callers
 * set the list, the type and an OnTrashListener. RecyclerView's create and bind calls go through
 * inflateViewHolder and bindItem to ValueViewHolder.bind. bind reads the adapter's current type
 * and attaches a new TrashClickListener built around the listener and value held at that moment.
 */
package com.dorvilia.petscarehealth.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.model.MeasurementValue;

import com.dorvilia.petscarehealth.utils.PreferenceHelper;

import java.util.List;

public final class ValueAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems runs, and getItemCount then reports zero rows.
     */
    private List<MeasurementValue> items;
    /**
     * Null until setTrashListener runs. Each bind captures whatever listener is set at that time.
     */
    private OnTrashListener trashListener;

    /**
     * Chooses the unit preference. Any value other than "weight" or "height" leaves the value text
     * empty.
     */
    private String type = "";

    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
    }

    public final void setItems(List<MeasurementValue> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.items = list;
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        return list != null ? list.size() : 0;
    }

    public ValueAdapter.ValueViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Context context = null;
        if (parent != null) {
            context = parent.getContext();
        }

        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view2 =  LayoutInflater.from(context)
            .inflate(R.layout.dialog_value_element, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view");
        return new ValueAdapter.ValueViewHolder(view2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ValueViewHolder.
        this.bindItem((ValueAdapter.ValueViewHolder)holder, position);
    }

    public void bindItem(ValueAdapter.ValueViewHolder holder, int position) {
        if(holder != null) {
            List list = this.items;
            MeasurementValue item = (MeasurementValue)(list != null?(MeasurementValue)list.get(position): null);
            // The item and the third argument are the same list element. bind displays the first
            // and passes the second to the trash callback.
            holder.bind(item, this.trashListener, items != null ? items.get(position) : null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * Rows already bound keep the listener they captured, which may be null. Only rows bound after
     * this call report taps to the new listener.
     */
    public final void setTrashListener(OnTrashListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "trashListener");
        trashListener = listener;
    }

    /**
     * Called with the MeasurementValue whose trash icon was tapped.
     */
    public interface OnTrashListener {
        public void onTrashClick(MeasurementValue value);
    }

    public final class ValueViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        public ValueViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        /**
         * Holds one listener and one value, both fixed when bind creates it.
         */
        final class TrashClickListener implements View.OnClickListener {
            final MeasurementValue value;
            final OnTrashListener listener;
            TrashClickListener(OnTrashListener listener, MeasurementValue value) {
                this.listener = listener;
                this.value= value;
            }
            @Override
            public final void onClick(View it) {
                // With no listener, a tap is silently ignored.
                if (listener != null){
                    if (value == null) {
                        // A null value with a listener present throws NullPointerException, so the
                        // callback never receives null.
                        Intrinsics.throwNpe();
                    }
                    listener.onTrashClick(value);
                }

            }
        }
        public final void bind(MeasurementValue item, final OnTrashListener listener, final MeasurementValue value) {
            // Stays empty when the type matches neither case, so a recycled row's old value text
            // is cleared.
            String finalValue = "";
            TextView dateView = (TextView)this.rootView.findViewById(PetCareResources.ResourceIds.dateTextView);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "view.dateTextView");
            // A colon is appended after x, so x "Mon" is shown as "Mon:".
            dateView.setText((CharSequence)(item.getX() + ":"));
            // string switch on the measurement type, matched by hash code first
            switch(type.hashCode()) {
                case -791592328:
                    // The equals check guards against a different string that shares this hash
                    // code.
                    if(type.equals("weight")) {
                        Context context = this.rootView.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                        // The value text is y, a space, then the unit. For example, y 12.5 with
                        // unit kg gives "12.5 kg". With no stored unit the result is "12.5 " with
                        // a trailing space.
                        finalValue = "" + item.getY() + ' ' + PreferenceHelper.INSTANCE.getDefaultPreferences(context).getString("pref_weightUnitType", "");
                    }
                    break;
                case -1221029593:
                    if(type.equals("height")) {
                        Context context = this.rootView.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                        // This mirrors the weight case but uses pref_heightUnitType. It needs no
                        // break because it is the last case.
                        finalValue = "" + item.getY() + ' ' + PreferenceHelper.INSTANCE.getDefaultPreferences(context).getString("pref_heightUnitType", "");
                    }
            }

            TextView valueView = (TextView)this.rootView.findViewById(PetCareResources.ResourceIds.valueTextView);
            Intrinsics.checkExpressionValueIsNotNull(valueView, "view.valueTextView");
            // After the text is set, the trash icon's click listener is replaced on every bind, so
            // a recycled row reports its current value.
            valueView.setText((CharSequence)finalValue);
            ((ImageView)this.rootView.findViewById(PetCareResources.ResourceIds.trashIcon)).setOnClickListener((View.OnClickListener) new TrashClickListener(listener, value));
        }
    }
}
