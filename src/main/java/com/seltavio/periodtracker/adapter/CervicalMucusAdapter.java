/*
 * Shows a RecyclerView of cards for recording cervical mucus and cervix observations for one cell.
 * Each item is a map whose "type" value picks the card: 1 builds the mucus card with five star
 * rows, each shown only when its "show…" flag is 1, and 2 builds the cervix card with three rows
 * of three text levels. Every bind builds a fresh card from the cell's note and places it in a
 * shared card shell, and each star or label gets a click listener that receives the adapter and
 * its row's views. updateNote derives the "row:level" records from the note's levels.
 */
package com.seltavio.periodtracker.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CervicalMucusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One map per card. Every item needs "type", and type-1 items also need all five show flags,
     * because the Integer values are unboxed and a missing key throws NullPointerException during
     * binding.
     */
    private ArrayList<HashMap<String, Integer>> items;
    /**
     * The cell being edited. Both card builders and updateNote read and write through
     * cell.getNote(), so it must be set before binding. setCell only swaps the reference, so cards
     * already on screen keep their old values until they are bound again.
     */
    com.seltavio.periodtracker.model.Cell cell;
    /**
     * Used as the inflater context and as the source of strings, colors and error-logging context.
     */
    private BaseActivity activity;


    public void setCell(com.seltavio.periodtracker.model.Cell cell) {
        this.cell = cell;
    }



    /**
     * The list is kept by reference, so the caller's later changes to it show up only after a
     * notify call on this adapter.
     */
    public CervicalMucusAdapter(BaseActivity activity, ArrayList<HashMap<String, Integer>> items, com.seltavio.periodtracker.model.Cell cell) {
        this.activity = activity;
        this.items = items;
        setCell(cell);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onBindViewHolder switches on this value. Any type other than 1 or 2 leaves the card
        // shell empty.
        return items.get(position).get("type");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same empty card shell, and the real content is added at bind
        // time.
        final View v = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, parent, false);
        return new ParentHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, int position) {
        // The cast always holds, because onCreateViewHolder creates only ParentHolder instances.
        ParentHolder holder = (ParentHolder) rvHolder;
        LinearLayout parentLayout = holder.getParentLayout();
        // A recycled holder still contains the previous card, so it is cleared before the new one
        // is added. Without the parent layout there is nowhere to put a card, so binding stops.
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        } else {
            return;
        }

        View view = null;
        switch (this.getItemViewType(position)) {
            case 1:
                // Each flag is compared with 1, so any other value hides that row. For example,
                // showDry=1 with the other four flags at 0 gives a card with only the dry row.
                view = createMucusCard(items.get(position).get("showDry") == 1, items.get(position).get("showSticky") == 1, items.get(position).get("showCreamy") == 1, items.get(position).get("showWatery") == 1, items.get(position).get("showEgg") == 1);
                break;
            case 2:
                view = createCervixCard();
                break;
        }

        // The builders return null when they fail, and unknown types never set the view, so in
        // both cases the shell stays empty instead of crashing.
        if (view != null) {
            parentLayout.addView(view);
        }

    }

    /**
     * Keeps the shell's LinearLayout with id parent, looked up once when the holder is created so
     * that binding only clears it and refills it.
     */
    public static class ParentHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public ParentHolder(View v) {
            super(v);
            LinearLayout parentLayout = (LinearLayout) v.findViewById(R.id.parent);
            this.parentLayout = parentLayout;
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }

    /**
     * Builds the cervical mucus card; rows that are not enabled are hidden.
     */
    private View createMucusCard(final boolean visibleDry, final boolean visibleSticky, final boolean visibleCreamy, final boolean visibleWatery, final boolean visibleEgg) {
        View root = null;
        // Any exception here, such as a null note or a missing view id, is logged with code 2 and
        // printed, and the card becomes null, which onBindViewHolder skips.
        try {
            root = LayoutInflater.from(activity).inflate(R.layout.npc_entry_cm_card_mucus, null);

            TextView title = (TextView) root.findViewById(R.id.title);
            title.setText(activity.getString(R.string.cervical_mucus).toUpperCase());

            //1 Dry
            RelativeLayout cm1_layout = (RelativeLayout) root.findViewById(R.id.cm1_layout);
            ImageView cm_1_star_1 = (ImageView) root.findViewById(R.id.cm1_star_1);
            ImageView cm_1_star_2 = (ImageView) root.findViewById(R.id.cm1_star_2);
            ImageView cm_1_star_3 = (ImageView) root.findViewById(R.id.cm1_star_3);
            ImageView cm_1_star_4 = (ImageView) root.findViewById(R.id.cm1_star_4);


            //2 Sticky
            RelativeLayout cm_2_layout = (RelativeLayout) root.findViewById(R.id.cm2_layout);
            ImageView cm_2_star_1 = (ImageView) root.findViewById(R.id.cm2_star_1);
            ImageView cm_2_star_2 = (ImageView) root.findViewById(R.id.cm2_star_2);
            ImageView cm_2_star_3 = (ImageView) root.findViewById(R.id.cm2_star_3);
            ImageView cm_2_star_4 = (ImageView) root.findViewById(R.id.cm2_star_4);

            //3 Creamy
            RelativeLayout cm_3_layout = (RelativeLayout) root.findViewById(R.id.cm3_layout);
            ImageView cm_3_star_1 = (ImageView) root.findViewById(R.id.cm3_star_1);
            ImageView cm_3_star_2 = (ImageView) root.findViewById(R.id.cm3_star_2);
            ImageView cm_3_star_3 = (ImageView) root.findViewById(R.id.cm3_star_3);
            ImageView cm_3_star_4 = (ImageView) root.findViewById(R.id.cm3_star_4);

            //4 Watery
            RelativeLayout cm_4_layout = (RelativeLayout) root.findViewById(R.id.cm4_layout);
            ImageView cm_4_star_1 = (ImageView) root.findViewById(R.id.cm4_star_1);
            ImageView cm_4_star_2 = (ImageView) root.findViewById(R.id.cm4_star_2);
            ImageView cm_4_star_3 = (ImageView) root.findViewById(R.id.cm4_star_3);
            ImageView cm_4_star_4 = (ImageView) root.findViewById(R.id.cm4_star_4);

            //5 Egg White
            RelativeLayout cm_5_layout = (RelativeLayout) root.findViewById(R.id.cm5_layout);
            ImageView cm_5_star_1 = (ImageView) root.findViewById(R.id.cm5_star_1);
            ImageView cm_5_star_2 = (ImageView) root.findViewById(R.id.cm5_star_2);
            ImageView cm_5_star_3 = (ImageView) root.findViewById(R.id.cm5_star_3);
            ImageView cm_5_star_4 = (ImageView) root.findViewById(R.id.cm5_star_4);


            // A visible row shows its stored level as stars and gets one listener per star. Each
            // listener receives all four stars of the row, so a tap can redraw the whole row.
            // Hidden rows are set to GONE and get no listeners.
            if (visibleDry) {
                cm1_layout.setVisibility(View.VISIBLE);
                // For example, a dry level of 2 lights stars 1 and 2 and turns off stars 3 and 4.
                setStarImages(cell.getNote().getDryLevel(), cm_1_star_1, cm_1_star_2, cm_1_star_3, cm_1_star_4);

                cm_1_star_1.setOnClickListener(new MoodToggleClickListener(
                        CervicalMucusAdapter.this, cm_1_star_1, cm_1_star_2, cm_1_star_3, cm_1_star_4
                ));
                cm_1_star_2.setOnClickListener(new ImageOption12ClickListener(
                        CervicalMucusAdapter.this, cm_1_star_1, cm_1_star_2, cm_1_star_3, cm_1_star_4
                ));
                cm_1_star_3.setOnClickListener(new ImageOption13ClickListener(
                        CervicalMucusAdapter.this, cm_1_star_1, cm_1_star_2, cm_1_star_3, cm_1_star_4
                ));
                cm_1_star_4.setOnClickListener(new NoteToggle14Listener(
                        CervicalMucusAdapter.this, cm_1_star_1, cm_1_star_2, cm_1_star_3, cm_1_star_4
                ));
            } else {
                cm1_layout.setVisibility(View.GONE);
            }
            // The sticky, creamy, watery and egg white rows repeat the dry pattern with their own
            // level getter and their own four listener classes.
            if (visibleSticky) {
                cm_2_layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getStickyLevel(), cm_2_star_1, cm_2_star_2, cm_2_star_3, cm_2_star_4);

                cm_2_star_1.setOnClickListener(new NoteToggle21Listener(
                        CervicalMucusAdapter.this, cm_2_star_1, cm_2_star_2, cm_2_star_3, cm_2_star_4
                ));
                cm_2_star_2.setOnClickListener(new NoteToggle22Listener(
                        CervicalMucusAdapter.this, cm_2_star_1, cm_2_star_2, cm_2_star_3, cm_2_star_4
                ));
                cm_2_star_3.setOnClickListener(new NoteToggle23Listener(
                        CervicalMucusAdapter.this, cm_2_star_1, cm_2_star_2, cm_2_star_3, cm_2_star_4
                ));
                cm_2_star_4.setOnClickListener(new NoteToggle24Listener(
                        CervicalMucusAdapter.this, cm_2_star_1, cm_2_star_2, cm_2_star_3, cm_2_star_4
                ));
            } else {
                cm_2_layout.setVisibility(View.GONE);
            }
            if (visibleCreamy) {
                cm_3_layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getCreamyLevel(), cm_3_star_1, cm_3_star_2, cm_3_star_3, cm_3_star_4);

                cm_3_star_1.setOnClickListener(new NoteToggle31Listener(
                        CervicalMucusAdapter.this, cm_3_star_1, cm_3_star_2, cm_3_star_3, cm_3_star_4
                ));
                cm_3_star_2.setOnClickListener(new ToggleNoteClickListener(
                        CervicalMucusAdapter.this, cm_3_star_1, cm_3_star_2, cm_3_star_3, cm_3_star_4
                ));
                cm_3_star_3.setOnClickListener(new NoteToggleListener(
                        CervicalMucusAdapter.this, cm_3_star_1, cm_3_star_2, cm_3_star_3, cm_3_star_4
                ));
                cm_3_star_4.setOnClickListener(new NoteToggleClickListener(
                        CervicalMucusAdapter.this, cm_3_star_1, cm_3_star_2, cm_3_star_3, cm_3_star_4
                ));
            } else {
                cm_3_layout.setVisibility(View.GONE);
            }
            if (visibleWatery) {
                cm_4_layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getWateryLevel(), cm_4_star_1, cm_4_star_2, cm_4_star_3, cm_4_star_4);

                cm_4_star_1.setOnClickListener(new ImageOption41ClickListener(
                        CervicalMucusAdapter.this, cm_4_star_1, cm_4_star_2, cm_4_star_3, cm_4_star_4
                ));
                cm_4_star_2.setOnClickListener(new ImageOption42ClickListener(
                        CervicalMucusAdapter.this, cm_4_star_1, cm_4_star_2, cm_4_star_3, cm_4_star_4
                ));
                cm_4_star_3.setOnClickListener(new ImageOption43ClickListener(
                        CervicalMucusAdapter.this, cm_4_star_1, cm_4_star_2, cm_4_star_3, cm_4_star_4
                ));
                cm_4_star_4.setOnClickListener(new ImageOption44ClickListener(
                        CervicalMucusAdapter.this, cm_4_star_1, cm_4_star_2, cm_4_star_3, cm_4_star_4
                ));
            } else {
                cm_4_layout.setVisibility(View.GONE);
            }
            if (visibleEgg) {
                cm_5_layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getEggWhiteLevel(), cm_5_star_1, cm_5_star_2, cm_5_star_3, cm_5_star_4);

                cm_5_star_1.setOnClickListener(new ImageOption51ClickListener(
                        CervicalMucusAdapter.this, cm_5_star_1, cm_5_star_2, cm_5_star_3, cm_5_star_4
                ));
                cm_5_star_2.setOnClickListener(new ImageOption52ClickListener(
                        CervicalMucusAdapter.this, cm_5_star_1, cm_5_star_2, cm_5_star_3, cm_5_star_4
                ));
                cm_5_star_3.setOnClickListener(new ImageOption53ClickListener(
                        CervicalMucusAdapter.this, cm_5_star_1, cm_5_star_2, cm_5_star_3, cm_5_star_4
                ));
                cm_5_star_4.setOnClickListener(new ImageOption54ClickListener(
                        CervicalMucusAdapter.this, cm_5_star_1, cm_5_star_2, cm_5_star_3, cm_5_star_4
                ));
            } else {
                cm_5_layout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // This card logs its failures with code 2, and the cervix builder uses code 3.
            GaTracker.getInstance().logError(activity, "CmAdapter", 2, e, "");
            e.printStackTrace();
            return null;
        }

        return root;
    }

    /**
     * Fills stars from the left: level n turns on stars 1 to n and turns off the rest, so level 3
     * gives on, on, on, off. Every star is set on each call, so no earlier image survives. Any
     * level outside 1 to 4, including 0 or a negative value, turns all four off.
     */
    public void setStarImages(int level, ImageView cm_star1, ImageView cm_star2, ImageView cm_star3, ImageView cm_star4) {
        switch (level) {
            case 1:
                cm_star1.setImageResource(R.drawable.cm_star_on);
                cm_star2.setImageResource(R.drawable.cm_star_off);
                cm_star3.setImageResource(R.drawable.cm_star_off);
                cm_star4.setImageResource(R.drawable.cm_star_off);
                break;
            case 2:
                cm_star1.setImageResource(R.drawable.cm_star_on);
                cm_star2.setImageResource(R.drawable.cm_star_on);
                cm_star3.setImageResource(R.drawable.cm_star_off);
                cm_star4.setImageResource(R.drawable.cm_star_off);
                break;
            case 3:
                cm_star1.setImageResource(R.drawable.cm_star_on);
                cm_star2.setImageResource(R.drawable.cm_star_on);
                cm_star3.setImageResource(R.drawable.cm_star_on);
                cm_star4.setImageResource(R.drawable.cm_star_off);
                break;
            case 4:
                cm_star1.setImageResource(R.drawable.cm_star_on);
                cm_star2.setImageResource(R.drawable.cm_star_on);
                cm_star3.setImageResource(R.drawable.cm_star_on);
                cm_star4.setImageResource(R.drawable.cm_star_on);
                break;
            default:
                cm_star1.setImageResource(R.drawable.cm_star_off);
                cm_star2.setImageResource(R.drawable.cm_star_off);
                cm_star3.setImageResource(R.drawable.cm_star_off);
                cm_star4.setImageResource(R.drawable.cm_star_off);
        }
    }

    /**
     * Builds the cervix card with three rows of three level labels, each colored from the note's
     * row value and given its own click listener. Unlike the mucus card, no row is ever hidden. A
     * failure is logged with code 3 and returns null.
     */
    private View createCervixCard() {
        View root = null;
        try {
            root = LayoutInflater.from(activity).inflate(R.layout.npc_entry_cm_card_cervix, null);

            TextView title = (TextView) root.findViewById(R.id.title);
            title.setText(activity.getString(R.string.cervix).toUpperCase());

            TextView cm1_level_1 = (TextView) root.findViewById(R.id.cm1_level_1);
            TextView cm1_level_2 = (TextView) root.findViewById(R.id.cm1_level_2);
            TextView cm1_level_3 = (TextView) root.findViewById(R.id.cm1_level_3);

            TextView cm2_level_1 = (TextView) root.findViewById(R.id.cm2_level_1);
            TextView cm2_level_2 = (TextView) root.findViewById(R.id.cm2_level_2);
            TextView cm2_level_3 = (TextView) root.findViewById(R.id.cm2_level_3);

            TextView cm3_level_1 = (TextView) root.findViewById(R.id.cm3_level_1);
            TextView cm3_level_2 = (TextView) root.findViewById(R.id.cm3_level_2);
            TextView cm3_level_3 = (TextView) root.findViewById(R.id.cm3_level_3);


            // For example, a stored row-1 value of 2 colors only cm1_level_2 with the accent
            // color.
            setLevelColors(cell.getNote().getCervixRow1(), cm1_level_1, cm1_level_2, cm1_level_3);
            cm1_level_1.setOnClickListener(new TextOption61ClickListener(
                    CervicalMucusAdapter.this, cm1_level_1, cm1_level_2, cm1_level_3
            ));
            cm1_level_2.setOnClickListener(new TextOption62ClickListener(
                    CervicalMucusAdapter.this, cm1_level_1, cm1_level_2, cm1_level_3
            ));
            cm1_level_3.setOnClickListener(new TextOption63ClickListener(
                    CervicalMucusAdapter.this, cm1_level_1, cm1_level_2, cm1_level_3
            ));
            setLevelColors(cell.getNote().getCervixRow2(), cm2_level_1, cm2_level_2, cm2_level_3);
            cm2_level_1.setOnClickListener(new TextOption71ClickListener(
                    CervicalMucusAdapter.this, cm2_level_1, cm2_level_2, cm2_level_3
            ));
            cm2_level_2.setOnClickListener(new TextOption72ClickListener(
                    CervicalMucusAdapter.this, cm2_level_1, cm2_level_2, cm2_level_3
            ));
            cm2_level_3.setOnClickListener(new TextOption73ClickListener(
                    CervicalMucusAdapter.this, cm2_level_1, cm2_level_2, cm2_level_3
            ));
            setLevelColors(cell.getNote().getCervixRow3(), cm3_level_1, cm3_level_2, cm3_level_3);
            cm3_level_1.setOnClickListener(new TextOption81ClickListener(
                    CervicalMucusAdapter.this, cm3_level_1, cm3_level_2, cm3_level_3
            ));
            cm3_level_2.setOnClickListener(new TextOption82ClickListener(
                    CervicalMucusAdapter.this, cm3_level_1, cm3_level_2, cm3_level_3
            ));
            cm3_level_3.setOnClickListener(new TextOption83ClickListener(
                    CervicalMucusAdapter.this, cm3_level_1, cm3_level_2, cm3_level_3
            ));

        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "CmAdapter", 3, e, "");
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * Colors at most one label with the accent #EE858E: level 1, 2 or 3 picks that label and the
     * other two turn gray. Any other value, such as 0, turns all three gray. All three labels are
     * set on every call.
     */
    final void setLevelColors(int level, TextView layout1, TextView layout2, TextView layout3) {
        switch (level) {
            case 1:
                layout1.setTextColor(Color.parseColor("#EE858E"));
                layout2.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                layout3.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                break;
            case 2:
                layout1.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                layout2.setTextColor(Color.parseColor("#EE858E"));
                layout3.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                break;
            case 3:
                layout1.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                layout2.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                layout3.setTextColor(Color.parseColor("#EE858E"));
                break;
            default:
                layout1.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                layout2.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                layout3.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
        }
    }


    // When the record still equals the given value, store the first set row and level as "row:level"
    void updateNote(String note) {
        // Nothing is written unless the note's last CM input equals the argument exactly. A null
        // argument simply fails the check, while a null last input would throw.
        if (cell.getNote().getLastCMInput().equals(note)) {
            // The mucus record is reset first, so it reads "0:0" whenever no mucus level is set.
            cell.getNote().setMucusRecord("0:0");
            // Rows are checked in a fixed order: dry, sticky, creamy, watery, egg white, then
            // cervix rows 1 to 3. Only the first level from 1 to 4 is used. For example, with dry
            // and sticky at 0, creamy at 2 and watery at 3, the result is "3:2", because creamy is
            // checked before watery. For a mucus row, both records get the same string.
            if (cell.getNote().getDryLevel() == 1) {
                cell.getNote().setCmRecord("1:1");
                cell.getNote().setMucusRecord("1:1");
            } else if (cell.getNote().getDryLevel() == 2) {
                cell.getNote().setCmRecord("1:2");
                cell.getNote().setMucusRecord("1:2");
            } else if (cell.getNote().getDryLevel() == 3) {
                cell.getNote().setCmRecord("1:3");
                cell.getNote().setMucusRecord("1:3");
            } else if (cell.getNote().getDryLevel() == 4) {
                cell.getNote().setCmRecord("1:4");
                cell.getNote().setMucusRecord("1:4");
            } else if (cell.getNote().getStickyLevel() == 1) {
                cell.getNote().setCmRecord("2:1");
                cell.getNote().setMucusRecord("2:1");
            } else if (cell.getNote().getStickyLevel() == 2) {
                cell.getNote().setCmRecord("2:2");
                cell.getNote().setMucusRecord("2:2");
            } else if (cell.getNote().getStickyLevel() == 3) {
                cell.getNote().setCmRecord("2:3");
                cell.getNote().setMucusRecord("2:3");
            } else if (cell.getNote().getStickyLevel() == 4) {
                cell.getNote().setCmRecord("2:4");
                cell.getNote().setMucusRecord("2:4");
            } else if (cell.getNote().getCreamyLevel() == 1) {
                cell.getNote().setCmRecord("3:1");
                cell.getNote().setMucusRecord("3:1");
            } else if (cell.getNote().getCreamyLevel() == 2) {
                cell.getNote().setCmRecord("3:2");
                cell.getNote().setMucusRecord("3:2");
            } else if (cell.getNote().getCreamyLevel() == 3) {
                cell.getNote().setCmRecord("3:3");
                cell.getNote().setMucusRecord("3:3");
            } else if (cell.getNote().getCreamyLevel() == 4) {
                cell.getNote().setCmRecord("3:4");
                cell.getNote().setMucusRecord("3:4");
            } else if (cell.getNote().getWateryLevel() == 1) {
                cell.getNote().setCmRecord("4:1");
                cell.getNote().setMucusRecord("4:1");
            } else if (cell.getNote().getWateryLevel() == 2) {
                cell.getNote().setCmRecord("4:2");
                cell.getNote().setMucusRecord("4:2");
            } else if (cell.getNote().getWateryLevel() == 3) {
                cell.getNote().setCmRecord("4:3");
                cell.getNote().setMucusRecord("4:3");
            } else if (cell.getNote().getWateryLevel() == 4) {
                cell.getNote().setCmRecord("4:4");
                cell.getNote().setMucusRecord("4:4");
            } else if (cell.getNote().getEggWhiteLevel() == 1) {
                cell.getNote().setCmRecord("5:1");
                cell.getNote().setMucusRecord("5:1");
            } else if (cell.getNote().getEggWhiteLevel() == 2) {
                cell.getNote().setCmRecord("5:2");
                cell.getNote().setMucusRecord("5:2");
            } else if (cell.getNote().getEggWhiteLevel() == 3) {
                cell.getNote().setCmRecord("5:3");
                cell.getNote().setMucusRecord("5:3");
            } else if (cell.getNote().getEggWhiteLevel() == 4) {
                cell.getNote().setCmRecord("5:4");
                cell.getNote().setMucusRecord("5:4");
            } else if (cell.getNote().getCervixRow1() == 1) {
                cell.getNote().setCmRecord("6:1");
            } else if (cell.getNote().getCervixRow1() == 2) {
                cell.getNote().setCmRecord("6:2");
            } else if (cell.getNote().getCervixRow1() == 3) {
                cell.getNote().setCmRecord("6:3");
            } else if (cell.getNote().getCervixRow1() == 4) {
                cell.getNote().setCmRecord("6:4");
            } else if (cell.getNote().getCervixRow2() == 1) {
                cell.getNote().setCmRecord("7:1");
            } else if (cell.getNote().getCervixRow2() == 2) {
                cell.getNote().setCmRecord("7:2");
            } else if (cell.getNote().getCervixRow2() == 3) {
                cell.getNote().setCmRecord("7:3");
            } else if (cell.getNote().getCervixRow2() == 4) {
                cell.getNote().setCmRecord("7:4");
            } else if (cell.getNote().getCervixRow3() == 1) {
                cell.getNote().setCmRecord("8:1");
            } else if (cell.getNote().getCervixRow3() == 2) {
                cell.getNote().setCmRecord("8:2");
            } else if (cell.getNote().getCervixRow3() == 3) {
                cell.getNote().setCmRecord("8:3");
            } else if (cell.getNote().getCervixRow3() == 4) {
                cell.getNote().setCmRecord("8:4");
            } else {
                // Reached only when no row holds a level from 1 to 4, for example when every level
                // is 0 or 5. Both records then become "0:0".
                cell.getNote().setCmRecord("0:0");
                cell.getNote().setMucusRecord("0:0");
            }
        }
    }

}
