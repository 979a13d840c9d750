/*
 * Lets the user build a move sequence by tapping buttons in a four-column grid. Each move is
 * played on a CubeView and recorded twice: as a token list in formulaHistory and as
 * space-separated text in formulaText. The two must stay in step, because textOffset and the undo
 * branch cut the text by token length plus one space. The last four buttons do four things: record
 * a token without turning, record one only inside a non-empty open group, record one after
 * replaying that group, and undo the newest entry with inverse moves where needed. Saving opens
 * AddFormulaDialog, whose onFormulaAdded callback returns the key to the caller and finishes.
 */
package com.belnovia.cube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.dialog.AddFormulaDialog;
import com.belnovia.cube.notation.MoveNotation;
import com.belnovia.cube.view.CubeView;

import java.util.ArrayList;

public class AddFormulaActivity extends BaseActivity implements AddFormulaDialog.OnFormulaAddListener {

    /**
     * Button labels from R.array.formulas; its length fixes which grid positions are the four
     * special buttons.
     */
    private String[] formulas;
    private RecyclerView recyclerView;
    FormulaAdapter adapter;
    private TextView formulaText;
    private CubeView cubeView;
    /**
     * One entry per accepted tap, in order; formulaText holds the same entries, each followed by a
     * space.
     */
    private ArrayList<String> formulaHistory;
    private String formulaKey;
    /**
     * Read once in onCreate and passed to every playMoves call made here.
     */
    private int cubeSpeed;
    private AddFormulaDialog addFormulaDialog;

