/*
 * Shows places as clickable cards in a RecyclerView, each with the place name, its vicinity and an
 * optional rating, and opens the tapped place in a maps app. setItems supplies the list.
 * RecyclerView then creates rows through onCreateViewHolder and inflateViewHolder, and fills them
 * through onBindViewHolder and bindItem, which pass the place at that position to
 * PlaceViewHolder.bind. bind fills the texts, shows or hides the rating row, and attaches a card
 * click listener that holds on to the bound place.
 */
package com.dorvilia.petscarehealth.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.model.Place;

import java.util.List;

public final class PlaceAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems runs, and getItemCount then reports zero rows.
     */
    private List<Place> items;

    public final void setItems(List<Place> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.items = list;
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        return list != null ? list.size() : 0;
    }

    public PlaceAdapter.PlaceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Context context = null;
        if(parent != null) {
            context = parent.getContext();
        }

        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view2 = LayoutInflater.from(context)
                .inflate(R.layout.place_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view");
        return new PlaceAdapter.PlaceViewHolder(view2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns PlaceViewHolder.
        this.bindItem((PlaceViewHolder)holder, position);
    }

    /**
     * The position must be below getItemCount, otherwise list.get throws
     * IndexOutOfBoundsException.
     */
    public void bindItem(PlaceViewHolder holder, int position) {
        if(holder != null) {
            List list = this.items;
            Place item = (Place)(list != null? (Place)list.get(position): null);
            holder.bind(item);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * A non-static inner class holding the inflated card, which bind refills each time the row is
     * recycled.
     */
    public final class PlaceViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        private final void openInMaps(Place place) {
            // The coordinates appear twice: once as the map position and once as the query, with
            // the name in parentheses as the marker label. For example, lat 48.1, lng 11.5 and
            // name Vet give geo:48.1,11.5?q=48.1,11.5(Vet).
            Uri uri = Uri.parse("geo:" + place.getLat() + "," + place.getLng() + "?q=" + place.getLat() + "," + place.getLng() + "(" + place.getName() + ")");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Limits the intent to the one package named here, so no app chooser appears and only
            // that app can handle it.
            intent.setPackage("com.google.android.apps.maps");
            // Starts the activity from the context of the card's view.
            this.rootView.getContext().startActivity(intent);
        }

        public final void bind(Place item) {
            // A final local that the anonymous click listener below can capture.
            final Place place = item;
            TextView textView = (TextView)this.rootView.findViewById(PetCareResources.ResourceIds.titleTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.titleTextView");
            textView.setText((CharSequence)item.getName());
            textView = (TextView)this.rootView.findViewById(PetCareResources.ResourceIds.addressTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.addressTextView");
            textView.setText((CharSequence)item.getVicinity());
            // Only an exact 0.0 counts as having no rating. Any other value, for example 0.5,
            // shows the rating row.
            if(item.getRating() == 0.0D) {
                LinearLayout ratingLayout = (LinearLayout)this.rootView.findViewById(PetCareResources.ResourceIds.ratingLinear);
                Intrinsics.checkExpressionValueIsNotNull(ratingLayout, "view.ratingLinear");
                // GONE, so the row takes no space. Both branches set visibility because a recycled
                // card may carry the other state.
                ratingLayout.setVisibility(View.GONE);
            } else {
                LinearLayout ratingLayout = (LinearLayout)this.rootView.findViewById(PetCareResources.ResourceIds.ratingLinear);
                Intrinsics.checkExpressionValueIsNotNull(ratingLayout, "view.ratingLinear");
                // Undoes a GONE left from an earlier bind.
                ratingLayout.setVisibility(View.VISIBLE);
                TextView ratingView = (TextView)this.rootView.findViewById(PetCareResources.ResourceIds.ratingTextView);
                Intrinsics.checkExpressionValueIsNotNull(ratingView, "view.ratingTextView");
                // The rating is shown in its plain string form, so 4.5 becomes "4.5".
                ratingView.setText((CharSequence)String.valueOf(item.getRating()));
            }

            ((CardView)this.rootView.findViewById(PetCareResources.ResourceIds.mainCardView)).
                    setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Opens the place captured at the last bind. Every bind sets a fresh listener,
                    // so a recycled card never opens an earlier place.
                    openInMaps(place);
                }
            }));
        }
    }
}
