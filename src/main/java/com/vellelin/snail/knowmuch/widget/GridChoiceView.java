/*
 * Compound view holding a three-column grid of choices built from GridChoiceEnum. Tapping a cell
 * makes it the only selected one and reports its level to the listener. The grid is built only by
 * the constructor that takes an AttributeSet, the one used when the view is inflated from XML.
 */
package com.vellelin.snail.knowmuch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.adapter.GridChoiceAdapter;
import com.vellelin.snail.knowmuch.model.GridChoiceEnum;
import com.vellelin.snail.knowmuch.model.GridChoiceModel;

import java.util.ArrayList;
import java.util.List;

public class GridChoiceView extends RelativeLayout {
    protected View view;
    private Context mContext;
    private OnGridItemSelectedListener listener;

    /**
     * This constructor neither inflates the layout nor calls init, so view stays null and no grid
     * is shown.
     */
    public GridChoiceView(Context context) {
        super(context);
        mContext = context;
    }

    public GridChoiceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.view_grid_choice, this);

        init();
    }


    protected void init() {
        RecyclerView recyclerView = view.findViewById(R.id.view_grid_choice_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter and the click handler share this list, so selection flags set in the handler
        // are what the adapter redraws.
        List<GridChoiceModel> data = getData();
        GridChoiceAdapter adapter = new GridChoiceAdapter(data);
        adapter.setAnimationEnable(true);


        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adp,v,position) -> {
            GridChoiceModel gridChoiceModel = (GridChoiceModel)adp.getItem(position);
            // Every item is cleared and any whose id equals the tapped one is set, so two enum
            // entries sharing a level would both show as selected. For example, tapping the third
            // cell clears the rest and passes that cell's level on.
            for (GridChoiceModel gcm : data) {
                gcm.setSelected(false);
                if (gcm.getId() == gridChoiceModel.getId()) {
                    gcm.setSelected(true);
                }
            }
            // Whole-list refresh, since the old and new selected cells may be anywhere in the
            // grid.
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(gridChoiceModel.getId());
            }
        });

    }

    /**
     * One model per enum entry, in declaration order; id is the entry's level and the starting
     * selection comes from the enum.
     */
    private List<GridChoiceModel> getData() {
        List<GridChoiceModel> gridChoiceModels = new ArrayList<>();
        for (GridChoiceEnum gce : GridChoiceEnum.values()) {
            GridChoiceModel model = new GridChoiceModel();
            model.setId(gce.getLevel());
            model.setTextValue(gce.getValue());
            model.setTextUnit(gce.getUnit());
            model.setSelected(gce.isSelected());
            gridChoiceModels.add(model);
        }

        return gridChoiceModels;
    }


    public GridChoiceView.OnGridItemSelectedListener getListener() {
        return listener;
    }

    public void setListener(GridChoiceView.OnGridItemSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnGridItemSelectedListener {
        /**
         * level receives the selected item id, which is the enum level.
         */
        void onItemSelected(int level);
    }

}