    // Scans the history backwards and returns the nearest "(" at which the
    // parenthesis balance reaches the target value, or -1 if there is none.
    private int findMatchingParen(boolean open) {
        int count = 0;
        // With open false the target is -1, so the result is the innermost "(" not yet closed: for
        // ["(", "R", "U"] it returns 0, for ["(", "R", ")", "U"] it returns -1. With open true the
        // target is 0, pairing the newest closing entry with its "(": for ["(", "U", ")2"] the
        // ")2" raises count to 1 and index 0 brings it back to 0.
        int value = open ? 0 : -1;
        int ret = -1;
        for (int i = formulaHistory.size() - 1; i >= 0; i--) {
            // Closing is tested first, so an entry such as ")2" counts as closing; entries with
            // neither character leave count alone.
            if (formulaHistory.get(i).contains(")")) {
                count++;
            } else if (formulaHistory.get(i).contains("(")) {
                count--;
                if (count == value) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    // Character offset of history entry i in formulaText, where every entry is followed by a space.
    private int textOffset(int i) {
        int offset = 0;
        // Example: for ["R", "(", "U"], textOffset(2) is 2 + 2 = 4, the index of U in "R ( U ".
        for (int k = 0; k < i; k++) offset += formulaHistory.get(k).length() + 1;
        return offset;
    }

    // Regular move buttons come first; the last four buttons handle groups and removing the previous entry.
    void addFormulaItem(String token, int position) {
        // Positions below formulas.length - 4 are single moves: parsed and played at once, then
        // recorded.
        if (position >= 0 && position < formulas.length - 4) {
            // turning is set while the cube turns; CubeStateListener clears it.
            adapter.turning = true;
            ArrayList<Integer> formula = MoveNotation.parseMoves(token);
            cubeView.playMoves(formula, cubeSpeed);
            formulaHistory.add(token);
            formulaText.append(token + " ");
        } else if (position == formulas.length - 4) {
            formulaHistory.add(token);
            formulaText.append(token + " ");
        } else if (position == formulas.length - 3) {
            int i = findMatchingParen(false);
            // Accepted only when an unclosed "(" exists and is not the newest entry, so an empty
            // group is refused and the tap does nothing.
            if (i != -1 && i != formulaHistory.size() - 1) {
                formulaHistory.add(token);
                formulaText.append(token + " ");
            }
        } else if (position == formulas.length - 2) {
            // Same rule as above. This button also plays moves parsed from the text after entry i
            // before recording token.
            int i = findMatchingParen(false);
            if (i != -1 && i != formulaHistory.size() - 1) {
                adapter.turning = true;
                String s = formulaText.getText().toString();
                // textOffset(i) points at the "(" itself, so + 1 skips it; for text "R ( U " with
                // i = 1 this parses " U " and plays the group a second time.
                ArrayList<Integer> formula = MoveNotation.parseMoves(s.substring(textOffset(i) + 1, s.length()));
                cubeView.playMoves(formula, cubeSpeed);
                formulaHistory.add(token);
                formulaText.append(token + " ");
            }
        } else {
            // Undo with an empty history does nothing.
            if (formulaHistory.size() != 0) {
                String s = formulaHistory.get(formulaHistory.size() - 1);
                // Parenthesis entries are one character and turned nothing, so the text shrinks by
                // two (token and space) and no inverse is played.
                if ("(".equals(s) || ")".equals(s)) {
                    formulaHistory.remove(formulaHistory.size() - 1);
                    s = formulaText.getText().toString();
                    formulaText.setText(s.substring(0, s.length() - 2));
                } else if (")2".equals(s)) {
                    adapter.turning = true;
                    // A ")2" replayed its group when added, so undo finds the matching "(" and
                    // plays that group inverted once. With text "R ( U )2 " (length 9) np is 1,
                    // the substring runs from 3 to 6 giving " U ", and the text is cut to "R ( U
                    // ".
                    int np = findMatchingParen(true);
                    s = formulaText.getText().toString();
                    ArrayList<Integer> formula = MoveNotation.invertMovesSimple(MoveNotation.parseMoves(s.substring(textOffset(np) + 1, s.length() - 3)));
                    cubeView.playMoves(formula, cubeSpeed);
                    formulaHistory.remove(formulaHistory.size() - 1);
                    formulaText.setText(s.substring(0, s.length() - 3));
                } else {
                    // A plain move is undone by playing its inverse, then cutting the token plus
                    // its trailing space from the text.
                    adapter.turning = true;
                    ArrayList<Integer> formula = MoveNotation.invertMovesSimple(MoveNotation.parseMoves(s));
                    cubeView.playMoves(formula, cubeSpeed);
                    formulaHistory.remove(formulaHistory.size() - 1);
                    String text = formulaText.getText().toString();
                    formulaText.setText(text.substring(0, text.length() - s.length() - 1));
                }
            }
        }
    }

    @Override
    public void onFormulaAdded(String title, String formulaKey, boolean checkAddFormula) {
        // Only a positive check ends the screen; the result carries the flag and the key the
        // dialog passed back.
        if (checkAddFormula) {
            Intent intent = new Intent();
            intent.putExtra("ADD_FORMULA_CHECK", checkAddFormula);
            intent.putExtra("ADD_FOMRULA_R", formulaKey);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_formula);
        setToolbarTitle(R.string.add);
        setupToolbar();
        cubeView = (CubeView) findViewById(R.id.ac_add_formula_cube_view);
        recyclerView = (RecyclerView) findViewById(R.id.ac_add_formula_recycler_view);
        formulaText = (TextView) findViewById(R.id.ac_add_formula_text);
        formulaHistory = new ArrayList<>();
        // Intent extras default to 0 when absent.
        int cubeClass = getIntent().getIntExtra("class", 0);
        cubeView.setButtonId(cubeClass);
        cubeView.setIsSupportMove(false);
        cubeSpeed = CubeUtils.getIntPreferenceOrZero(this, "cube_speed");
        cubeView.setDx(10);
        int type = getIntent().getIntExtra("cfop_index", 0);
        int index = getIntent().getIntExtra("index", 0);
        // Joins a prefix chosen by cfop_index with index, so index 5 gives that prefix followed by
        // "5"; the key is handed to the save dialog.
        formulaKey = CubeUtils.FILE_PREFIXES[type] + index;
        String formula = getIntent().getStringExtra("formula");
        cubeView.loadFormula(formula, type, index);
        // formulas must be loaded before the adapter is created, since getItemCount and
        // onBindViewHolder read it.
        formulas = getResources().getStringArray(R.array.formulas);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new FormulaAdapter();
        recyclerView.setAdapter(adapter);
        cubeView.setTurnListener(new CubeStateListener(this));
        addFormulaDialog = new AddFormulaDialog(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_add_formula, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.ac_add_formula_save:
                // The dialog gets the key and the current text; this activity is its listener, so
                // confirmation arrives in onFormulaAdded.
                addFormulaDialog.show(formulaKey, formulaText.getText().toString());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One TextView per entry of formulas; taps go through FormulaItemClickListener with the bound
     * position, and turning is the flag addFormulaItem sets before each cube turn.
     */
    class FormulaAdapter extends RecyclerView.Adapter {

        final AddFormulaActivity activity = AddFormulaActivity.this;
        private LayoutInflater inflater;
        boolean turning;

        public FormulaAdapter() {
            inflater = LayoutInflater.from(AddFormulaActivity.this);
            turning = false;
        }

        @Override
        public int getItemCount() {
            return formulas.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(formulas[position]);
            // A new listener is made on each bind so it carries the position this view now shows.
            textView.setOnClickListener(new FormulaItemClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FormulaViewHolder(this, inflater.inflate(R.layout.item_add_formula, null));
        }
    }
}
