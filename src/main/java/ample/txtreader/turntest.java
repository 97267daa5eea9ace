/*
 * Shows a text file as turnable pages, using the options last saved by the settings screen. On
 * creation it reads the newest row of the setting table, sizes the window and builds two
 * screen-sized bitmaps. BookPageFactory draws the current page into one bitmap and the page being
 * turned to into the other, while PageWidget displays both and animates the turn. On each press
 * the touch listener redraws the current page, moves the factory one page back or forward
 * depending on the drag direction and draws that page, then passes every event to the widget.
 */
package ample.txtreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;

@SuppressLint("WrongCall")
public class turntest extends Activity {
	 
	/**
	 * Background images are chosen by the saved bank code, so that code must be 0, 1 or 2.
	 */
	int[] pic = { R.drawable.shelf1, R.drawable.shelf2, R.drawable.shelf_bkg };
	private PageWidget mPageWidget;
	Bitmap mCurPageBitmap, mNextPageBitmap;
	Canvas mCurPageCanvas, mNextPageCanvas;
	BookPageFactory pagefactory;
	private Settinghelp mySQLiteHelper;
	private SQLiteDatabase db;
	private Cursor cursor;	
	@SuppressLint("WrongCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mySQLiteHelper = new Settinghelp(this, "setting.db", null, 1);
       
		db = mySQLiteHelper.getReadableDatabase();
		cursor = db.query("setting", new String[]{"full", "bank", "size", "color"}, null, null, null, null,null); 
	
		// The last row is the most recent save. This needs at least one saved row, because reading
		// columns from an empty result fails.
		cursor.moveToLast();
		/*拿到设置数据*/
		int fullIndex = cursor.getColumnIndex("full");  
		int full = cursor.getInt(fullIndex);    
		int bankIndex = cursor.getColumnIndex("bank");  
		int bank = cursor.getInt(bankIndex);
		int sizeIndex = cursor.getColumnIndex("size");  
		int size = cursor.getInt(sizeIndex);
		int colorIndex = cursor.getColumnIndex("color");  
		int color = cursor.getInt(colorIndex);
		cursor.close();
		db.close();
		int titleBarHeight=60;
		Intent intent = getIntent();
		// The extra named str is the book path passed to openbook below, so the intent must carry
		// extras.
		String str = intent.getExtras().getString("str");
		// requestWindowFeature only takes effect before setContentView, so the title bar choice is
		// made here. With full==0 the title bar is removed and its 60 pixels are given back to the
		// page height.
		if(full==0){requestWindowFeature(Window.FEATURE_NO_TITLE);titleBarHeight=0;}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mPageWidget = new PageWidget(this);
		
		setContentView(mPageWidget);
		/* 分辨率 */
	      DisplayMetrics dm=new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(dm);
	      // The usable height leaves out the title bar. For example, a 1280x720 display with a
	      // title bar gives height=1220 and width=720.
	      int height=dm.heightPixels-titleBarHeight;
	      int width=dm.widthPixels;
	      // These are background scale factors against a 303x505 reference. For example, height=1010
	      // gives xi=2.0.
	      float xi=height/505f;
	      float ji=width/303f;
		mCurPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mPageWidget.setScreen(width,height);
		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);          	
		pagefactory = new BookPageFactory(width, height,color,size);
		
		/*设置背景*/
		Bitmap m=BitmapFactory.decodeResource(this.getResources(), pic[bank]);  
		pagefactory.setBgBitmap(m,xi,ji);
		try {     
			// If the book cannot be opened, a toast tells the user where to place it and the first
			// page is not drawn.
			pagefactory.openbook(str);
		    pagefactory.onDraw(mCurPageCanvas,size);  	   
		} catch (IOException e1) {
			Toast.makeText(this, "电子书不存在,请将《z8806c.txt》放在SD卡根目录下,可以超过100M容量", Toast.LENGTH_LONG).show();
		
		}
	    
		// Until the first touch both sides show the same bitmap, since no next page has been drawn
		// yet.
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);
		
		mPageWidget.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("WrongCall")
			@Override
			public boolean onTouch(View v, MotionEvent e) {			
				boolean ret=false;
			
				if (v == mPageWidget) {
					
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						mPageWidget.abortAnimation();
						mPageWidget.calcCornerXY(e.getX(), e.getY());						
						// The current page is redrawn before the factory moves, so mCurPageBitmap
						// holds the page being left.
						pagefactory.onDraw(mCurPageCanvas,size);
						if (mPageWidget.DragToRight()) {
							try {
								
								pagefactory.prePage();	
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							 // At the first page there is nothing to turn back to: returning false
							 // skips doTouchEvent, so no animation starts.
							 if(pagefactory.isfirstPage()) return false; 
							 
						     pagefactory.onDraw(mNextPageCanvas,size);
						}
						else{
							try {
								pagefactory.nextPage();
							} catch (IOException e1) {
								e1.printStackTrace();
							}	
							 // The same early return stops a forward turn past the last page.
							 if(pagefactory.islastPage()) return false; 
						     pagefactory.onDraw(mNextPageCanvas,size);
						}
						
						
						// The bitmaps are handed to the widget only after both hold the right
						// pages.
						mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
				}
					// Every event on the widget, including moves and releases, reaches
					// doTouchEvent, which drives the drag and its animation. Its result is what
					// the listener returns.
					ret = mPageWidget.doTouchEvent(e);
				}
					
				return ret;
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
