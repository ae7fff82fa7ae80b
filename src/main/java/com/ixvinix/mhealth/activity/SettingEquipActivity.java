/*
 * Settings screen for sport sensors that reads and writes all sensor state through the shared
 * MySportActivity instance fetched in onCreate. onCreate binds the views, makes this activity the
 * click listener for every row and fills the wheel-size label. onResume refreshes the device-id
 * labels at once and the BLE labels 200 ms later. Taps on the BLE rows first check for BLE
 * hardware and whether Bluetooth is on, and ask the system to turn Bluetooth on with a request
 * code that onActivityResult maps back to the right sub-screen. A dialog, built on first use,
 * edits the wheel size and saves only a positive integer.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.MySharedPreferences;

/**
 * One onClick handles every row and the back button by comparing the tapped view's id with each
 * field's id.
 */
public class SettingEquipActivity extends Activity implements View.OnClickListener {

	  private TextView m_tvTitle,m_tvHrm,m_tvComboSensor,m_tvWheelDiameter,
	  m_tvHrmBle,m_tvComboSensorBle;
	  private Button m_btnOpen1,m_btnClose1,m_btnOpen2,m_btnClose2;
	  private ImageButton m_imagebtnBack;
	  private LinearLayout m_linearLayoutSwitch1,m_linearLayoutSwitch2,
	  m_linearLayoutHrm,m_linearLayoutComboSensor,m_linearLayoutWheelDiameter,
	  m_linearLayoutHrmBle,m_linearLayoutComboSensorBle;
	  
	  /**
	   * Starts true, so a resume with saved BLE addresses may ask to turn Bluetooth on. It is set
	   * false only when that request (code 2) is cancelled, so later resumes of this instance skip
	   * the prompt.
	   */
	  private boolean m_boolean_fisrstAskBT = true;
	   
	  MySportActivity mMySportActivity = null;

	  /**
	   * Request codes for startActivityForResult. In onActivityResult, codes 1 and 3 go on to the
	   * HRM or CSC BLE screen once Bluetooth is on, and code 2 only records a refusal.
	   */
	  final private static int ENABLE_BT_REQUEST_HEART_ID = 1;
	  final private static int ENABLE_BT_PAIR_HEART_ID = 2;
	  final private static int ENABLE_BT_REQUEST_CSC_ID = 3;
	  
