/*
 * Builds its own item list of the numbers 1 to fieldsCount and lets TextAdapter draw each number.
 * It then paints each cell's background by position.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A loyalty card's grid: one numbered cell per field, the first filled ones marked green.
 */
public class CuponDetailsAdapter extends TextAdapter<Integer> {
    private final int fieldsFilled;

    public CuponDetailsAdapter(int fieldsCount, int fieldsFilled) {
        super(new ArrayList<Integer>());
        // Numbering starts at 1 for display; a fieldsCount of 0 or less gives an empty grid.
        for (int i = 1; i <= fieldsCount; i++) {
            items.add(i);
        }
        this.fieldsFilled = fieldsFilled;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View cell = super.getView(i, view, viewGroup);
        // Positions are 0-based, so with fieldsFilled 3 the cells at positions 0 to 2 (numbers 1
        // to 3) are green. The colour is set on every call because a recycled cell keeps its
        // previous colour.
        cell.setBackgroundColor(i < fieldsFilled ? Color.parseColor("#81C784") : Color.LTGRAY);
        return cell;
    }

    @Override
    protected String text(Integer number) {
        return String.valueOf(number);
    }
}
