/*
 * Static helpers for an Android app. They cover logcat and file logging, reformatting date
 * strings, toggling a race as a local favorite and sending matching calendar add/delete requests,
 * dialogs and a message-driven progress dialog, building picker lists, Google Analytics events,
 * network checks, sharing, countdown text, AES string encryption and gzip packing. Shared state
 * lives in three static places: the analytics tracker, the one loading dialog, and the Context
 * held inside m_Handler_showDialog. Some calls depend on order: cls_gaOpen must run before
 * cls_gaTrack sends anything, and a Type_ContextDialog message must reach the handler before it
 * can show a dialog or toast. encryptAES/decryptAES and zipString/unZipString are meant to be used
 * in pairs.
 */
package com.solnonia.datamodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.LogFileUtil;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.sportbank.sql.SqlTable_SportBank_MyFavorite;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.sportbank.sql.SqlTable_SportBank_RaceGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.spec.AlgorithmParameterSpec;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. The lint suppression covers the SimpleDateFormat instances below, which
 * all use the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class Util
{
	/*******************************************
	 ********* cls_showLog log levels  *********
	 *******************************************/
	public static final int LogBlue		= 0;
	public static final int LogBlack	= 1;
	public static final int LogOrage	= 2;
	public static final int LogGreen	= 3;
	public static final int LogRed		= 4;
	
	/*******************************************
	 * Writes to logcat at the given level and,
	 * if requested and the log file exists,
	 * appends the entry to the log file.
	 *******************************************/
	public synchronized static void cls_showLog(StackTraceElement p_Tack, String p_msg , int p_showType , boolean p_boolean_isSave)
	{
		// Being static synchronized, this call takes the Util class lock, the same lock held by
		// the other synchronized helpers here such as encryptAES and zipString, so all of them run
		// one at a time.
		boolean i_boolean = true ;
		if(i_boolean)
		{
			// The file entry is written only when saving is requested and LogFileUtil.DEFAULT_PATH
			// already exists. This method never creates that file, so the file's presence is what
			// turns file logging on.
			if(p_boolean_isSave)
			{
				File file = new File(LogFileUtil.DEFAULT_PATH);
				if(file.exists())
				{
					// The entry format is pid_class_method_line=text; when p_msg is null the
					// method name stands in for the text, both here and in logcat.
					if(p_msg == null)
						LogFileUtil.writeToFile(android.os.Process.myPid() + "_" + p_Tack.getClassName() + "_"+ p_Tack.getMethodName() +"_"+ p_Tack.getLineNumber() +"=" + p_Tack.getMethodName());
					else
						LogFileUtil.writeToFile(android.os.Process.myPid() + "_" + p_Tack.getClassName() + "_"+ p_Tack.getMethodName() +"_"+ p_Tack.getLineNumber() +"="+ p_msg );
				}
			}

			// The tag is class~method~line taken from the stack element. LogBlue maps to debug,
			// LogBlack to verbose, LogOrage to warn, LogGreen to info and LogRed to error; any
			// other value writes nothing to logcat, although the file entry above may already have
			// been written.
			switch(p_showType)
			{
				case LogBlue :
					{
						if(p_msg == null)
							Log.d(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_Tack.getMethodName());
						else
							Log.d(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_msg);
					}
					break;
				case LogBlack :
					{
						if(p_msg == null)
							Log.v(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_Tack.getMethodName());
						else
							Log.v(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_msg);
					}
					break;
				case LogOrage :
					{
						if(p_msg == null)
							Log.w(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_Tack.getMethodName());
						else
							Log.w(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_msg);
					}
					break;
				case LogGreen :
					{
						if(p_msg == null)
							Log.i(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_Tack.getMethodName());
						else
							Log.i(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_msg);
					}
					break;
				case LogRed :
					{
						if(p_msg == null)
							Log.e(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_Tack.getMethodName());
						else
							Log.e(p_Tack.getClassName()+"~"+  p_Tack.getMethodName()+"~"+ p_Tack.getLineNumber(), p_msg);
					}
					break;
			}
		}
	}
	
	/*******************************************
	 * Appends the entry to the new-format log
	 * file if that file exists.
	 *******************************************/
	public synchronized static void cls_showLog_new(StackTraceElement p_Tack, String p_msg , int p_showType , boolean p_boolean_isSave)
	{
		boolean i_boolean = true ;
		if(i_boolean)
		{
			// p_showType and p_boolean_isSave are ignored here; the entry goes to DEFAULT_PATH_new
			// only if that file already exists.
			File file = new File(LogFileUtil.DEFAULT_PATH_new);
			if(file.exists())
			{
				// A real message gives the short form line,msg with no pid or class name; a null
				// message falls back to the full pid_class_method_line=method form.
				if(p_msg == null)
					LogFileUtil.writeToFile_new(android.os.Process.myPid() + "_" + p_Tack.getClassName() + "_"+ p_Tack.getMethodName() +"_"+ p_Tack.getLineNumber() +"=" + p_Tack.getMethodName());
				else
					LogFileUtil.writeToFile_new(p_Tack.getLineNumber()+","+p_msg );
			}
		}
	}	
	
	public static String cls_timeChangeA(String m_String_date)
	{
		// Reads yyyy-MM-dd HH:mm and returns yyyy/MM/dd, dropping the time. Null, empty or
		// unparseable input comes back unchanged, so callers can receive the original text.
		// Trailing text after the minutes, such as seconds, is ignored by parse.
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try
		{
			if(m_String_date != null )
			{
				if(m_String_date.length() >0)
				{
					Date today 	= sdf.parse(m_String_date) ;
					DateFormat chtDateFormat = new SimpleDateFormat("yyyy/MM/dd");
					m_String_date = chtDateFormat.format(today);	
				}
			}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return m_String_date;
	}
	
	public static String cls_timeChangeF(long p_long)
	{
		String m_String_date = null ;

		try
		{
			Date today  = new Date();
			// The epoch-millisecond value is rendered in the default time zone, so the same value
			// may fall on a different day on devices in other zones.
			today.setTime(p_long);

			DateFormat  chtDateFormat = new SimpleDateFormat("yyyy/MM/dd");
			m_String_date = chtDateFormat.format(today);	
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return m_String_date;
	}
	
	public static String cls_timeChangeB(String m_String_date)
	{
		// Same input format and failure rule as cls_timeChangeA; the output keeps hour and minute
		// after the CJK-style date, separated by a full-width space.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try
		{
			if( m_String_date != null )
			{
				if( m_String_date.length() > 0 )
				{
					Date today  = sdf.parse(m_String_date) ;

					DateFormat  chtDateFormat = new SimpleDateFormat("yyyy年MM月dd日　HH:mm");
					m_String_date = chtDateFormat.format(today);	
				}
			}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return m_String_date;
	}
	
	public static String cls_timeChangeC(String m_String_date)
	{
		// Same parsing as cls_timeChangeA, but only the four-digit year is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try
		{
			if( m_String_date != null )
			{
				if( m_String_date.length() > 0 )
				{
					Date today  = sdf.parse(m_String_date) ;

					DateFormat  chtDateFormat = new SimpleDateFormat("yyyy");
					m_String_date = chtDateFormat.format(today);	
				}
			}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return m_String_date;
	}
	
	public static String cls_timeChangeD( String m_String_date)
	{
		// Only the two-digit month is returned, so a March value gives "03"; failures return the
		// input unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try
		{
			if( m_String_date != null )
			{
				if( m_String_date.length() > 0 )
				{
					Date today  = sdf.parse(m_String_date) ;

					DateFormat  chtDateFormat = new SimpleDateFormat("MM");
					m_String_date = chtDateFormat.format(today);	
				}
			}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return m_String_date;
	}
	
	public static long cls_timeChangeE(String p_String_time)
	{
		// Seconds are required here: a value with only hours and minutes fails to parse and yields
		// -1, as do null and empty input. Success returns epoch milliseconds read in the default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			if( p_String_time != null )
			{
				if( p_String_time.length() > 0 )
				{
					Date today  = sdf.parse(p_String_time);
					return today.getTime();
				}
			}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return -1 ;
	}
	
	public static String cls_getTimeYear()
	{
		// Year of the current moment in the default time zone.
		Date dt = new Date();
		DateFormat  chtDateFormat = new SimpleDateFormat("yyyy");
		return chtDateFormat.format(dt);
	}
	
	public static String cls_getTimeMonth()
	{
		// Two-digit month of the current moment, "01" to "12".
		Date dt = new Date();
		DateFormat  chtDateFormat = new SimpleDateFormat("MM");
		return chtDateFormat.format(dt);
	}
	
	public static String cls_getTimeAll()
	{
		Date dt = new Date();
		// The characters % 2 0 are not pattern letters, so they are copied literally and the
		// result carries an already URL-encoded space between date and time for use in a query
		// string.
		DateFormat  chtDateFormat = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss");
		return chtDateFormat.format(dt);
	}	
	
	/*******************************************
	 * Updates the race tables and toggles the
	 * race in the local favorites.
	 *******************************************/
	public static void cls_upDataDataBash(SportsBankData.clsNewRaceQuery p_clsNewRaceQuery , Context p_ctx )
	{
		// Each table wrapper is built fresh on every call over the shared
		// SportsBankData.M_BANK_SQL handle, and closeDb is called on each at the end, so no
		// wrapper outlives the call.
		SqlTable_SportBank_Race        m_Bank_Race        = null ; 
		SqlTable_SportBank_MyFavorite  m_Bank_MyFavorite  = null ;
		SqlTable_SportBank_RaceGroup   m_Bank_RaceGroup   = null ;
		
		if(m_Bank_Race == null)
			m_Bank_Race = new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
		
		if(m_Bank_MyFavorite == null)
			m_Bank_MyFavorite = new SqlTable_SportBank_MyFavorite(SportsBankData.M_BANK_SQL);
		
		
		if(m_Bank_RaceGroup == null)
			m_Bank_RaceGroup = new SqlTable_SportBank_RaceGroup(SportsBankData.M_BANK_SQL);
		
		
		// Race and race-group rows are refreshed before the favorite toggle, whichever way the
		// toggle goes.
		m_Bank_Race.cls_updata(p_clsNewRaceQuery) ;
		m_Bank_RaceGroup.cls_upData(p_clsNewRaceQuery);

		
		// Whether the favorite already exists decides the direction: absent means insert and the
		// "added" toast, present means delete and the "removed" toast. Two calls in a row return
		// to the starting state.
		if(!m_Bank_MyFavorite.cls_findData(p_clsNewRaceQuery))
		{
			m_Bank_MyFavorite.cls_insertData(p_clsNewRaceQuery);
			Toast.makeText(p_ctx , "已加入我的行事曆" , Toast.LENGTH_SHORT).show();
		}
		else
		{
			m_Bank_MyFavorite.cls_deleteData(p_clsNewRaceQuery);
			Toast.makeText(p_ctx , "已移除我的行事曆" , Toast.LENGTH_SHORT).show();
		}
		
		// Each wrapper is closed only after all table work is done, so any new table calls belong
		// above these lines.
		m_Bank_Race.closeDb();
		m_Bank_RaceGroup.closeDb();
		m_Bank_MyFavorite.closeDb();	
	}

	
	public static void cls_addCanlenderToServer(SportsBankData.clsNewRaceQuery p_clsNewRaceQuery , 
															  AsyncHttpClient p_asyncHttpClient,
				                                              AsyncHttpResponseInterface p_responseCallback)
	{

		// A null query sends nothing and the callback is never called. The member guid and session
		// id are read at call time from static fields of LoginNewActivity and MySportActivity.
		if(p_clsNewRaceQuery != null)
		{
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("memberGuid"	, LoginNewActivity.m_strUserGuid);
			params.put("type"		, "RACECONTEST");
			// The race id is sent as decimal text, and the fixed type means this request always
			// targets race entries.
			params.put("id"			, "" + p_clsNewRaceQuery.m_raceId);
			
			p_asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "calendar/add.action",
                    params,
                    MySportActivity.m_strSessionId,
                    p_responseCallback
				);				
		}
	}
	
	public static void cls_deleteCanlenderToServer(SportsBankData.clsNewRaceQuery p_clsNewRaceQuery , 
													AsyncHttpClient p_asyncHttpClient,
				                                    AsyncHttpResponseInterface p_responseCallback)
	{
		// Sends the same three parameters as cls_addCanlenderToServer and differs only in the
		// endpoint path, so parameter changes belong in both methods.
		if(p_clsNewRaceQuery != null)
		{
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("memberGuid"	, LoginNewActivity.m_strUserGuid);
			params.put("type"		, "RACECONTEST");
			params.put("id"			, "" + p_clsNewRaceQuery.m_raceId);
			
			p_asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "calendar/delete.action",
                    params,
                    MySportActivity.m_strSessionId,
                    p_responseCallback
				);				
		}
	}
	
	/*******************************************
	 * Asks a visitor to register; confirming
	 * opens the login screen.
	 *******************************************/
	public static void visitorDlgSportsBank(final Context context) 
	{
		// The negative button only dismisses. The positive button opens LoginNewActivity with the
		// visitor_reg extra and does not dismiss the dialog itself.
		final CustomAlertDialog _visitorDialog = new CustomAlertDialog(context);
		_visitorDialog.setMessage(context.getString(R.string.register_dialog));
		_visitorDialog.setButton(
				DialogInterface.BUTTON_NEGATIVE,
				"取消",
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
		_visitorDialog.setButton(
				DialogInterface.BUTTON_POSITIVE,
				"確定",
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent _myIntent = new Intent();
						_myIntent.putExtra("visitor_reg", "SportsBankReg");
						_myIntent.setClass(context, LoginNewActivity.class);
						context.startActivity(_myIntent);
					}
				});
		_visitorDialog.show();
	}
	
	public static void visitorDlgSportsBank(final Context context , final boolean p_flag) 
	{
		// Same dialog as the one-argument overload; p_flag is captured as a final value and passed
		// on as the boolean startMysport extra.
		final CustomAlertDialog _visitorDialog = new CustomAlertDialog(context);
		_visitorDialog.setMessage(context.getString(R.string.register_dialog));
		_visitorDialog.setButton(
				DialogInterface.BUTTON_NEGATIVE,
				"取消",
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
		_visitorDialog.setButton(
				DialogInterface.BUTTON_POSITIVE,
				"確定",
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent _myIntent = new Intent();
						_myIntent.putExtra("visitor_reg", "SportsBankReg");
						_myIntent.putExtra("startMysport" , p_flag);
						_myIntent.setClass(context, LoginNewActivity.class);
						context.startActivity(_myIntent);
					}
				});
		_visitorDialog.show();
	}

	/*******************************************
	 * Shows a dialog with up to three buttons;
	 * a label of "-1" hides that button.
	 *******************************************/
    public static void cls_customDialog(final Context context , String p_String_mesg , String p_String_firstButtn , String p_String_middleButton , String p_String_lastButton , final ITF_customDialog p_Itf_customDialog) 
	{
		// A null label falls back to its default text, and the label "-1" leaves that button out.
		// The first label goes to the negative slot, the middle to neutral and the last to
		// positive; the listener receives index 0, 1 or 2 and always a null payload.
		final CustomAlertDialog _visitorDialog = new CustomAlertDialog(context);
		_visitorDialog.setMessage(p_String_mesg);
		
		if( p_String_firstButtn == null)  p_String_firstButtn    = "確認";
		if( p_String_middleButton == null) p_String_middleButton  = "修改";
		if( p_String_lastButton == null) p_String_lastButton    = "取消";
		
		if(!p_String_firstButtn.equals("-1"))
		{
			_visitorDialog.setButton
			(
				DialogInterface.BUTTON_NEGATIVE,
				p_String_firstButtn,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// p_Itf_customDialog must be non-null whenever at least one button is
						// shown, or the click throws.
						p_Itf_customDialog.ITF_CustomDialog(0 , null);
					}
				}
			);
		}
		
		if(!p_String_middleButton.equals("-1"))
		{
			_visitorDialog.setButton
			(
				DialogInterface.BUTTON_NEUTRAL,
				p_String_middleButton,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						p_Itf_customDialog.ITF_CustomDialog(1 , null);
					}
				}
			);
		}
		
		if(!p_String_lastButton.equals("-1"))
		{
			_visitorDialog.setButton
			(
				DialogInterface.BUTTON_POSITIVE,
				p_String_lastButton,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						p_Itf_customDialog.ITF_CustomDialog(2 , null);
					}
				}
			);			
		}

		_visitorDialog.show();		
	}
	
	
	
	
	/*******************************************
	 * A password made only of letters or only
	 * of digits is rejected.
	 *******************************************/
	public static boolean cls_checkPasswordValid(String p_String_pw)
	{
		// Because the pattern is anchored with ^ and $, find() succeeds only when the whole string
		// matches. Case-insensitive matching lets letters of either case count, so "AbcD" is
		// rejected, "1234" is rejected by the second check and "ab12" passes.
		String i_string_pattern = "^[a-z;]+$";
		Pattern p = Pattern.compile(i_string_pattern,Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(p_String_pw);
		if(m.find())
			return false ;

		i_string_pattern = "^[0-9;]+$";
		p = Pattern.compile(i_string_pattern,Pattern.CASE_INSENSITIVE);
		m = p.matcher(p_String_pw);
		if(m.find())
			return false ;			
		
		// An empty string matches neither pattern, since both need at least one character, so it
		// is reported valid.
		return true ;
	}

	public static boolean cls_haveNet(Context ctx, boolean showToast)
	{
		// Passes false to BaseDTO.isInternetConnected; the optional toast is shown only here and
		// only when offline.
		if(!BaseDTO.isInternetConnected(ctx, false)) 
		{
			if(showToast)
				Toast.makeText(ctx , ctx.getString(R.string.err_no_network) , Toast.LENGTH_SHORT).show();
			
			return false ;
		}
		else return true ;
	}

	public static void cls_closeKeyboar(Context ctx, IBinder iBinder)
	{
		// Hides the soft keyboard for the window identified by iBinder, with no flags.
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(iBinder, 0);
	}

	public static void cls_openKeyboar(Context ctx, IBinder iBinder,int p_int_viewID)
	{
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so
		// calling this twice undoes the first call.
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(p_int_viewID, 0);
	}
	
	/*******************************************
	 * Fills the year list and the month lists
	 * per year for the year picker.
	 *******************************************/
	public static synchronized void cls_setYearPickData(final SortedSet<String> p_sortYear,
												final ArrayList<String> p_ArrayList_year ,
												final HashMap<String ,  ArrayList<String>> p_HashMap_month)
	{
		// Both output collections are cleared first, so they end up holding only what this call
		// builds. The StringBuilder is reused as the map key on each pass.
		StringBuilder i_StringBuilder = new StringBuilder() ;
		p_ArrayList_year.clear() ;
		p_HashMap_month.clear() ;
		
		// Index 0 is always the "all years" label, followed by the years in the set's sorted
		// order.
		p_ArrayList_year.add("全部年份");
	
		if(p_sortYear.size() > 0 )
		{
			Iterator<String> i_Iterator = p_sortYear.iterator();
			while(i_Iterator.hasNext())
			{
				String i_String_year = i_Iterator.next() ;
				p_ArrayList_year.add(i_String_year);
			}			
		}
		
		// Example: a set of two years gives a list of 3 entries and a map of 3 keys. Each year
		// maps to 13 entries (the "all months" label plus "01" to "12"), and the label key maps to
		// the "all months" label alone.
		int i_int_size = p_ArrayList_year.size();
		for(int i= 0 ; i <i_int_size; i++)
		{
			i_StringBuilder.delete(0, i_StringBuilder.length());
			i_StringBuilder.append(p_ArrayList_year.get(i));
			ArrayList<String> i_ArrayList_month = p_HashMap_month.get(i_StringBuilder.toString());
			
			// A key already in the map is skipped, so a year spelled like the label, or a repeated
			// entry, keeps its first month list.
			if(i_ArrayList_month != null )
				continue;
			else
			{
				i_ArrayList_month = new ArrayList<String>();
				
				i_ArrayList_month.add("全部月份");
				
				// Only the "all years" entry at index 0 gets a list without individual months.
				if(i != 0)
				{
					for(int j = 1 ; j < 13 ; j++)
					{
						if(j < 10)
							i_ArrayList_month.add("0"+j);
						else	
							i_ArrayList_month.add(""+j);
					}					
				}

				p_HashMap_month.put(i_StringBuilder.toString(), i_ArrayList_month);				
			}
		}
	}
	
	/*******************************************
	 * Fills the country list and the city lists
	 * per country for the area picker.
	 *******************************************/
	public synchronized static void cls_setAreaPickData(final ArrayList<SportsBankData.clsAdministrative> tempAdministrativeList,
			ArrayList<String> p_ArrayList_country ,
			HashMap<String ,  ArrayList<String>> p_HashMap_city)			
	{
		// Outputs are cleared and rebuilt. The country list keeps the order of first appearance
		// after the "all countries" label; the contains() check costs one scan per entry.
		int i_int_size   = tempAdministrativeList.size() ;
		
		p_HashMap_city.clear() ;
		p_ArrayList_country.clear() ;
		
		p_ArrayList_country.add("全部國家");
		
		for(int i = 0 ; i < i_int_size ; i++)
		{
			if (p_ArrayList_country.contains(tempAdministrativeList.get(i).country))
			{
				continue;
			}
			else
				p_ArrayList_country.add(tempAdministrativeList.get(i).country);			
		}
	
		ArrayList<String> i_ArrayList_city = new ArrayList<String>();
		  
		i_ArrayList_city.add("全部城市");
		
		// The "all countries" key maps to a list holding only the "all cities" label.
		p_HashMap_city.put("全部國家", i_ArrayList_city);
		
		for(int i = 0 ; i < i_int_size ; i++)
		{
			// Each entry appends its city to its country's list, which is created with the "all
			// cities" label on first sight; duplicate cities are kept. Example: (A,x),(A,y),(B,z)
			// gives countries [label, A, B], A→[label, x, y] and B→[label, z].
			i_ArrayList_city = p_HashMap_city.get(tempAdministrativeList.get(i).country);

			if(i_ArrayList_city == null)
			{
				i_ArrayList_city = new ArrayList<String>();
				i_ArrayList_city.add("全部城市");
				p_HashMap_city.put(tempAdministrativeList.get(i).country, i_ArrayList_city);
			}
			i_ArrayList_city.add(tempAdministrativeList.get(i).city);
		}
	}

	/*******************************************
	 ************ Google Analytics  ************
	 *******************************************/
	private  static Tracker m_Tracker = null;
	/**
	 * The tracker is created once from the R.xml.analytics configuration and reused until
	 * cls_gaClose drops it.
	 */
	public static void cls_gaOpen(Context ctx)
	{
		if (m_Tracker == null)
		{
			m_Tracker = GoogleAnalytics.getInstance(ctx).newTracker(R.xml.analytics);
			// A sample rate of 100 percent means every hit is sent rather than a sampled share.
			m_Tracker.setSampleRate(100.0);
	    }			
	}
	
	
	public static void cls_gaTrack(String event , String tag1 , String tag2 )
	{
		// Before cls_gaOpen or after cls_gaClose this does nothing. The event value is always 0.
		if(m_Tracker != null)
		{
			m_Tracker.send(new HitBuilders.EventBuilder()
			.setCategory(event)
			.setAction(tag1)
			.setLabel(tag2)
			.setValue( 0 )
			.build()
			);				
		}
	}
	
	public static void cls_gaClose(Context ctx)
	{
		// Only the reference is dropped; the next cls_gaOpen builds a new tracker.
		if(m_Tracker != null)
			m_Tracker = null ;
	}	

	/*******************************************
	 ***** m_Handler_showDialog message types ***
	 *******************************************/
	public final static int Type_ContextDialog 	= -1 ;
	/**
	 * Message codes for m_Handler_showDialog: -1 stores the Context passed in obj, 0 shows the
	 * loading dialog, 1 closes it, 2 shows obj as toast text.
	 */
	public final static int Type_ShowDialog 	= 0  ;
	public final static int Type_CloseDialog 	= 1  ; 
	public final static int Type_Toast 			= 2  ;
	private static ProgressDialog m_LoadingDialog = null ;
	
	/*******************************************
	 * Sets the context, shows the progress
	 * dialog (closed again after 5 s), shows a
	 * toast or closes the dialog.
	 *******************************************/
	public static Handler m_Handler_showDialog = new Handler()
			                                     {
													// The Context is shared across messages: it is set
													// by Type_ContextDialog and cleared by
													// Type_CloseDialog. Built with Handler(), this
													// handler runs on the Looper of the thread that
													// first loads Util.
													private Context m_Context ;
													@Override
													public void handleMessage(Message msg)
													{
														super.handleMessage(msg);
														int i_int_what = msg.what ;
														if(i_int_what == Type_ContextDialog)
														{
															// A non-Context obj is ignored and any earlier
															// Context stays in place.
															if(msg.obj instanceof Context)
															m_Context = (Context) msg.obj ;														
														}
														else if(i_int_what == Type_ShowDialog)
														{
															if(m_Context != null)
															{
																// Nothing happens until a Context has been supplied.
																// If a dialog is already held, cls_openProgress
																// keeps it and ignores the new message.
																Util.cls_openProgress(m_Context, m_Context.getString(R.string.friend_search_3));
																// Every show queues an automatic close after 5000
																// ms, so the dialog never stays open longer than
																// that without a new show.
																m_Handler_showDialog.sendEmptyMessageDelayed(Type_CloseDialog , 5000);															
															}
														}
														else if(i_int_what == Type_Toast)
														{
															// obj is turned into text by concatenation, so a
															// null obj shows the word null.
															if(m_Context != null)
															Toast.makeText(m_Context, msg.obj + "", Toast.LENGTH_SHORT).show();
														}
														else if(i_int_what == Type_CloseDialog)
														{
															// Pending delayed closes are removed so a close
															// queued by an earlier show cannot hit a later
															// dialog.
															m_Handler_showDialog.removeMessages(Type_CloseDialog);
															
															Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogRed, false);
															Util.cls_closeProgress();
															
															// After a close, show and toast messages are ignored
															// until a new Context message arrives.
															m_Context = null ;
														}
													}
											};	
											

	public static void cls_openProgress(Context m_mContext , String p_String)
	{
		// Only one dialog is kept; while one is held, later calls change neither its message nor
		// its owner Context.
		if (m_LoadingDialog == null) 
		{
			m_LoadingDialog = new ProgressDialog(m_mContext);
			m_LoadingDialog.setTitle(null);
			m_LoadingDialog.setMessage(p_String);
			m_LoadingDialog.setCancelable(false);
			m_LoadingDialog.show();	
		}
	}	

	public static void cls_closeProgress() 
	{
		// The reference is cleared only when the dialog is showing. A held dialog that is no
		// longer visible stays referenced and blocks cls_openProgress from creating a new one.
		if (m_LoadingDialog != null && m_LoadingDialog.isShowing()) 
		{
			m_LoadingDialog.cancel();
			m_LoadingDialog = null;
		}
	}	
	
	/*******************************************
	 * Copies a JSON string field into the
	 * builder and reports whether it equals
	 * p_string_check, ignoring case.
	 *******************************************/
	public static boolean cls_parseString(JSONObject jbResponse, String p_string_para,String p_string_check,StringBuilder i_StringBuilder) throws JSONException 
	{
		boolean i_boolean    = false ;
		
		// isNull is true for both a missing key and a JSON null, and in either case the result is
		// false and the builder is left untouched. Example: {"status":"OK"} with para "status" and
		// check "ok" returns true and leaves "OK" in the builder; a null check returns false but
		// still fills the builder.
		if(!jbResponse.isNull(p_string_para)) 
		{
			if(p_string_check != null)
			i_boolean = jbResponse.getString(p_string_para).equalsIgnoreCase(p_string_check) ;
		
			if(i_StringBuilder != null)
			{
				i_StringBuilder.delete(0, i_StringBuilder.length());	
				i_StringBuilder.append(jbResponse.getString(p_string_para)) ;
			}
		}
		return i_boolean;
	}	
	
    public synchronized static boolean cls_pingServer()
    {
        // Always reports true; being synchronized, it still waits for the Util class lock.
        return true;
    }
	
	/*
     * Returns whether the current mobile network type counts as fast;
     * for unknown types it falls back to whether any network is connected.
     */
    public static boolean cls_isFastMobileNetwork(Context p_Context) 
    {
        TelephonyManager telephonyManager = (TelephonyManager)p_Context.getSystemService(Context.TELEPHONY_SERVICE);
        // The five listed 2G-era types count as slow. The listed 3G and LTE types count as fast.
        switch (telephonyManager.getNetworkType()) 
        {
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	        return false;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_LTE:
        return true;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        default:
	        // Unknown types and any type not listed above fall back to general connectivity, with
	        // no toast.
	        return cls_haveNet(p_Context , false);
        }
    }
	

	
	public static void cls_share(Context p_Context , String p_string_subject , String p_String_content , String p_String_challengeIcon) 
	{
	    // \W removes every character other than letters, digits and underscore, so "img/ab-1.jpg"
	    // becomes "imgab1jpg".
	    String  i_String_path = p_String_challengeIcon == null ? "" : p_String_challengeIcon.replaceAll("\\W", "");
	    Uri     i_Uri         = null ;
	    
	    // Only the last 80 characters are kept, so the extension at the end survives.
	    if(i_String_path.length() > 80) 
	    	i_String_path = i_String_path.substring(i_String_path.length() - 80);
	    
	    // The extension dot is restored, for example "imgab1jpg" becomes "imgab1.jpg". replaceAll
	    // changes every occurrence, so "jpg" earlier in the name also gains a dot, and jpg is
	    // checked before png.
	    if(i_String_path.contains("jpg"))
	    {
	    	if(!i_String_path.contains(".jpg"))
	            i_String_path = i_String_path.replaceAll("jpg", ".jpg");
	    }
	    else if(i_String_path.contains("png"))
	    {
	    	if(!i_String_path.contains(".png"))
	            i_String_path = i_String_path.replaceAll("png", ".png");
	    }

	    // The file is looked up by this sanitized name under MySportActivity.IMAGE_PATH; the path
	    // is built even when there is no icon but is used only below.
	    i_String_path = MySportActivity.IMAGE_PATH + File.separator + i_String_path;
	    
	    // Without an image or mounted external storage no image is attached and only text is shared.
	    if(p_String_challengeIcon != null && Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
	    {
	    	i_Uri = Uri.parse("file://" + i_String_path);    
	    }
	    
	    Intent i_Intent = new Intent(android.content.Intent.ACTION_SEND);
	    
	    if(i_Uri != null) 
	    {
	        i_Intent.setType("image/*");
	        PackageManager packageManager = p_Context.getPackageManager();
	        List<ResolveInfo> activityList = packageManager.queryIntentActivities(i_Intent, 0);
	        for(final ResolveInfo app : activityList) 
	        {
	            if(app.activityInfo.name.contains("facebook")) 
		        {
		        	// If any resolved activity's class name contains the fixed substring, the
		        	// final type becomes text/plain for the whole intent.
		        	i_Intent.setType("text/plain");
		        } 
	            else 
	            {
		        	// For every other activity the image stream and an sms_body copy of the
		        	// content are attached; repeated puts write the same values.
		        	i_Intent.putExtra(Intent.EXTRA_STREAM, i_Uri);
		        	i_Intent.putExtra("sms_body", p_String_content);
	            }
	        }    
	    } 
		else
		{
		    i_Intent.setType("text/plain");
		}
	    
		// Subject and text are always attached. p_Context must be an Activity for the cast below,
		// and the result comes back with request code 30.
		i_Intent.putExtra(android.content.Intent.EXTRA_SUBJECT, p_string_subject);
	    i_Intent.putExtra(android.content.Intent.EXTRA_TEXT, p_String_content);
	    ((Activity)p_Context).startActivityForResult(i_Intent,30);
	}
	
    public  static boolean cls_isStartSignUp(String p_String_time)
    {
    	Date i_Date_nowDate    = new Date();
        // An unparseable start time becomes epoch 0, so sign-up counts as already started.
        Date i_Date_startDateDate = switchDate(p_String_time) ;
        
        Long i_Long_ut1 = i_Date_nowDate.getTime();
        Long i_Long_ut2 = 0L ;
        
        if(i_Date_startDateDate != null)
        	i_Long_ut2 = i_Date_startDateDate.getTime();
        
        // True when the current time has reached the start, including the exact start moment.
        return (i_Long_ut1 - i_Long_ut2) >= 0;
    }
    
    
	/*******************************************
     * Builds the remaining-time text up to the
     * given end time.
     *******************************************/
    public  static SpannableStringBuilder cls_remainTime(String p_String_time , boolean p_boolean_isShowAll , String p_string_nextLine , String p_string_message)
    {
        Date i_Date_nowDate    = new Date();
        // An unparseable end time becomes epoch 0, so the text reports the event as ended.
        Date i_Date_enDate = switchDate(p_String_time) ;
        
        Long i_Long_ut1 = i_Date_nowDate.getTime();
        Long i_Long_ut2 = 0L ;
        
        if(i_Date_enDate != null)
        	i_Long_ut2 = i_Date_enDate.getTime();

        long i_long_remainTime = 0 ;
        SpannableStringBuilder i_SS_style = new SpannableStringBuilder();
        
        // Once the end has passed, the plain ended text is returned with no colour span.
        if((i_Long_ut2 - i_Long_ut1) <= 0)
        	 i_SS_style.append("活動已結束");
        else 
        {
	        // Integer division gives whole days. Example: 29 hours left gives 1 day plus 29 h mod
	        // 24 = 5 hours.
	        i_long_remainTime = (i_Long_ut2 - i_Long_ut1) / (1000 * 60 * 60 * 24);
	        if (i_long_remainTime > 0) 
	        	i_SS_style.append(p_string_message+p_string_nextLine +i_long_remainTime + "天"+ ((i_Long_ut2-i_Long_ut1) % (1000 * 60 * 60 * 24)) /(1000 * 60 * 60) + "小時");
	        else if ((i_Long_ut2 - i_Long_ut1) / (1000 * 60 * 60) > 0) 
	        	i_SS_style.append(p_string_message+p_string_nextLine +  "0天"+((i_Long_ut2-i_Long_ut1) / (1000 * 60 * 60))  + "小時");
	        else 
	        {
	        	// Under an hour, minutes and leftover seconds are shown: 150 s gives 2分30秒.
	        	i_long_remainTime = (i_Long_ut2 - i_Long_ut1) / (1000 * 60);
	        	i_SS_style.append(p_string_message+p_string_nextLine +i_long_remainTime + "分"+((i_Long_ut2-i_Long_ut1) / (1000))%60+"秒");
	        }
	        
	        // The colour span starts after message plus line break and covers only the time text.
	        // SPAN_EXCLUSIVE_INCLUSIVE extends it over text appended later.
	        if(p_boolean_isShowAll)
	        	i_SS_style.setSpan(new ForegroundColorSpan(Color.parseColor("#d55454")),(p_string_message+p_string_nextLine).length(), i_SS_style.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	    }
        return i_SS_style;
    }
    
    /*******************************************
     ******** 時間轉換功能                ********
     *******************************************/
    public static Date switchDate(String strDate)
    {
    	Date date   = null ;
        // Expects text like yyyy-MM-ddTHH:mm:ssZ, with the Z read as a literal and the time taken
        // as GMT. On a parse failure it returns null rather than throwing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try 
        {
        	date  = simpleDateFormat.parse(strDate);
		} 
        catch (ParseException e) {}
        
        return date ;
    }

	
	/*******************************************
	 ******** 時間轉換功能                ********
	 *******************************************/
	public static String cls_timeFormat(long p_long_time)
	{
		// Turns seconds into H:M:S with two-digit fields: 3725 gives 01:02:05. Hours are not
		// capped, so 360000 gives 100:00:00.
		Long i_hour = p_long_time / 3600;
		Long i_minute = p_long_time % 3600/ 60;
		Long i_second = p_long_time % 3600 % 60;
		return   String.format("%02d", i_hour) 
				+ ":" + String.format("%02d", i_minute) 
				+ ":"	+ String.format("%02d", i_second);
	}
	
	/*******************************************
	 ****** AES crypt Common Function  ******
	 *******************************************/
	public synchronized static String encryptAES(String key1, String key2, String text) 
	{
		String s = "";
	
		try 
		{
			// key1's UTF-8 bytes form the IV and must be exactly 16 bytes; key2's bytes form the
			// key and must be 16, 24 or 32 bytes. Otherwise init throws and an empty string is
			// returned.
			AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(key1.getBytes("UTF-8"));
			SecretKeySpec mSecretKeySpec = new SecretKeySpec(key2.getBytes("UTF-8"), "AES");
			Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			mCipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec, mAlgorithmParameterSpec);
			// Base64.DEFAULT wraps lines and adds a trailing newline, so the output can contain
			// line breaks. Any failure yields an empty string.
			s = Base64.encodeToString(mCipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
		}
		catch (Exception e) {}
		
		return s;
		
	}
	
	public synchronized static String decryptAES(String key1, String key2, String text)
	{
		String s = "";
		
		try 
		{
			// Needs the same key1/key2 pair that encryptAES used; the IV and key rules are the
			// same.
			AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(key1.getBytes("UTF-8"));
			SecretKeySpec mSecretKeySpec = new SecretKeySpec(key2.getBytes("UTF-8"), "AES");
			Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, mAlgorithmParameterSpec);
			// Base64 is decoded, then the data is decrypted and read as UTF-8. A wrong key or bad
			// padding makes doFinal throw, and the result is an empty string, which cannot be told
			// apart from an encrypted empty text.
			s = new String(mCipher.doFinal(Base64.decode(text.getBytes("UTF-8"), Base64.DEFAULT)), "UTF-8");
		}
		catch (Exception e) {}
		return s;
	}
	
	
	/*******************************************
	 ****** Gzip + Base64 string packing  ******
	 *******************************************/
	public static synchronized String zipString(String str)                 
	{    
    	// Output layout: 4 little-endian bytes holding str.length() in chars, then the gzip
    	// stream, all Base64-encoded. For "abc" the prefix is 03 00 00 00.
    	String    returnString = "";
        try		          
        {    
        	                
        	// save str length in 4bytes
        	byte[] blockcopy = ByteBuffer
        			.allocate(4)
        			.order(ByteOrder.LITTLE_ENDIAN)
        			.putInt(str.length())
        			.array();
        	
        	// do gzip
            ByteArrayOutputStream os = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gos = new GZIPOutputStream(os);
            // getBytes() uses the platform default charset, while unZipString decodes as UTF-8.
            gos.write(str.getBytes());
            gos.close();
            os.close();
            
            // put the 4bytes length in the first 4bytes
            byte[] compressed = new byte[os.toByteArray().length + 4];
            // The length prefix goes in the first 4 bytes and the gzip data follows from offset 4.
            System.arraycopy(blockcopy,0,compressed,0,4);
            System.arraycopy(os.toByteArray(),0,compressed,4,os.toByteArray().length);

            // DEFAULT Base64 encoding wraps lines; any exception leaves the result empty.
            returnString = Base64.encodeToString(compressed, Base64.DEFAULT);
            
        } catch (Exception e) {
            
        }
        return returnString;
    }

    

    public static synchronized String unZipString(String zipText)
    {
    	String	returnString = "";
    	
    	try 	    	{
    		// The 4-byte prefix is skipped without being read; the decompressed length is found by
    		// reading the stream to its end.
    		byte[] compressed = Base64.decode(zipText, Base64.DEFAULT);
    	    		
    		// 4 byte is length, so compress(zipstring) should be longer then 4
    	    if (compressed.length > 4){
    	    // do the gzip
        	    GZIPInputStream gzipInputStream	= new GZIPInputStream(
        	    		new ByteArrayInputStream(compressed,4,compressed.length - 4));
        	    
        	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	    int value = 0;
                // Reads byte by byte until read() returns -1.
                while (value != -1) {
                    value = gzipInputStream.read();
                    if(value!=-1)
                        baos.write(value);
                }
                gzipInputStream.close();
                baos.close();
    		    // Bytes are decoded as UTF-8. Input of 4 bytes or fewer, bad Base64 or bad gzip
    		    // data yields an empty string.
    		    returnString = new String(baos.toByteArray(), "UTF-8");  
        	    
    	    } else{
    	    	return "";
    	    }
    	} 		catch (Exception e)      	{
    			
    	    						}
    
    	return returnString;
    }
}
