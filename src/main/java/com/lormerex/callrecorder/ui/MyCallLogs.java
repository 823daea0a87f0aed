/*
 * Shows the recordings in the folder stored under "savepath" in the "record" preferences as a list
 * of rows, each of which lets the user play, share, move to a mark folder or delete one recording.
 * onCreate sets up the screen, requests an ad and cancels notification 1, then after 500 ms calls
 * dynamicview on the main thread. dynamicview turns each .AMR file name into a row with the
 * caller's number, contact name, date, time and direction, and grays the rows that match the
 * notification table. It then starts Background, which lists the folder again and appends .mp3
 * rows the same way. All row listeners share the popupWindow field, which onBackPressed checks
 * before going back to MainActivity.
 */
package com.lormerex.callrecorder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lormerex.callrecorder.database.DatabaseHandler;
import com.lormerex.callrecorder.util.Constant;
import com.lormerex.callrecorder.util.ToastUtil;

import java.io.File;

public class MyCallLogs extends Activity{
	/**
	 * Rows are appended here in two passes: first the .AMR rows built by dynamicview, then the
	 * .mp3 rows built by Background.onPostExecute.
	 */
	LinearLayout mydynamicloglist;
	MediaPlayer mediaPlayer;
	TextView textrecordheader;
	/**
	 * Written only by Background.doInBackground and read in onPostExecute; dynamicview declares a
	 * local of the same name, so it never touches this field.
	 */
	String[] files;
	/**
	 * Like files, set only by Background; dynamicview and the click listeners use locals named
	 * path.
	 */
	String path;
	/**
	 * Screen size in pixels, read once in onCreate and used for row margins. For example, on a
	 * 480x800 screen the text block gets 16 px side margins and 26 px top and bottom margins, and
	 * the divider sits 40 px (800/20) below the icon.
	 */
	int width,height;
	/**
	 * Private preference file "record": "savepath" gives the folder to list, and dynamicview
	 * writes "counter" into it.
	 */
	SharedPreferences callrecord_sp;
	SharedPreferences.Editor editorw;
	/**
	 * Replaced by a new popup on every row tap, so it always refers to the most recent popup; it
	 * stays null until the first tap.
	 */
	PopupWindow popupWindow;
	TextView Loading;
	/**
	 * Counts matches between .AMR rows and notification rows during dynamicview; it is not reset,
	 * and dynamicview runs once per onCreate.
	 */
	int countergray=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycalllogs);
		// MODE_PRIVATE keeps the file readable only by this app; the same editor is kept to commit
		// the counter later.
		callrecord_sp=getSharedPreferences("record", MODE_PRIVATE);
		editorw=callrecord_sp.edit();
		mydynamicloglist=(LinearLayout)findViewById(R.id.mydynamicloglist);
		textrecordheader=(TextView)findViewById(R.id.textrecordheader);
		Loading=(TextView)findViewById(R.id.Loading);
		// The Display size is read in pixels and includes no layout insets; every margin below is
		// a fraction of these two values.
		Display display = getWindowManager().getDefaultDisplay(); 
		width = display.getWidth();  // deprecated
		height = display.getHeight();  // deprecated
		textrecordheader.setTextSize(18);
		
		// advertisement
	    try{
		AdView adview=(AdView)findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		 // setTesting(true) asks for test ads. Any failure here is swallowed so the list still
		 // loads without an ad.
		 re.setTesting(true);
		    adview.loadAd(re);
	    }
	    catch(Exception re)
		{
			
		}
		
		// cancel notification
		try
		{
		// context is this activity, set by a field initializer that runs before onCreate, so it is
		// usable here. Cancelling id 1 removes this app's notification with that id when the list
		// is opened.
		NotificationManager nm1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm1.cancel(1);
		}
		catch(Exception k)
		{
			k.printStackTrace();
		}
		
		// The loading text stays visible until dynamicview hides it; if the saved folder does not
		// exist, dynamicview does nothing and the text stays shown.
		Loading.setVisibility(View.VISIBLE);
		
		// build the list shortly after the screen is shown
		final Handler handler = new Handler();
		// The 500 ms delay lets the layout and loading text draw first. dynamicview then runs on
		// the main thread, so its contact and database queries block the UI while rows are built.
		handler.postDelayed(new Runnable() {
		@Override
		public void run() {
			dynamicview();
		}
		}, 500);
	}
				
				  /**
				   * Builds one row per .AMR recording in the saved folder, then commits the
				   * gray-row counter and starts Background for the .mp3 files. The order matters:
				   * the counter is saved before Background runs, so .mp3 matches are never
				   * counted.
				   */
				  public void dynamicview(){
				  	// An empty or missing "savepath" gives a File that fails the directory check
				  	// below, so no rows are built and Background is not started.
				  	String path=callrecord_sp.getString("savepath","");
					  File fileDir = new File(path);
					
					  // Local list of names; the field of the same name is filled separately by
					  // Background.
					  String[] files;
					   if (fileDir.exists() && fileDir.isDirectory())
					   {
								files = fileDir.list();
					        
					  Log.d("lenyth..",""+files.length);
					  // A folder whose only entry is a subdirectory counts as empty. The dialog
					  // sends the user back to MainActivity, but the loop below still runs over
					  // that one entry, which only becomes a row if its name holds ".AMR" and
					  // "end".
					  if(files.length==1&&(new File(path+"/"+files[0]).isDirectory()))
				{
						Loading.setVisibility(View.GONE);
				  AlertDialog.Builder builderdialog=new AlertDialog.Builder(MyCallLogs.this);
			        builderdialog.setMessage("You have not recording files.");				
						builderdialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	Intent in=new Intent(MyCallLogs.this,MainActivity.class);
		                startActivity(in);
		                finish();
		            }
		        });
					
					builderdialog.show();
		}
					
					   // An empty folder gets the same dialog; the loop then does nothing and
					   // Background still starts.
					   if(files.length==0)
						{
						   Loading.setVisibility(View.GONE);
								  AlertDialog.Builder builderdialog=new AlertDialog.Builder(MyCallLogs.this);
							        builderdialog.setMessage("You have not recording files.");				
										builderdialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						            @Override
						            public void onClick(DialogInterface dialog, int which) {
						            	Intent in=new Intent(MyCallLogs.this,MainActivity.class);
						                startActivity(in);
						                finish();
						            }
						        });
									
									builderdialog.show();
						}
					 
					// Walks the names from last to first, so rows appear in the reverse of the
					// order File.list returned, and File.list guarantees no sort.
					for(int i=files.length-1;i>=0;i--)
					{
			
						// Each name must read "<name>end<number> <hour> <minute> <second> <day>
						// <month0> <year> <in|out> <ext>", and it must contain ".AMR"
						// (case-sensitive) and "end". The split is at the last "end", so a name that
						// holds "end" (Brendan) stays whole as the fallback name. For example,
						// "callerend5551234 14 05 09 3 0 2013 out .AMR" gives
						// number 5551234, shown as 3/1/2013 14:05:09, outgoing. With fewer than
						// nine space-separated fields an ArrayIndexOutOfBoundsException is thrown,
						// and a non-numeric month throws NumberFormatException. Neither is caught
						// here, so the rest of the list is not built.
						if(files[i].contains(".AMR")&&files[i].contains("end"))
						{
								      String[] saparated = files[i].split("end(?!.*end)");
									  String namehere=saparated[0];
									  // Splitting on a single space means two spaces in a row give
									  // an empty field and shift every later field.
									  String[] array=saparated[1].split(" ");
									  
						            /*
						             *finding minutes and date and month 
						             */
						            final String mob=array[0];
										  final String hour=array[1];
										  final String minute=array[2];
										  final String seconds=array[3];
										  final String day=array[4];
										  int month=Integer.parseInt(array[5]);
										  final String year=array[6];
										  String checkcalls=array[7];
										  final String extension=array[8];
										  // stored month is zero-based
										  month++;
											  // A separate final copy is needed because month is
											  // changed by the increment, so the click listener
											  // can't capture it. It holds the 1-based value,
											  // matching what the date row shows.
											  final int monthforclick=month;
						            
						            // look up the contact name for the number
						            String nametext=null;
			                    // PhoneLookup matches the number against contacts in the way the
			                    // platform does. The number is URI-encoded so characters such as
			                    // '+' or '#' stay part of the path segment.
			                    Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
			                              Uri.encode(mob));
			                        String[] projection = new String[] {
			                            PhoneLookup.DISPLAY_NAME,
			                        };
										
			                        ContentResolver cr = getContentResolver();
			                        Cursor c = cr.query(lookupUri, projection, null, null, null);
			                        // Only the first match is used; with no match, the name part
			                        // of the file name stays as the label.
			                        if (c.moveToFirst()) {
			                          nametext=c.getString(c.getColumnIndex(PhoneLookup.DISPLAY_NAME));                    
			                        }
			                        c.close();
			                        if(nametext!=null)
			                        {
			                                namehere=nametext;                   
			                        }
			                        
						            /*
						             *make parent layout 
						             */    
								  final String designpath=path+"/"+files[i];
								// These TextViews are never added to the layout. They only carry
								// the full path and the file name to the click listeners, which
								// read the text back.
								final TextView fullpathvideo=new TextView(MyCallLogs.this);
								  fullpathvideo.setText(designpath);
								 final TextView filetext=new TextView(MyCallLogs.this);
								  filetext.setText(files[i]);
								 final TextView fileextension=new TextView(MyCallLogs.this);
									  fileextension.setText(extension);
								  
								  Log.d("here full path",designpath);
						 
						  // One RelativeLayout per recording: the name, number and date block on
						  // the left, the direction icon on the right, and a divider under the
						  // icon.
						  final RelativeLayout hori=new RelativeLayout(MyCallLogs.this);
						  
						  /*
						   for name and date
						   */
						  RelativeLayout.LayoutParams firstmar=new   RelativeLayout.LayoutParams( 
				                  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						  // Example: with width 480 and height 800, this gives margins of 16, 26,
						  // 16 and 26 pixels.
						  firstmar.setMargins(width/30, height/30, width/30, height/30);  
	
						  LinearLayout first=new LinearLayout(MyCallLogs.this);

						  first.setOrientation(LinearLayout.VERTICAL);
						    
						    final TextView name=new TextView(MyCallLogs.this);
						    name.setTextSize(15);
						    name.setTextColor(Color.WHITE);
						    name.setText(namehere);
	
							  final TextView number=new TextView(MyCallLogs.this);
							  	number.setTextColor(Color.WHITE);
		    
							    number.setText(mob);
							    number.setTextSize(15);
								  TextView date=new TextView(MyCallLogs.this);
								  date.setTextColor(Color.WHITE);
								  date.setTextSize(15);
								  // The month shown is the incremented value, so a stored 0
								  // appears as 1. The hour, minute and second are shown exactly as
								  // written in the file name, with no padding.
								  date.setText(day+"/"+month+"/"+year+"   "+hour+":"+minute+":"+seconds);

								  first.addView(name);
								  first.addView(number);
								  first.addView(date);
							    firstmar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
								first.setLayoutParams(firstmar);
								
								// for the call direction icon
								RelativeLayout.LayoutParams secondmar=new   RelativeLayout.LayoutParams( 
						                  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								secondmar.setMargins(width/30, height/30, width/30, height/30);  
								
								  LinearLayout second=new LinearLayout(MyCallLogs.this);
								  // The id only has to be unique among this row's children,
								  // because the RelativeLayout BELOW rule looks for the anchor
								  // among siblings. Offsetting it by 1000 keeps it apart from the
								  // icon's id i.
								  second.setId(i+1000);
								 
								    final Button directionicon=new Button(MyCallLogs.this);
								    directionicon.setId(i);
								    // Whichever branch runs makes the icon visible. Any value
								    // other than "out" (in any case) gets the incoming icon,
								    // including a misspelled or empty field.
								    directionicon.setVisibility(View.INVISIBLE);
								    if(checkcalls.equalsIgnoreCase("out"))
						    		{
						    			directionicon.setBackgroundResource(R.drawable.outgoingicon);
										    directionicon.setVisibility(View.VISIBLE);
						    		}
						    		else
						    		{
						    				directionicon.setBackgroundResource(R.drawable.incomingicon);
										    directionicon.setVisibility(View.VISIBLE);
						    		}
		
								  second.addView(directionicon);
								  secondmar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  

								  second.setLayoutParams(secondmar);
								  
								  /*
								     *add horizontal divider
								     */
								  final  RelativeLayout.LayoutParams viewmar=new   RelativeLayout.LayoutParams( 
							                  LayoutParams.MATCH_PARENT, 2);
								  // The divider is 2 px tall and as wide as the row. It is placed
								  // 1/20 of the screen height below the icon container.
								  viewmar.setMargins(0, height/20, 0, 0);

								  viewmar.addRule(RelativeLayout.BELOW, second.getId());  

							  		View gray=new View(MyCallLogs.this);
							  		
							  		// highlight recordings that still have a pending notification
									DatabaseHandler notifications=new DatabaseHandler(MyCallLogs.this);
									// Opens a new DatabaseHandler and scans the whole notification
									// table for every recording, so the work grows with recordings
									// times notifications. Columns 0, 1 and 2 are read as number,
									// time and date.
									Cursor c2 = notifications.getNotificationTable();
									if(c2.getCount()>0 &&  c2.moveToFirst())
									{
										do {
											// The keys must be built exactly like those the
											// notification rows were stored with. For example,
											// number 5551234 with "14:05:09" and "3/1/2013"
											// matches only that exact text, so "03/1/2013" would
											// not match.
											String timelog=hour+":"+minute+":"+seconds;
											String datelog=day+"/"+month+"/"+year;
											
											String num=c2.getString(0);
											String time=c2.getString(1);
											String datenoti=c2.getString(2);
											if(mob.equalsIgnoreCase(num) && timelog.equalsIgnoreCase(time) && datelog.equalsIgnoreCase(datenoti))
											{
												hori.setBackgroundColor(Color.GRAY);
												// Counts matching notification rows, not rows shown.
												// If two identical notification rows match one
												// recording, the counter goes up twice.
												countergray++;
											}
							
										} while (c2.move(1));
							
									}
									// Both the cursor and the helper are closed for each row,
									// before the next recording opens new ones.
									c2.close();
									notifications.close();
							  		
							  		gray.setBackgroundResource(R.drawable.divider);
								  gray.setLayoutParams(viewmar);
								  
								    // Adding the divider last is fine, because its BELOW rule
								    // refers to second by id and does not depend on order.
								    hori.addView(first);
								    hori.addView(second);
							  		hori.addView(gray);
							 
									// tapping a row clears its notification and opens the actions popup
							  		hori.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											// Each tap resets the gray highlight and deletes the
											// matching notification row, using the same key format
											// as the highlight loop, before the popup is built.
											checkdismiss=1;
											hori.setBackgroundColor(Color.TRANSPARENT);

											final String timelog=hour+":"+minute+":"+seconds;
											final String datelog=day+"/"+monthforclick+"/"+year;
											DatabaseHandler deletenoti=new DatabaseHandler(MyCallLogs.this);
											deletenoti.deletenotificationdata(mob, timelog, datelog);
											Log.d("11", mob+" "+timelog+"  "+datelog);
											
											// Reads the full path back from the hidden TextView;
											// this local is the one captured by the play listener.
											final String path=fullpathvideo.getText().toString();																				 
											
											try {
												LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
												View popupView = layoutInflater.inflate(R.layout.mylogdialog, null);
												 // The new popup replaces the field, so onBackPressed
												 // and the button handlers always act on the popup
												 // shown last.
												 popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
												
												Button play=(Button)popupView.findViewById(R.id.play);
												Button share=(Button)popupView.findViewById(R.id.share);
												Button mark=(Button)popupView.findViewById(R.id.mark);
												Button delete=(Button)popupView.findViewById(R.id.delete);
												ImageButton closemylogpopup=(ImageButton)popupView.findViewById(R.id.closemylogpopup);
												
												closemylogpopup.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														popupWindow.dismiss();
													}
												});
												
												play.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														try {
															popupWindow.dismiss();
															checkdismiss=0;
													     	// The intent carries no extras; the path is handed
													     	// to VideoPlayerActivity through the static
													     	// Constant.pathplayer, which is why it is set before
													     	// startActivity.
													     	Constant.pathplayer=path;
													        Intent in=new Intent(MyCallLogs.this,VideoPlayerActivity.class);
													        startActivity(in);     
														} catch (Exception e) {
															
														}
												        
													}
												});
												
												share.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														try
														{
													        File f = new File(fullpathvideo.getText().toString()); 
													        Uri path = Uri.fromFile(f);
													        Intent intent = new Intent();
													        intent.setAction(Intent.ACTION_SEND);
													        intent.setType("audio/*");
													        intent.putExtra(Intent.EXTRA_STREAM, path);
													        startActivity(intent);
														}
														catch(Exception k)
														{
															ToastUtil.toastLong(getApplicationContext(), "Unable to share this recording.");
														}
														popupWindow.dismiss();
														checkdismiss=0;
													}
												});
												
												mark.setOnClickListener(new OnClickListener() {
													public void onClick(View v) {
														popupWindow.dismiss();
														checkdismiss=0;
														
														// The mark folder sits under the external storage
														// root; mkdirs creates any missing parents and does
														// nothing if the folder already exists.
														String file = Environment.getExternalStorageDirectory().toString();
											              String filepath=file+"/Advance Call Recorder/mark";
											              File dir = new File(filepath);
											              dir.mkdirs();
											              
											              {
											            	  try
											  				{
											            	  File from=new File(fullpathvideo.getText().toString().trim());
											            	  File to =new File(filepath+"/"+filetext.getText().toString().trim());
											            	  // renameTo moves the file and keeps its name. It
											            	  // returns false if the move can't be done, for
											            	  // example across file systems, and then the row is
											            	  // left as it is.
											            	  if(!from.renameTo(to))
											            	  {
											            	  	ToastUtil.toastLong(getApplicationContext(), "Unable to mark this recording.");
											            	  	return;
											            	  }
											            	  // removeAllViews empties the row but leaves the
											            	  // empty RelativeLayout in the list.
											            	  hori.removeAllViews();
											             
											            	  ToastUtil.toastLong(getApplicationContext(), "This recording has been saved as important.");
											  				}
											            	  catch(Exception ex)
											            	  {
											            		  ex.printStackTrace();
											            	  }
											              }
														
													}
												});
												
												delete.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														popupWindow.dismiss();
														
														// confirm deletion
														final Dialog dialog=new Dialog(context);
														dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
														dialog.setContentView(R.layout.deletedialog);
														Button ok=(Button)dialog.findViewById(R.id.okdeleteddialog);
														Button cancel=(Button)dialog.findViewById(R.id.canceldeletedialog);
														
														ok.setOnClickListener(new OnClickListener() {
															  
															   @Override
															   public void onClick(View v) {
																   dialog.dismiss();
																   checkdismiss=0;
																   
															    	String path=fullpathvideo.getText().toString();
														    		File delfile = new File(path);
														    		// When the file no longer exists, nothing is deleted
														    		// and the row keeps its views.
														    		if (delfile.exists()) {
														    		    delfile.delete();
														    		    hori.removeAllViews();
														    		}	
														    	
															   }
														});
														
														cancel.setOnClickListener(new OnClickListener() {	
															@Override
															public void onClick(View v) {
																dialog.dismiss();																	
															}
														});
														dialog.show();
														
													}
												});
												
												// Shows the popup centered on the screen. Any
												// exception while building or showing it is
												// swallowed, so the tap then only clears the
												// highlight and the notification row.
												popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
												
											} catch (Exception ex) {
											}
											
										}
									});
							  		mydynamicloglist.addView(hori);	
								
						}
					}
					editorw.putInt("counter", countergray);
					editorw.commit();
					   Loading.setVisibility(View.GONE);
					   // the ".mp3" recordings of the same folder
					   new Background().execute();
					   }
				  }
	
	@Override
	public void onBackPressed() {
		try
		{
	    // Before any row has been tapped, popupWindow is null, so isShowing throws and the catch
	    // block takes the same route to MainActivity. Otherwise the first back press closes an
	    // open popup and the next one leaves the screen.
	    if(popupWindow.isShowing()){
	        popupWindow.dismiss();
	    }else{
	    	Intent in=new Intent(MyCallLogs.this,MainActivity.class);
            startActivity(in);
	         finish();
	    }
	    }
		catch(Exception e)
		{
			Intent in=new Intent(MyCallLogs.this,MainActivity.class);
            startActivity(in);
	         finish();
		}
	
	}

	/**
	 * Set to 1 when a row is tapped and back to 0 by the popup actions; the popup's close button
	 * leaves it at 1.
	 */
	int checkdismiss=0;
	
	final Context context = this;
	
	/**
	 * Second pass over the same folder for .mp3 names. It lists the folder off the main thread and
	 * builds the rows in onPostExecute, on the main thread, because views can only be created
	 * there.
	 */
	class Background extends AsyncTask<String, Integer, Void> {
		ProgressDialog bar;
		int month;
		String day,hour,minute,second1,mob,year;
		RelativeLayout hori;

		public Background() {}

		 protected void onPreExecute() {
		        // Shown on the main thread before doInBackground starts, and dismissed at the end
		        // of onPostExecute.
		        bar=new ProgressDialog(MyCallLogs.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
		    }

		    /**
		     * Runs on a worker thread and writes the outer path and files fields. AsyncTask makes
		     * these writes visible to onPostExecute. dynamicview starts this task only after the
		     * folder was found, so here it lists the folder a second time.
		     */
		    protected Void doInBackground(String... values) {
		    	path=callrecord_sp.getString("savepath","");								
				  File fileDir = new File(path);							  
				  if (fileDir.exists() && fileDir.isDirectory())					   
			   		{									
			   			files = fileDir.list();					        					  							 					 
			   		}	
		               
		        return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) {				
		    
		    	// The toast is a second notice; dynamicview's dialog was already shown for the
		    	// same empty folder.
		    	if(files.length==0)
				{
					 ToastUtil.toastLong(getApplicationContext(), "You have not recording files.");
				}
		    	else
				{		    		
					// Same reverse walk and the same nine-field name format as the .AMR pass, but
					// only for names containing ".mp3" and "end"; a malformed name stops the loop
					// in the same way.
					for(int i=files.length-1;i>=0;i--)
					{						
						if(files[i].contains(".mp3")&&files[i].contains("end"))
						{
														  String[] saparated = files[i].split("end(?!.*end)");
														  String namehere=saparated[0];
														  String[] array=saparated[1].split(" ");
											              final String mob=array[0];
														  final String hour=array[1];
														  final String minute=array[2];
														  final String seconds=array[3];
														  final String day=array[4];
														  int month=Integer.parseInt(array[5]);
														  final String year=array[6];
														  String checkcalls=array[7];
														     String extension=array[8];
														  // stored month is zero-based
														  month++;
													            // Final 1-based copy, captured by the click listener
													            // for the notification delete key.
													            final int monthforclick=month;
													            String nametext=null;
											                    Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
											                              Uri.encode(mob));
											                        String[] projection = new String[] {
											                            PhoneLookup.DISPLAY_NAME,
											                        };
											                        ContentResolver cr = getContentResolver();
											                        Cursor c = cr.query(lookupUri, projection, null, null, null);
											                        
											                        if (c.moveToFirst()) {
											                          nametext=c.getString(c.getColumnIndex(PhoneLookup.DISPLAY_NAME));                    
											                        }
											                        c.close();
											                        
											                        if(nametext!=null)
											                        {
											                                namehere=nametext;                   
											                        }
								
								// path here is the outer field set in doInBackground, unlike the
								// .AMR pass, which uses its own local.
								String designpath=path+"/"+files[i];
										final TextView fullpathvideo=new TextView(MyCallLogs.this);
										fullpathvideo.setText(designpath);
										final TextView filetext=new TextView(MyCallLogs.this);
										filetext.setText(files[i]);
										final TextView fileextension=new TextView(MyCallLogs.this);
										 fileextension.setText(extension);
										  Log.d("here full path",designpath);
										   final RelativeLayout hori=new RelativeLayout(MyCallLogs.this);
										  RelativeLayout.LayoutParams firstmar=new   RelativeLayout.LayoutParams( 
								                  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										  firstmar.setMargins(width/30, height/30, width/30, height/30);  
							
											   LinearLayout first=new LinearLayout(MyCallLogs.this);
											   first.setOrientation(LinearLayout.VERTICAL);   
											    final TextView name=new TextView(MyCallLogs.this);
											    name.setTextSize(15);
											    name.setTextColor(Color.WHITE);
											    name.setText(namehere);
							    					  final TextView number=new TextView(MyCallLogs.this);
													  number.setTextColor(Color.WHITE);
										    
													    number.setText(mob);
													    number.setTextSize(15);
														  TextView date=new TextView(MyCallLogs.this);
														  date.setTextColor(Color.WHITE);
														  date.setTextSize(15);
														  date.setText(day+"/"+month+"/"+year+"   "+hour+":"+minute+":"+seconds);
												
														  first.addView(name);
														  first.addView(number);
														  first.addView(date);
													    firstmar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
														first.setLayoutParams(firstmar);
														
														// for the call direction icon
														RelativeLayout.LayoutParams secondmar=new   RelativeLayout.LayoutParams( 
												                  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
														secondmar.setMargins(width/30, height/30, width/30, height/30);  
														
														  LinearLayout second=new LinearLayout(MyCallLogs.this);
														  // As before, the id only has to be unique within
														  // this row, so reusing i-based ids from the .AMR
														  // rows causes no clash.
														  second.setId(i+1000);
														    final Button directionicon=new Button(MyCallLogs.this);
														    directionicon.setId(i);
														    directionicon.setVisibility(View.INVISIBLE);
														    if(checkcalls.equalsIgnoreCase("out"))
												    		{
												    			directionicon.setBackgroundResource(R.drawable.outgoingicon);
																    directionicon.setVisibility(View.VISIBLE);
												    		}
												    		else
												    		{
												    				directionicon.setBackgroundResource(R.drawable.incomingicon);
																    directionicon.setVisibility(View.VISIBLE);
												    		}
						
														  second.addView(directionicon);
														  secondmar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
						
														  second.setLayoutParams(secondmar);
														  
														  /*
														     *add horizontal divider
														     */
														  final  RelativeLayout.LayoutParams viewmar=new   RelativeLayout.LayoutParams( 
													                  LayoutParams.MATCH_PARENT, 2);
														  viewmar.setMargins(0, height/20, 0, 0);
						
														  viewmar.addRule(RelativeLayout.BELOW, second.getId());  
						
													  		View gray=new View(MyCallLogs.this);
													  		
													  		// highlight recordings that still have a pending notification
															DatabaseHandler notifications=new DatabaseHandler(MyCallLogs.this);
															// Same notification scan as the .AMR pass, but
															// matches here only gray the row; countergray is not
															// touched and "counter" was already committed.
															Cursor c2 = notifications.getNotificationTable();
															if(c2.getCount()>0 &&  c2.moveToFirst())
															{
																do {
																	String timelog=hour+":"+minute+":"+seconds;
																	String datelog=day+"/"+month+"/"+year;
																	
																	String num=c2.getString(0);
																	String time=c2.getString(1);
																	String datenoti=c2.getString(2);
																	if(mob.equalsIgnoreCase(num) && timelog.equalsIgnoreCase(time) && datelog.equalsIgnoreCase(datenoti))
																	{
																		hori.setBackgroundColor(Color.GRAY);
																	}
													
																} while (c2.move(1));
													
															}
															c2.close();
															notifications.close();
															
										  		gray.setBackgroundResource(R.drawable.divider);
											 
											  gray.setLayoutParams(viewmar);
											  
											    hori.addView(first);
											    hori.addView(second);
										  		hori.addView(gray);
										  		// The tap behavior matches the .AMR rows: clear the
										  		// highlight, delete the notification row, then show
										  		// the same four-action popup for this file.
										  		hori.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														
														checkdismiss=1;
														hori.setBackgroundColor(Color.TRANSPARENT);
						
														final String timelog=hour+":"+minute+":"+seconds;
														final String datelog=day+"/"+monthforclick+"/"+year;
														DatabaseHandler deletenoti=new DatabaseHandler(MyCallLogs.this);
														deletenoti.deletenotificationdata(mob, timelog, datelog);
														Log.d("11", mob+" "+timelog+"  "+datelog);
														final String path=fullpathvideo.getText().toString();																				 
														try {
															LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
															View popupView = layoutInflater.inflate(R.layout.mylogdialog, null);
															 // Overwrites the shared popupWindow field, so back
															 // presses and the other rows' handlers act on this
															 // popup once it is shown.
															 popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
															
															Button play=(Button)popupView.findViewById(R.id.play);
															Button share=(Button)popupView.findViewById(R.id.share);
															Button mark=(Button)popupView.findViewById(R.id.mark);
															Button delete=(Button)popupView.findViewById(R.id.delete);
															ImageButton closemylogpopup=(ImageButton)popupView.findViewById(R.id.closemylogpopup);
															closemylogpopup.setOnClickListener(new OnClickListener() {
																
																@Override
																public void onClick(View v) {
																	popupWindow.dismiss();
																}
															});
															
															play.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(View v) {
																	try {
																		popupWindow.dismiss();
																		checkdismiss=0;
																     	// The player gets the path only through the static
																     	// Constant.pathplayer, set just before the activity
																     	// starts.
																     	Constant.pathplayer=path;
																        Intent in=new Intent(MyCallLogs.this,VideoPlayerActivity.class);
																        startActivity(in);    		
																	} catch (Exception e) {}
															        
																}
															});
															
															share.setOnClickListener(new OnClickListener() {
																
																@Override
																public void onClick(View v) {
																	try
																	{
																        File f = new File(fullpathvideo.getText().toString()); 
																        Uri path = Uri.fromFile(f);
																        Intent intent = new Intent();
																        intent.setAction(Intent.ACTION_SEND);
																        intent.setType("audio/*");
																        intent.putExtra(Intent.EXTRA_STREAM, path);
																        startActivity(intent);
																	}
																	catch(Exception k) {
																		ToastUtil.toastLong(getApplicationContext(), "Unable to share this recording.");
																	}
																	popupWindow.dismiss();
																	checkdismiss=0;
																}
															});
															
															mark.setOnClickListener(new OnClickListener() {
																public void onClick(View v) {
																	popupWindow.dismiss();
																	checkdismiss=0;
																	
																	String file = Environment.getExternalStorageDirectory().toString();
														              String filepath=file+"/Advance Call Recorder/mark";
														              File dir = new File(filepath);
														              dir.mkdirs();
														              {
														            	  try
														  				{
														            	  File from=new File(fullpathvideo.getText().toString().trim());
														            	  File to =new File(filepath+"/"+filetext.getText().toString().trim());
														            	  // Moves the recording into the mark folder under its
														            	  // own name; on failure the toast is shown and the
														            	  // row stays.
														            	  if(!from.renameTo(to))
														            	  {
														            	  	ToastUtil.toastLong(getApplicationContext(), "Unable to mark this recording.");
														            	  	return;
														            	  }
														            	  hori.removeAllViews();
														         
														            	  ToastUtil.toastLong(getApplicationContext(), "This recording has been saved as important.");
														  				}
														            	  catch(Exception ex)
														            	  {
														            		  ex.printStackTrace();
														            	  }
														              }
																	
																}
															});
															
															delete.setOnClickListener(new OnClickListener() {
																
																@Override
																public void onClick(View v) {
																	popupWindow.dismiss();
																	
																	// confirm deletion
																	final Dialog dialog=new Dialog(context);
																	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
																	dialog.setContentView(R.layout.deletedialog);
																	Button ok=(Button)dialog.findViewById(R.id.okdeleteddialog);
																	Button cancel=(Button)dialog.findViewById(R.id.canceldeletedialog);
																	
																	ok.setOnClickListener(new OnClickListener() {
																		  
																		   @Override
																		   public void onClick(View v) {
																			   dialog.dismiss();
																			   checkdismiss=0;
																			   
																		    	String path=fullpathvideo.getText().toString();
																	    		File delfile = new File(path);
																	    		// The file is deleted only if it still exists, and
																	    		// then the row is emptied.
																	    		if (delfile.exists()) {
																	    		    delfile.delete();
																	    		    hori.removeAllViews();
																	    		}	
																	    	
																		   }
																	});
																	
																	cancel.setOnClickListener(new OnClickListener() {	
																		@Override
																		public void onClick(View v) {
																			dialog.dismiss();																	
																		}
																	});
																	dialog.show();
																}
															});
															
															popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
															
														} catch (Exception ex) {}
														
													}
												});
										  		
													// .mp3 rows are appended after all the .AMR rows, so
													// the list is not in a single time order across both
													// formats.
													mydynamicloglist.addView(hori);	
											   
			}	   
		}
	    }
		// The progress dialog closes after every row is built, or after the toast for an empty
		// folder. An exception thrown in the loop skips this line.
		bar.dismiss();
		}
}
}
