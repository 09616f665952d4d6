/*
 * Shows each option value as a checkbox labelled with its name and price, and keeps the selection
 * only in DetailsFoodActivity.Omap. Every bind and every change therefore reads that map afresh. A
 * change rebuilds the group's id list and writes it back as one comma-joined string, or removes
 * the key when nothing is left. For a select group it then redraws the rows so the checkboxes
 * match the single stored id.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Food.OptionsFood;
import com.dravoza.smartservice.ui.activity.DetailsFoodActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The values of one option group. The chosen value ids are written into DetailsFoodActivity.Omap
 * under the group's id, joined by commas: a "select" group keeps one, a "checkbox" group any
 * number.
 */
public class ValueAdapter extends RecyclerView.Adapter<ValueAdapter.ViewHolder> {
    private ArrayList<OptionsFood> listdata;
    Context context;
    String type;
    String service_option_id;

    public ValueAdapter(ArrayList<OptionsFood> listdata, Context context, String type, String name, String service_option_id) {
        this.listdata = listdata;
        this.context = context;
        this.type = type;
        this.service_option_id = service_option_id;
    }

    @Override
    public ValueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_value, parent, false);
        return new ValueAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ValueAdapter.ViewHolder holder, final int position) {
        final OptionsFood myList = listdata.get(position);
        final String id = myList.getService_option_value_id();
        // The listener is cleared before setChecked because a recycled holder still carries the
        // previous row's listener. That listener would otherwise fire and write the wrong row's id
        // into the map.
        holder.value.setOnCheckedChangeListener(null);
        holder.value.setText(myList.getName() + " +" + myList.getPrice() + "₪");
        holder.value.setChecked(chosen().contains(id));
        holder.value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A select group starts from an empty list, so checking a value drops whatever was
                // stored. A checkbox group removes the id first so it is never listed twice, then
                // appends it; for example, "21" plus 22 gives "21,22".
                ArrayList<String> ids = type.equals("select") ? new ArrayList<String>() : chosen();
                ids.remove(id);
                if (isChecked) {
                    ids.add(id);
                }
                if (ids.isEmpty()) {
                    DetailsFoodActivity.Omap.remove(service_option_id);
                } else {
                    DetailsFoodActivity.Omap.put(service_option_id, TextUtils.join(",", ids));
                }
                // A select group shows its other values unchecked again.
                if (type.equals("select")) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    private ArrayList<String> chosen() {
        String ids = DetailsFoodActivity.Omap.get(service_option_id);
        // The copy into a new ArrayList matters because Arrays.asList is fixed-size, and the
        // remove and add in the listener would throw on it.
        return ids == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox value;

        public ViewHolder(View itemView) {
            super(itemView);
            this.value = itemView.findViewById(R.id.cb_value);
        }
    }
}
