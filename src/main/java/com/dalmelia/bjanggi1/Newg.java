/*
 * Lets the user pick a problem number from a 100-row list after choosing a group in a spinner, and
 * hands the choice back through the shared Singleton. The spinner position is stored in sun, which
 * myAdapter reads to pick each row's rating. A row click stores the pick, the sound flag and the
 * scroll position, then finishes with result 1.
 */
package com.dalmelia.bjanggi1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class Newg extends Activity implements AdapterView.OnItemClickListener {
	ListView list;
	CheckBox cb1;
	Spinner spin1;
	myAdapter adapter;
	
	ArrayList<String>mstr = new ArrayList<String>();
	int listn;
	Singleton sing;
	
	public void onCreate(	Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		sing = Singleton.CreateInstance();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.newg);
		
		listn = 100;
		for(int i=1; i<=listn ;i++)
			mstr.add(i+"");
		
		cb1 = findViewById(R.id.checkBox1);
		
		list = findViewById(R.id.listView);
		adapter = new myAdapter(this);
		list.setAdapter(adapter);

		list.setOnItemClickListener(this);
		list.setSelection(sing.scrollp);
		spin1 = findViewById(R.id.spinner1);
		 // With pbCount 300, total is 3, so items 0–2 read "5 수-1" to "5 수-3", items 3–5 start
		 // with 7, and item 21 is "19 수" with no suffix.
		 int total = sing.pbCount/100;
	        String[] items = new String[22];
	        for(int i=0; i<22; i++)
	        {
	        	int ii = i/total*2+5;
	        	String str2 = i<21 ? "-"+(i%total+1):"";
	        	items[i] = ii + " 수" + str2;
	        }

		ArrayAdapter<String> ada = new ArrayAdapter<String>(this, R.layout.spinner_item, items);
		spin1.setAdapter(ada);
		spin1.setSelection(sing.sun);
		 spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 @Override
			 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				 // 선택된 값이 position으로 넘어옵니다.
				 sing.sun = position;
				 listn = 100;
					mstr.clear();
					for(int i=1; i<=listn ;i++) mstr.add(i+"");
					// Rebuilding the list and notifying the adapter makes the visible rows redraw
					// with ratings for the new sun.
					adapter.notifyDataSetChanged();
			 }
	 
			 @Override
			 public void onNothingSelected(AdapterView<?> parent) {
			 }
		});
		 
		cb1.setChecked(sing.soundf);		
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int snum, long id){
		sing.snum = snum;
		sing.soundf = cb1.isChecked();
		// Reopening lands three rows above the pick, so picking row 10 gives 7, and rows 0–2 clamp
		// to 0.
		sing.scrollp  = sing.snum - 3;
		if( sing.scrollp <0 ) sing.scrollp = 0;  		
		setResult(1);
		finish();
	}

}