	  /**
	   * Created while the activity is constructed on the main thread, so the delayed BLE refresh
	   * posted in onResume runs on the UI thread, where the labels may be changed.
	   */
	  Handler mHandler = new Handler();

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	      
	        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
	        setContentView(R.layout.setting_equip);
	        mMySportActivity = MySportActivity.getInstance();
	        // BLE is turned on through the shared instance before any view is bound, if it is not
	        // on already.
	        if (!mMySportActivity.isBleEnable()) {
				mMySportActivity.enableBle(true);
			}
	        findView();
	        listener();
	        setInitial();
	        // Volume keys on this screen adjust the music stream.
	        setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    }

	    @Override
	    protected void onResume() 
	    {
	        super.onResume();
	   	   // The ANT labels are filled inline. The BLE refresh, which may start the
	   	   // Bluetooth-enable request, is posted to run 200 ms after onResume returns.
	   	   setDeviceId(); 
	   	   mHandler.postDelayed(new Runnable(){
			   public void run(){
				   setDeviceId_BLE();
			   }   
	   		}, 200);		   
	       
	    }

	    @Override
	    protected void onPause() {
			// The exit animation is set before super.onPause so it applies to the transition away
			// from this screen.
			overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);	
	    	super.onPause();
		}
		
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
		}
	  
		@Override
		protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	       
	        // A cancelled enable request leaves the user here; any other result opens the BLE
	        // screen the tapped row asked for.
	        if (requestCode == ENABLE_BT_REQUEST_HEART_ID) {
				if(resultCode == Activity.RESULT_CANCELED) {
					return;
				}
				  
				Intent intent = new Intent();
				intent.setClass( this,SettingBleHrmActivity.class );
				startActivity(intent);
	        }
			else if(requestCode == ENABLE_BT_REQUEST_CSC_ID) {
				if(resultCode == Activity.RESULT_CANCELED) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass( this,SettingBleCSCActivity.class );
				startActivity(intent); 
				
			} 
			
			else if (requestCode == ENABLE_BT_PAIR_HEART_ID) {
				// onActivityResult runs before onResume, and onResume runs setDeviceId_BLE again.
				// Clearing the flag here keeps a refused prompt from being shown again at once, in
				// a loop.
				if(resultCode == Activity.RESULT_CANCELED) {
					m_boolean_fisrstAskBT = false;
					return;				
				}
			}	
			// Reached only by results that did not return early above.
			super.onActivityResult(requestCode, resultCode, data);
		}  
	 

	 private void findView() {
		 m_tvTitle = (TextView)findViewById(R.id.textView_title);
		 m_tvHrm = (TextView)findViewById(R.id.textView_hrm);
		 m_tvComboSensor = (TextView)findViewById(R.id.textView_combo_sensor);
		 m_tvWheelDiameter = (TextView)findViewById(R.id.textView_wheel_diameter);
		 m_tvHrmBle = (TextView)findViewById(R.id.textView_hrm_ble);
		 m_tvComboSensorBle = (TextView)findViewById(R.id.textView_combo_sensor_ble);
		 m_btnOpen1 = (Button)findViewById(R.id.button_open);
		 m_btnClose1 = (Button)findViewById(R.id.button_close);
		 m_btnOpen2 = (Button)findViewById(R.id.button_open_2);
		 m_btnClose2 = (Button)findViewById(R.id.button_close_2);
		 m_imagebtnBack = (ImageButton)findViewById(R.id.imageButton_back);
		 m_linearLayoutSwitch1 = (LinearLayout)findViewById(R.id.layout_setting_equip_1);
		 m_linearLayoutSwitch2 = (LinearLayout)findViewById(R.id.layout_setting_equip_2);	
		 m_linearLayoutHrm = (LinearLayout)findViewById(R.id.layout_hrm);
		 m_linearLayoutComboSensor = (LinearLayout)findViewById(R.id.layout_combo_sensor);
		 m_linearLayoutHrmBle = (LinearLayout)findViewById(R.id.layout_hrm_ble);	 
		 m_linearLayoutComboSensorBle = (LinearLayout)findViewById(R.id.layout_combo_sensor_ble);
		 m_linearLayoutWheelDiameter = (LinearLayout)findViewById(R.id.layout_wheel_diameter);
		 // Both switch rows start INVISIBLE. They still have listeners, but invisible views
		 // receive no taps, so the toggle branches in onClick stay idle unless they are shown.
		 m_linearLayoutSwitch1.setVisibility( View.INVISIBLE );
		 m_linearLayoutSwitch2.setVisibility( View.INVISIBLE );
		 m_linearLayoutComboSensorBle.setVisibility( View.VISIBLE );
		 
	 }
	 
	 private void listener() {	
		 m_linearLayoutSwitch1.setOnClickListener(this);
		 m_linearLayoutSwitch2.setOnClickListener(this);	 
		 m_linearLayoutHrm.setOnClickListener(this);
		 m_linearLayoutComboSensor.setOnClickListener(this);
		 m_linearLayoutHrmBle.setOnClickListener(this);
		 m_linearLayoutComboSensorBle.setOnClickListener(this);
		 m_linearLayoutWheelDiameter.setOnClickListener(this);
		 m_imagebtnBack.setOnClickListener(this);
	 }

	 //設定資料
	 private void setInitial() {
		 String format = getString(R.string.setting_equip_format);
		 m_tvTitle.setText(getString(R.string.setting_equipment));
		 // The wheel size is put into the localized format string, the same way the dialog's OK
		 // handler does.
		 m_tvWheelDiameter.setText(String.format(format, mMySportActivity.getWheelSize()));
	 }
	 
	 
	 
	 /**
	  * ANT slot 0 feeds the HRM label: an id of 0 shows the no-HRM text, and any other id is added
	  * to the device-id prefix. When getHrmSelMode() is above 0, that text is replaced by the
	  * Bluetooth device name, shown only if HRM is enabled and the name is longer than one
	  * character. For example, mode 1 with the name "A" shows the no-HRM text.
	  */
	 private void setDeviceId() {
			short id = mMySportActivity.getAntDeviceId((byte)0);
			String strId;
			if(id == 0)
				strId = this.getString(R.string.setting_equip_no_hrm);
				else{
				strId = this.getString(R.string.setting_equip_device_id);
				strId += String.valueOf(id);
			}
			if(mMySportActivity.getHrmSelMode() > 0) {
				String strName = mMySportActivity.getBTDeviceName();
				if(mMySportActivity.isHrmEnable() && strName.length() > 1){
					strId = this.getString(R.string.setting_equip_device_id);
					strId += strName;
				}
				else
					strId = this.getString(R.string.setting_equip_no_hrm);
			}
			m_tvHrm.setText(strId); 
			
			
			// Slot 1 feeds the combo-sensor label with the same zero-means-none rule.
			id = mMySportActivity.getAntDeviceId((byte)1);
			if(id == 0)
				strId = this.getString(R.string.setting_equip_no_combo);
			else{
				strId = this.getString(R.string.setting_equip_device_id);
				strId += String.valueOf(id);
			}
			m_tvComboSensor.setText(strId);	
	   }
	 
	 private void setDeviceId_BLE() {

			// The preference store is initialised with the name "BLE" before the getStringData
			// reads of saved device addresses below.
			MySharedPreferences.init(mMySportActivity, "BLE");
			String strAddrId;
			String strResult;
			
        	// This only runs if an HRM or CSC address was saved. The label updates further down
        	// run in every case.
        	if(MySharedPreferences.getStringData("ble_device",null) != null ||
        	   MySharedPreferences.getStringData("bleCSC_device",null) != null){
        		// If Bluetooth is off and the prompt has not been refused, ask to turn it on with
        		// code 2. Otherwise, hand each saved device that is not yet bonded, with its
        		// address, to mBleManager when it exists.
        		if( !isBtEnabled() && m_boolean_fisrstAskBT == true )
				{
					Intent enableBtIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
					startActivityForResult( enableBtIntent, ENABLE_BT_PAIR_HEART_ID );
					
				}
				else{
						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						if(MySharedPreferences.getStringData("ble_device",null) != null){
							BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(MySharedPreferences.getStringData("ble_device",null));
			        		if( device.getBondState() != BluetoothDevice.BOND_BONDED ){
								if(mMySportActivity.mBleManager != null){
									mMySportActivity.mBleManager.setDeviceNumberHRM_BLE(MySharedPreferences.getStringData("ble_device",null));
									mMySportActivity.mBleManager.setBleWrapperDeviceListHRM(device);
								}
							}    
						}
						if(MySharedPreferences.getStringData("bleCSC_device",null) != null){
							BluetoothDevice deviceCSC = mBluetoothAdapter.getRemoteDevice(MySharedPreferences.getStringData("bleCSC_device",null));
			        		if( deviceCSC != null && deviceCSC.getBondState() != BluetoothDevice.BOND_BONDED ){
								if(mMySportActivity.mBleManager != null){
									mMySportActivity.mBleManager.setDeviceNumberCSC_BLE(MySharedPreferences.getStringData("bleCSC_device",null));
									mMySportActivity.mBleManager.setBleWrapperDeviceListCSC(deviceCSC);
								}
							}    
						}
				}
        	}

			// BLE slots 2 (HRM) and 3 (combo) return an address string. An empty string shows the
			// none text, and any other value is added to the device-id prefix.
			strAddrId = mMySportActivity.getBleDeviceId((byte)2);
			if(strAddrId.equals(""))
			{
				strResult = this.getString(R.string.setting_equip_no_hrm);
			}
			else
			{
				strResult = this.getString(R.string.setting_equip_device_id);
				strResult += strAddrId;
			}
			m_tvHrmBle.setText(strResult);
			
			strAddrId = mMySportActivity.getBleDeviceId((byte)3);
			if(strAddrId.equals(""))
			{
				strResult = this.getString(R.string.setting_equip_no_combo);
			}
			else
			{
				strResult = this.getString(R.string.setting_equip_device_id);
				strResult += strAddrId;
			}
			m_tvComboSensorBle.setText(strResult);
	   }
	 

	
		/**
		 * true shows the open button and hides the close button; false does the reverse.
		 * SwitchCOMBO does the same for the second pair.
		 */
		private void SwitchHRM(boolean bOpen){
			if(bOpen)
				setButtonView( m_btnOpen1,m_btnClose1,View.VISIBLE,View.GONE );
			else
				setButtonView( m_btnOpen1,m_btnClose1,View.GONE,View.VISIBLE );	
		}
		
		private void SwitchCOMBO(boolean bOpen){
			if(bOpen)
				setButtonView( m_btnOpen2,m_btnClose2,View.VISIBLE,View.GONE );
			else
				setButtonView( m_btnOpen2,m_btnClose2,View.GONE,View.VISIBLE );	
		}
		
		//監聽
		@Override
		public void onClick(View v) {
			// The current enabled state is read and flipped, the button pair is updated, and the
			// new state is written back. For example, if HRM is enabled, the button shows closed
			// and enableHrm(false) is called.
			if(v.getId()==m_linearLayoutSwitch1.getId()){
				boolean bSwitch = mMySportActivity.isHrmEnable();
				bSwitch = (bSwitch) ? false : true;
				SwitchHRM(bSwitch);
				mMySportActivity.enableHrm(bSwitch);			
			}else if(v.getId()==m_linearLayoutSwitch2.getId()){
				boolean bSwitch = mMySportActivity.isComboEnable();
				bSwitch = (bSwitch) ? false : true;
				SwitchCOMBO(bSwitch);
				mMySportActivity.enableCombo(bSwitch);
			}else if(v.getId()==m_linearLayoutHrm.getId()){
				// The HRM and combo rows open the same screen, told apart by the boolean extra
				// "hrm" (true or false).
				Intent intent = new Intent();
				intent.setClass( this,SettingHrmActivity.class );
				intent.putExtra("hrm", true);
				startActivity(intent);
			}else if(v.getId()==m_linearLayoutComboSensor.getId()){
				Intent intent = new Intent();
				intent.setClass( this,SettingHrmActivity.class );
				intent.putExtra("hrm", false);
				startActivity(intent);
			}else if(v.getId()==m_linearLayoutHrmBle.getId()){
				
				// The BLE rows need BLE hardware. With Bluetooth on, the sub-screen opens
				// directly. Otherwise the enable request is sent, and onActivityResult opens the
				// screen once Bluetooth is on. Without BLE hardware, a long toast is shown.
				if( checkBleHardwareAvailable() ) 
				{
					if( isBtEnabled() )
					{ 
						Intent intent = new Intent();
						intent.setClass( this,SettingBleHrmActivity.class );
						startActivity(intent);  
					}
					else 
					{ 
						Intent enableBtIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
						startActivityForResult( enableBtIntent, ENABLE_BT_REQUEST_HEART_ID );
					} 
				}
				else {
					Toast.makeText(SettingEquipActivity.this ,"您的裝置無法使用藍牙 4.0 \n(需 Android 版本 4.3 (含)以上)!", Toast.LENGTH_LONG).show();
				}

			}else if(v.getId()==m_linearLayoutComboSensorBle.getId()){
				if( checkBleHardwareAvailable() ) 
				{
					if( isBtEnabled() )
					{ 
						Intent intent = new Intent();
						intent.setClass( this,SettingBleCSCActivity.class );
						startActivity(intent);  
					}
					else 
					{ 
						Intent enableBtIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
						startActivityForResult( enableBtIntent, ENABLE_BT_REQUEST_CSC_ID );
					} 
				}
				else {
					Toast.makeText(SettingEquipActivity.this ,"您的裝置無法使用藍牙 4.0 \n(需 Android 版本 4.3 (含)以上)!", Toast.LENGTH_LONG).show();
				}

			}else if(v.getId() == m_linearLayoutWheelDiameter.getId()) {
				wheelDiameterDialog();
			}else if(v.getId()==m_imagebtnBack.getId()) {
				finish();
			}
		}
	    

    /**
     * Returns false below API 18, false when there is no Bluetooth manager or adapter, and
     * otherwise the result of the BLE system-feature check. The lint suppression covers
     * BluetoothManager, which needs API 18.
     */
    @SuppressLint({ "NewApi", "InlinedApi" })
    private boolean checkBleHardwareAvailable()
    {								
    	if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 )
			return false;
    	BluetoothAdapter mBleAdapter = null;
		BluetoothManager mBleManager = (BluetoothManager)this.getSystemService( Context.BLUETOOTH_SERVICE );
        if (mBleManager != null)
			mBleAdapter = mBleManager.getAdapter();
		if (mBleAdapter == null)
		return false;
		return this.getPackageManager().hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE );
    }
    
    /**
     * Returns false when the Bluetooth service or its adapter is missing, so callers treat that
     * case as Bluetooth being off.
     */
    @SuppressLint({ "NewApi", "InlinedApi" })
    private boolean isBtEnabled()
	{
		BluetoothAdapter mBluetoothAdapter = null;
		final BluetoothManager mBluetoothManager = (BluetoothManager)getSystemService( Context.BLUETOOTH_SERVICE );
        if (mBluetoothManager != null) {
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			if (mBluetoothAdapter != null) return mBluetoothAdapter.isEnabled(); 
		}
		return false;
	}
    
	/**
	 * Sets the visibility of each button in an open/close pair separately.
	 */
	private void setButtonView(Button imagebtn1,Button imagebtn2,int v1,int v2 ){
		imagebtn1.setVisibility(v1);
		imagebtn2.setVisibility(v2);
	}
	
	
	/**
	 * Built once and kept. The edit text is filled with the wheel size only when the dialog is
	 * created, so reopening it shows whatever was last typed.
	 */
	private AlertDialogUtils mDialogWheelDiameter;
   
	private EditText m_deitNumber;
	public void wheelDiameterDialog() {
		if(mDialogWheelDiameter == null) {
			mDialogWheelDiameter = new AlertDialogUtils(this, R.style.dialog);
			mDialogWheelDiameter.setContentView(R.layout.dialog_wheel_diameter);
			m_deitNumber = (EditText) mDialogWheelDiameter.findViewById(R.id.editText_number);
			String strSize = String.valueOf(mMySportActivity.getWheelSize());
			m_deitNumber.setText(strSize);
			mDialogWheelDiameter.findViewById(R.id.button_cancel_dailog).setOnClickListener(onCancelDialog);
			mDialogWheelDiameter.findViewById(R.id.button_ok_dailog).setOnClickListener(onOkDialog);
		}
		mDialogWheelDiameter.show();
	}
	
	private View.OnClickListener onCancelDialog = new View.OnClickListener() {
		public void onClick(View v) {
			mDialogWheelDiameter.dismiss();
		}
	};
	
	/**
	 * Empty text, or text that fails Integer.valueOf (letters, or values beyond int range such as
	 * "99999999999"), becomes 0. Only values above 0 update the label, save the size and close the
	 * dialog. For example, "2100" is saved, while "-5" or "abc" leave the dialog open and nothing
	 * is saved.
	 */
	private View.OnClickListener onOkDialog = new View.OnClickListener() {
		public void onClick(View v) {
			int number = 0;
			String strNumber = m_deitNumber.getText().toString();
			if(strNumber.length() > 0) {
				try {
					number = Integer.valueOf(strNumber);
				} catch (NumberFormatException e) {
					number = 0;
				}
			}
			if(number > 0) {
				String format = getString(R.string.setting_equip_format);
				m_tvWheelDiameter.setText(String.format(format, number));
				mMySportActivity.setWheelSize(number);
				mDialogWheelDiameter.dismiss();
			}
		}
	};
}
