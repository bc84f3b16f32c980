/*
 * Supplies a grid of 18 emoji image cells, ending with a delete icon, whose tags carry the code
 * text for each cell.
 */
package com.sydaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydaria.R;

public class EmojiAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Order fixes each cell's tag code: index i maps to code 501 + i, so the table holds 17 emoji
     * slots plus the delete icon at index 17.
     */
    private static int[] mImageIds = new int[] {
            R.drawable.f501, R.drawable.f502, R.drawable.f503, R.drawable.f504,
            R.drawable.f505, R.drawable.f506, R.drawable.f507, R.drawable.f508,
            R.drawable.f509, R.drawable.f510, R.drawable.f511, R.drawable.f512,
            R.drawable.f513, R.drawable.f514, R.drawable.f511, R.drawable.f511,
            R.drawable.f511, 
            R.drawable.del_bq,
    };

    public EmojiAdapter(Context pContext) {
        mContext = pContext;
    }

    @Override
    public int getCount() {
        return mImageIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, while getItemId returns the drawable resource id at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return mImageIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // Recycled cells keep the scale settings from when they were created; only the size
        // limits, image and tag are reset below.
        if (convertView == null) {
            iv = new ImageView(mContext);
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            iv = (ImageView) convertView;
        }
        iv.setMaxWidth(85);
        iv.setMaxHeight(85);

        iv.setImageResource(mImageIds[position]);
        iv.setTag("[s:" + position + "]");
        

        // Positions 14-16 are blank filler cells
        if (position > 13 && position < 17) {
            // Cleared after setImageResource so these slots stay empty even when the view is
            // recycled from a drawn emoji.
            iv.setImageDrawable(null);

        }

        // This tag replaces the one set above: position 0 gives "[s:501]", 8 gives "[s:509]", 9
        // gives "[s:510]", and 17, the delete icon, gives "[s:518]".
        if (position < 9) {
            iv.setTag("[s:50" + (position + 1) + "]");
        } else {
            iv.setTag("[s:5" + (position + 1) + "]");
        }

        return iv;
    }
    
}
