/*
 * Screen for making one subfolder under the path held in Constant.createfolderpath. Tapping create
 * trims the typed name and, with a toast each time, rejects an empty name, a name that already
 * exists, or one mkdir cannot make. On success it moves the shared path into the new folder and
 * returns to Main. Cancel and back both return to Main without changing the path.
 */
package com.lormerex.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lormerex.callrecorder.util.Constant;
import com.lormerex.callrecorder.util.ToastUtil;

import java.io.File;

public class NewFolder extends Activity implements OnClickListener 
{

	LinearLayout layout;
	Button cancel,Createdone;
	EditText folder;
	int height,width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newfolder);
		
		Display display = getWindowManager().getDefaultDisplay();
		width=display.getWidth();
		height=display.getHeight();
		
		LinearLayout.LayoutParams layoutmar=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// The side margins are one thirty-second of the screen width, for example 22 px on a 720
		// px screen; the top and bottom margins are zero.
		layoutmar.setMargins(width/32, 0, width/32, 0);
		layoutmar.gravity=Gravity.CENTER;

		layout=(LinearLayout)findViewById(R.id.layout);
		layout.setLayoutParams(layoutmar);
		
		folder=(EditText)findViewById(R.id.folder);	
		
		Createdone=(Button)findViewById(R.id.Createdone);
		Createdone.setOnClickListener(this);
		cancel=(Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onBackPressed()
	{
		// Back is redirected to Main instead of popping the stack, and this screen finishes.
		Intent newfolder=new Intent(NewFolder.this,Main.class);
		startActivity(newfolder);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.Createdone:
			// Any exception during the checks or mkdir is swallowed, and the screen stays open.
			try
			{
				// Because of trim, a name made only of spaces counts as empty; the same trimmed
				// text is used to build the path.
				if(folder.getText().toString().trim().length()==0)
				{
					ToastUtil.toastLong(getApplicationContext(),"Please enter folder name.");
				}
				else
				{
					String createfolderpath=Constant.createfolderpath;
					// The shared path is extended only once the folder is made, so after a name that
					// exists the next one is still made beside it. For example, "/x" with the name
					// "a" leaves "/x/a".
					File newDir = new File(createfolderpath+"/"+folder.getText().toString().trim());
					if(newDir.exists())
					{
						ToastUtil.toastLong(getApplicationContext(),"Folder already exits.");
					}
					else if(!newDir.mkdir())
					{
						ToastUtil.toastLong(getApplicationContext(),"Unable to create the folder.");
					}
					else
					{
						Constant.createfolderpath=newDir.getPath();
						Log.d("here path new folder..",Constant.createfolderpath);
						ToastUtil.toastLong(getApplicationContext(),"Folder has been created.");
						Intent newfolder=new Intent(NewFolder.this,Main.class);
						startActivity(newfolder);
						finish();
					}
				}
			}
			catch(Exception e)
			{
				
			}
			break;
		case R.id.cancel:
			try
			{
				Intent newfolder=new Intent(NewFolder.this,Main.class);
				startActivity(newfolder);
				finish();
			}
			catch(Exception e)
			{
				
			}
			break;
		}
	}
}
