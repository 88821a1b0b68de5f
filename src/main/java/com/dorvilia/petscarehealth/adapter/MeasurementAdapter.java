/*
 * Shows a list of measurement values as RecyclerView rows, each with x as the date text, y as the
 * value text and a unit label. Callers hand in the list through setItems and the measurement type
 * through setType, and the adapter reports zero rows until a list is set. RecyclerView calls
 * onCreateViewHolder, which goes through inflateViewHolder to inflate a row, then
 * onBindViewHolder, which goes through bindItem to pass the item at that position to
 * MeasurementViewHolder.bind. The holder reads the adapter's type each time it binds, so a new
 * type affects only rows bound after setType.
 */
package com.dorvilia.petscarehealth.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.model.MeasurementValue;

import com.dorvilia.petscarehealth.utils.PreferenceHelper;

import java.util.List;

public final class MeasurementAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems runs, and getItemCount and bindItem both treat null as an empty list.
     * setItems stores the caller's list reference itself.
     */
    private List<MeasurementValue> items;
    /**
     * Chooses which preference supplies the unit label. The default empty string, or any value
     * other than "weight" or "height", gives an empty unit.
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

    public MeasurementViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Context context = null;
        if(parent != null) {
            context = parent.getContext();
        }

        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params used for inflation.
        View view2 = LayoutInflater.from(context)
                .inflate(R.layout.measurement_value_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view");
        return new MeasurementViewHolder(view2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MeasurementViewHolder.
        this.bindItem((MeasurementViewHolder)holder, position);
    }

    /**
     * The position must be below getItemCount, otherwise list.get throws
     * IndexOutOfBoundsException.
     */
    public void bindItem(MeasurementViewHolder holder, int position) {
        if(holder != null) {
            List list = this.items;
            MeasurementValue item = (MeasurementValue)(list != null?(MeasurementValue)list.get(position): null);
            holder.bind(item);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * A non-static inner class, so bind can read the enclosing adapter's current type.
     */
    public final class MeasurementViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        public MeasurementViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        public final void bind(MeasurementValue item) {
            // Views are looked up by id on every bind instead of being cached in the holder.
            TextView dateView = (TextView)this.rootView.findViewById(PetCareResources.ResourceIds.dateTextView);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "view.dateTextView");
            // For a null item the text is set to null, which TextView shows as empty.
            dateView.setText((CharSequence)(item != null?item.getX(): null));
            TextView unitView = (TextView)this.rootView.findViewById(PetCareResources.ResourceIds.unitTextView);
            Intrinsics.checkExpressionValueIsNotNull(unitView, "view.unitTextView");
            CharSequence unit;
            // string switch on the measurement type, matched by hash code first
            switch(type.hashCode()) {
                case -791592328:
                    // The equals check guards against a different string that shares this hash
                    // code. Such a string falls through to an empty unit.
                    if(type.equals("weight")) {
                        Context context = this.rootView.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                        // The unit comes from the default shared preferences under
                        // pref_weightUnitType. A missing key gives an empty string, so the label
                        // is blank.
                        unit = (CharSequence) PreferenceHelper.INSTANCE.
                                getDefaultPreferences(context).getString(
                                        "pref_weightUnitType", "");
                    } else {
                        unit = (CharSequence)"";
                    }
                    break;
                case -1221029593:
                    if(type.equals("height")){
                        Context context = this.rootView.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                        // This mirrors the weight case but reads pref_heightUnitType instead.
                        unit = (CharSequence)PreferenceHelper.INSTANCE.getDefaultPreferences(context).getString("pref_heightUnitType", "");
                    } else {
                        unit = (CharSequence)"";
                    }
                    break;
                default:
                    unit = (CharSequence)"";
            }

            // The unit is always set, even when empty, so a recycled row never keeps the unit from
            // its previous binding.
            unitView.setText(unit);
            TextView valueView = (TextView)this.rootView.findViewById(PetCareResources.ResourceIds.valueTextView);
            Intrinsics.checkExpressionValueIsNotNull(valueView, "view.valueTextView");
            valueView.setText((CharSequence)String.valueOf(item != null? item.getY(): null));
        }
    }
}
