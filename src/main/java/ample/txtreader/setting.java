/*
 * Lets the user pick reader options (title bar on or off, background, text size and text color)
 * and stores them as one row in the setting table of setting.db. Each widget listener keeps its
 * choice in an int field as a 0-based code. The save button writes all four codes at once, so the
 * row holds whatever was chosen when the button was pressed. Every press appends a new row, and
 * the reading screen takes the last row, so the newest save wins.
 */
package ample.txtreader;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;

public class setting extends Activity{
 	private Settinghelp mySQLiteHelper;
	Spinner bank;
	Spinner size;
	Spinner color;
	Button btnn;
	ToggleButton full;
	/**
	 * These codes are what gets stored, and they start at 0, so a save with no widget touched
	 * writes 0 for each. The reader uses bankValue as an index into its three-entry background
	 * array, so it must stay within 0 to 2.
	 */
	int fullValue=0,bankValue=0,sizeValue=0,colorValue=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		setContentView(R.layout.setting);
		
	   AdView adView = new AdView(this, AdSize.FIT_SCREEN);
	   
	   	LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
	   	adLayout.addView(adView);
		 // Uses the same database name and version as the reader opens, so both screens share one
		 // table.
		 mySQLiteHelper =new Settinghelp(this ,"setting.db",null ,1) ;
		full = (ToggleButton) findViewById(R.id.full);
		bank = (Spinner) findViewById(R.id.bank);
		// The order of these labels sets the codes: the first entry maps to 0, which selects the
		// first background image in the reader.
		String[] bankNames = {"气泡","雨滴","木板"};  
		ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(this,  
		android.R.layout.simple_list_item_checked,bankNames);
		bank.setAdapter(bankAdapter);  						
		size = (Spinner) findViewById(R.id.size);
		String[] sizeNames = {"小","中","大"};  
		ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(this,  
		android.R.layout.simple_list_item_checked,sizeNames); 
		size.setAdapter(sizeAdapter);  
		color = (Spinner) findViewById(R.id.color);
		String[] colorNames = {"黑","红","白"};  
		ArrayAdapter<String> colorAdapter = new ArrayAdapter<String>(this,  
		android.R.layout.simple_list_item_checked,colorNames); 
		color.setAdapter(colorAdapter); 
		btnn = (Button) findViewById(R.id.btnn); 
			full.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checked writes 0, which the reader treats as hiding the title bar; unchecked
					// writes 1 and keeps a 60-pixel title bar.
					if(isChecked) fullValue=0;
					else fullValue=1;
				}
    });
			bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// Any position past 1 collapses to 2, so the code stays within 0
								// to 2.
								if(arg2==0) bankValue=0;
								else if(arg2==1) bankValue=1;
								else bankValue=2;
								
							}
		
							// With nothing selected, the previous code is kept.
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
								
								
							}
    });
			size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						if(arg2==0) sizeValue=0;
						else if(arg2==1) sizeValue=1;
						else sizeValue=2;
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
						
					}
			});
			color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					if(arg2==0) colorValue=0;
					else if(arg2==1) colorValue=1;
					else colorValue=2;
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
					
				}
		});
			btnn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					System.out.println(fullValue+bankValue+sizeValue+colorValue);
					// Writes the four current codes as a new row and leaves earlier rows in place;
					// the reader only looks at the last one.
					SQLiteDatabase db = mySQLiteHelper.getReadableDatabase();
					ContentValues cv = new ContentValues();            
					cv.put("full", fullValue);      
					cv.put("bank", bankValue);    
					cv.put("size", sizeValue);      
					cv.put("color", colorValue);  
					db.insert("setting", null, cv);     
				}
			});

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	 }
