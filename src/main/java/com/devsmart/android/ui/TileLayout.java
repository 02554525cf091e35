/*
 * Randomly packs a grid with rectangular tiles using a backtracking search. A 0 marks a free cell,
 * and each placed tile paints its cells with its 1-based placement order. The search takes the
 * first free cell (scanning x, then y), tries the candidate shapes in random order, recurses, and
 * erases a shape whose recursion failed. It succeeds only when exactly the requested number of
 * tiles covers every cell.
 */
package com.devsmart.android.ui;

import com.devsmart.android.RandomIterator;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class TileLayout {

    public static class Layout {
        /**
         * Span along the first grid index (columns); height spans the second.
         */
        int width;
        int height;
        public Layout(int w, int h) {
            width = w;
            height = h;
        }

        public int getTotal() {
            return height * width;
        }


        public void flip() {
            int temp = height;
            height = width;
            width = temp;
        }

        @Override
        public String toString() {
            return String.format("%dx%d", width, height);
        }
    }

    /**
     * Expects an all-zero grid whose columns all have layout[0].length rows. Returns whether a
     * packing was found; on failure every painted tile has been erased again. Example: a 2x2 grid
     * with 2 tiles can end as two 1x2 or two 2x1 shapes.
     */
    public static boolean createRandomLayout(int[][] layout, int numberOfTiles, Layout[] possibleLayouts, Random r) {

        int maxTiles = layout.length * layout[0].length;

        return tryFitLayout(layout, 0, 0, maxTiles, 0, numberOfTiles, 0, Arrays.asList(possibleLayouts), r);
    }

    /**
     * No bounds checks; it is only called after scanLayout has accepted the same position and
     * shape.
     */
    private static void paintLayout(int[][] layout, int x, int y, Layout l, int color) {

        for(int w = x; w < (l.width + x); w++) {
            for(int h = y; h < (l.height + y); h++) {
                layout[w][h] = color;
            }
        }

    }

    private static boolean scanLayout(int[][] layout, int x, int y, Layout l) {

        for(int w = x; w < (l.width + x); w++) {
            for(int h = y; h < (l.height + y); h++) {
                // Rejects shapes that run past the grid edge or overlap an already painted cell.
                if(w >= layout.length || h >= layout[w].length || layout[w][h] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean tryFitLayout(int[][] layout, int x, int y, int maxTiles, int usedTiles, int maxLayouts, int usedLayouts, List<Layout> possibleLayouts, Random r) {
        boolean solutionFound = false;

        // Overshooting either count ends this branch. A grid that is full but still short of tiles
        // fails in the scan below when no free cell remains.
        if(usedTiles > maxTiles || usedLayouts > maxLayouts) {
            return false;
        } else if(maxTiles == usedTiles && usedLayouts == maxLayouts) {
            return true;
        }


        int tileColor = usedLayouts+1;

        // The scan starts at the previous tile's origin, because every cell before it is already
        // filled.
        while(layout[x][y] != 0) {
            if ((x + 1) >= layout.length) {
                x = 0;
                y++;
                if (y >= layout[0].length) {
                    return false; //no more room to fit the tile
                }
            } else {
                x++;
            }
        }


        Iterator<Layout> layoutIt = RandomIterator.createRandomIterator(possibleLayouts, r);

        while(layoutIt.hasNext()) {

            Layout l = layoutIt.next();
            // After a success the loop keeps going, but (x,y) is now painted, so every remaining
            // shape fails this check and the found solution stays in place.
            if(scanLayout(layout, x, y, l)) {
                paintLayout(layout, x, y, l, tileColor);

                solutionFound = tryFitLayout(layout, x, y, maxTiles, usedTiles + l.getTotal(), maxLayouts, usedLayouts + 1, possibleLayouts, r);
                if(solutionFound == false) {
                    //reset filled in tiles
                    paintLayout(layout, x, y, l, 0);
                }
            }
        }

        return solutionFound;
    }
}
