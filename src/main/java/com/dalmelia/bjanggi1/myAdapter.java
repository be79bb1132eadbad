/*
 * Feeds Newg's mstr list into a ListView, reusing ncell rows, and sets each row's rating from
 * Singleton.chkf1 by the selected spinner group and the row's problem number.
 */
package com.dalmelia.bjanggi1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

public class myAdapter extends BaseAdapter 
{

    private final static int ITEM_TYPE = 0;
    private final static int ITEM_TYPE_COUNT = 1;

    LayoutInflater inflater;
    Newg ctx;
    myAdapter(Newg m){
    	ctx = m;
    	inflater = (LayoutInflater)m.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    }
	@Override
	public int getCount() {
		return ctx.mstr.size();
	}

	@Override
	public Object getItem(int position) {
		return ctx.mstr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View ret = convertView;
		if( ret == null){
			ret = inflater.inflate(R.layout.ncell, parent,false);
		}
		
		TextView tv1 = ret.findViewById(R.id.textView1);
		tv1.setText(ctx.mstr.get(position));
		RatingBar bar1 = ret.findViewById(R.id.ratingBar1);
		
		// Rows hold numbers as text, so the problem number is parsed back from the same string
		// that is shown.
		int problem = Integer.parseInt(ctx.mstr.get(position));
		// With pbCount 300 and sun 4, the row is 1 and the column is 100 + problem-1.
		int index = ctx.sing.sun%( ctx.sing.pbCount/100)*100 + problem-1;
		bar1.setRating(ctx.sing.chkf1[ctx.sing.sun/ (ctx.sing.pbCount/100)][index]);
		return ret;
	}

}
