/*
 * RecyclerView adapter for place predictions. The list reference is held as given rather than
 * copied, and refreshAdapterDataSet swaps it and redraws every row. Each holder sets one click
 * listener when it is created. That listener looks up the prediction at the holder's current
 * position at tap time and hands it to OnItemListener.
 */
package com.example.yelomerchantappp.placeapi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yelomerchantappp.R;

import java.util.ArrayList;

/**
 * Rows of predictions, main text over secondary text; a tapped row goes to the listener.
 */
public class PlaceSearchAdapter extends RecyclerView.Adapter<PlaceSearchAdapter.ViewHolder> {
    private final OnItemListener listener;
    /**
     * This is not final because refreshAdapterDataSet replaces it; it may be null, which
     * getItemCount treats as zero rows.
     */
    private ArrayList<Predictions> predictionList;

    public PlaceSearchAdapter(OnItemListener listener, ArrayList<Predictions> predictionList) {
        this.listener = listener;
        this.predictionList = predictionList;
    }

    /**
     * A null list shows no rows.
     */
    public void refreshAdapterDataSet(ArrayList<Predictions> predictionList) {
        this.predictionList = predictionList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so both texts are set on every bind to overwrite the previous row's
        // values.
        Predictions.StructuredFormatting formatting = predictionList.get(position).getStructuredFormatting();
        holder.tvMainText.setText(formatting.getMainText());
        holder.tvSecondaryText.setText(formatting.getSecondaryText());
    }

    @Override
    public int getItemCount() {
        return predictionList == null ? 0 : predictionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvMainText, tvSecondaryText;

        ViewHolder(View itemView) {
            super(itemView);
            tvMainText = itemView.findViewById(R.id.tvMainText);
            tvSecondaryText = itemView.findViewById(R.id.tvSecondaryText);
            // The listener is set once per holder rather than on each bind, so the position is
            // read when the row is tapped, not when it is bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddressSelected(predictionList.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnItemListener {
        void onAddressSelected(Predictions data);
    }
}
