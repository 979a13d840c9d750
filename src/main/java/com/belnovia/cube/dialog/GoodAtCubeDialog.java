/*
 * Shows a modal list of the wca_items strings, each row with a check box, so the user can tick the
 * cube events they are good at. The constructor copies the caller's selection into CubeAdapter,
 * builds the MaterialDialog around a RecyclerView and fixes the list at half the screen height.
 * CubeConfirmCallback gets this dialog, the caller's original list and the listener. These are the
 * same inputs that notifyIfChanged compares before it reports the whole new selection to the
 * listener.
 */
package com.belnovia.cube.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * 选择擅长的阶数对话框
 */
public class GoodAtCubeDialog {
    private Context context;
    /**
     * Holds the working selection that notifyIfChanged reads.
     */
    private CubeAdapter adapter;
    private MaterialDialog dialog;
    private RecyclerView recyclerView;

    /**
     * 当选择发生改变，执行的操作
     */
    public interface SelectionListener {
        /**
         * Receives the whole new selection, not only the added items.
         */
        public void onSelectionChanged(ArrayList<String> selection);
    }

    /**
     * 构造函数
     */
    public GoodAtCubeDialog(Context context, ArrayList<String> selected,
                              SelectionListener callback) {
        this.context = context;
        // The list is the dialog's whole content. Passing false to customView means the builder
        // adds no scroll wrapper of its own.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // The adapter must exist before notifyIfChanged runs, because that method reads
        // adapter.selected.
        adapter = new CubeAdapter(selected);
        recyclerView.setAdapter(adapter);
        dialog = new MaterialDialog.Builder(context).customView(recyclerView, false)
                .title(context.getString(R.string.select_good_at_cube))
                .positiveText(context.getString(R.string.ok))
                .negativeText(context.getString(R.string.cancel))
                .callback(new CubeConfirmCallback(this, selected, callback)).build();
        // Runs after the builder has taken the view, because a view never added to a parent has no
        // layout params.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Half the screen height; for example, 1920 px gives 960.
        params.height = (int) (CubeApplication.getScreenInfo(context).getHeight() * 0.5f);
        // The params are set back so that the new height takes effect.
        recyclerView.setLayoutParams(params);
    }

    /**
     * 比较一次选中的和第二次选中的是否相等，不相等时通知回调
     */
    final void notifyIfChanged(ArrayList<String> previous,
                               SelectionListener callback) {
        // The adapter's working copy, edited by row clicks.
        ArrayList<String> current = adapter.selected;
        // A different size already means a change, so the scan is skipped.
        if (current.size() != previous.size()) {
            // The listener gets the adapter's own list object, not a copy.
            callback.onSelectionChanged(current);
            return;
        }
        // Counts entries of the new selection that also occur in the old one. With equal sizes, a
        // count below the size means something changed.
        int matches = 0;
        // The break counts each new entry at most once, but entries are not paired off. Old [A, B]
        // and new [A, A] also give matches = 2, so no call is made.
        for (String inCurrent : current) {
            for (String inPrevious : previous) {
                if (inCurrent.equals(inPrevious)) {
                    matches = matches + 1;
                    break;
                }
            }
        }
        // For example, old [A, B] and new [A, C] give matches = 1, not 2, so the listener is called.
        if (matches != current.size()) {
            callback.onSelectionChanged(current);
        }
    }

    /**
     * The dialog and its list are built once in the constructor, and this only displays them.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Holder over a single row layout that fills the list width.
     */
    static class CubeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;

        /**
         * Takes a LinearLayout, so onCreateViewHolder casts the inflated row root. Any other root
         * type in choose_cube_item would throw there.
         */
        public CubeViewHolder(LinearLayout layout) {
            super(layout);
            itemLayout = layout;
            itemLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // Rows react to plain clicks only.
            itemLayout.setLongClickable(false);
        }

        /**
         * Passes the lookup to CubeUtils.ViewCache with this row as the root, so callers pass only
         * the id.
         */
        public View findItemView(int resId) {
            return CubeUtils.ViewCache.findCachedView(itemLayout, resId);
        }

        public void setClickListener(View.OnClickListener listener) {
            // itemView is the same layout given to the constructor, so a click anywhere on the row
            // counts.
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * An inner class rather than a static one, because it reads the outer context to load the
     * strings and the inflater.
     */
    class CubeAdapter extends RecyclerView.Adapter {
        /**
         * Row labels. The selection holds these strings, not positions.
         */
        String[] items = context.getResources().getStringArray(R.array.wca_items);
        private LayoutInflater inflater = LayoutInflater.from(context);
        /**
         * Entries that match no string in items get no row. They still stay in this list and are
         * passed on unchanged.
         */
        ArrayList<String> selected;

        /**
         * Copies previous so that row clicks leave the caller's list intact as the baseline for
         * notifyIfChanged.
         */
        public CubeAdapter(ArrayList<String> previous) {
            selected = new ArrayList<String>();
            for (String item : previous) {
                selected.add(item);
            }
        }

        @Override
        public int getItemCount() {
            // One row per wca_items string; the size of the selection never changes the count.
            return items.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
            // The cast holds because onCreateViewHolder only ever creates CubeViewHolder.
            CubeViewHolder viewHolder = (CubeViewHolder) vh;
            TextView textView = (TextView) viewHolder
                    .findItemView(R.id.choose_cube_item_text);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) viewHolder
                    .findItemView(R.id.choose_cube_item_check);
            // Set in both branches because holders are reused across rows.
            if (selected.contains(items[position])) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            textView.setText(items[position]);
            // A new listener on each bind so position and checkBox match this row.
            viewHolder.setClickListener(new CubeItemClickListener(this, position, checkBox));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; CubeViewHolder sets the row's layout params itself.
            return new CubeViewHolder(
                    (LinearLayout) inflater.inflate(R.layout.choose_cube_item, null, false));
        }
    }
}
